/*
 * Shows single-choice options with an icon, a name and a score. The chosen row is kept in the
 * inherited selectPos field, and the inherited itemListener hears about each tap.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemPincheBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.GlideUtil;

public class PinCheAdapter extends BaseAdapter<ListBean, ItemPincheBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemPincheBinding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.icon, binding.image);
        binding.text1.setText(bean.name);
        // For score 80 this shows "80%左右".
        binding.text2.setText(bean.score + "%左右");
        // The flag and the radio state are recomputed from selectPos on every bind, so only one
        // row appears selected.
        bean.isSelect = selectPos == position;
        binding.rb.setSelected(selectPos == position);
        binding.getRoot().setOnClickListener(view -> {
            // Moving selectPos and rebinding every row clears the previous choice before
            // itemListener is told of the new one.
            selectPos = position;
            bean.isSelect = true;
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItem(binding, bean, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemPincheBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
