/*
 * Binds ListBean titles as chips whose starting state comes from bean.isSelect. When the inherited
 * type field is anything but 1, a tap toggles the chip and writes the new state back into the
 * bean; with type 1 the chips only display.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFlexboxDyBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class FlexBoxDyAdapter extends BaseAdapter<ListBean, ItemFlexboxDyBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxDyBinding binding, ListBean bean) {
        binding.text.setText(bean.title);
        binding.text.setSelected(bean.isSelect);
        if (type!=1) {
            binding.getRoot().setOnClickListener(view -> {
                // The view's own selected flag drives the toggle, and the bean is updated from it
                // so the choice survives rebinding.
                binding.text.setSelected(!binding.text.isSelected());
                bean.isSelect = binding.text.isSelected();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemFlexboxDyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
