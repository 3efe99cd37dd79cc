/*
 * Binds ListBean items as toggleable text chips. Each item keeps its own selection in
 * bean.isSelect, so any number can be selected at once. A tap flips the view's selected state and
 * copies it back into the bean, so a later rebind draws the same state and color.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFlexBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class FlexAdapter extends BaseAdapter<ListBean, ItemFlexBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemFlexBinding binding, ListBean bean) {
        binding.text.setText(bean.title);
        // Both the selected flag and the text color are set on every bind, in both branches,
        // because a recycled row may still show the previous item's state.
        binding.text.setSelected(bean.isSelect);
        if (bean.isSelect) {
            binding.text.setTextColor(Color.parseColor("#FE6601"));
        } else {
            binding.text.setTextColor(Color.parseColor("#333333"));
        }

        binding.getRoot().setOnClickListener(view -> {
            binding.text.setSelected(!binding.text.isSelected());
            bean.isSelect = binding.text.isSelected();
            binding.text.setTextColor(Color.parseColor(bean.isSelect ? "#FE6601" : "#333333"));
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemFlexBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
