/*
 * Binds ListBean titles as single-choice chips: a row shows as selected only when its position
 * equals the inherited selectPos field.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFlexbox2Binding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class FlexBox2Adapter extends BaseAdapter<ListBean, ItemFlexbox2Binding> {

    @Override
    protected void onBindViewHolder(int position, ItemFlexbox2Binding binding, ListBean bean) {
        binding.text.setText(bean.title);
        // No tap handling is set here, so a change to selectPos shows only after the rows are
        // rebound.
        binding.text.setSelected(selectPos==position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemFlexbox2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
