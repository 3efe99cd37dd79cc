/*
 * Binds each ListBean record to a row that shows only its createDate in tvTime. Rows are inflated
 * from ItemTixianBinding without attaching to the parent and are wrapped in BaseViewHolder.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemTixianBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class TixianRecordAdapter extends BaseAdapter<ListBean, ItemTixianBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemTixianBinding binding, ListBean item) {
        // The date string is shown as given, with no parsing or formatting.
        binding.tvTime.setText(item.createDate);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTixianBinding binding = ItemTixianBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
