/*
 * Shows bean.info as a multi-select chip. A tap flips bean.isSelect and then calls
 * notifyDataSetChanged, so every row is rebound and redraws its selected state from the beans
 * rather than from the tapped view.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFlexbox2Binding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class FlexBoxSjAdapter extends BaseAdapter<ListBean, ItemFlexbox2Binding> {

    @Override
    protected void onBindViewHolder(int position, ItemFlexbox2Binding binding, ListBean bean) {
        // FlexBox2Adapter uses the same layout, but here the text comes from info rather than
        // title, and selection is kept per bean rather than by position.
        binding.text.setText(bean.info);
        binding.text.setSelected(bean.isSelect);
        binding.getRoot().setOnClickListener(view -> {
            bean.isSelect = !bean.isSelect;
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemFlexbox2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
