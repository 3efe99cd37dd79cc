/*
 * Binds each ListBean to a row that shows its info as the title, its date and its money amount.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemZuijiaBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class ZhuijiaAdapter extends BaseAdapter<ListBean, ItemZuijiaBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemZuijiaBinding binding, ListBean item) {
        binding .title.setText(item.info);
        binding .tvTime.setText(item.date);
        // The amount gets the yuan sign appended as text, so money "50" shows as "50元", with no
        // number formatting applied.
        binding .tvPrice.setText(item.money+"元");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemZuijiaBinding binding = ItemZuijiaBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
