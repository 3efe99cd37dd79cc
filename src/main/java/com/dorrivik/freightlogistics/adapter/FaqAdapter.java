/*
 * Lists FAQ titles. Tapping one opens WebActivity with that entry's title and conUrl passed as the
 * "title" and "url" extras.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFaqBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class FaqAdapter extends BaseAdapter<ListBean, ItemFaqBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemFaqBinding binding, ListBean bean) {
        binding.title.setText(bean.title);
        // The listener captures this bind's bean. After recycling, a tap opens the entry currently
        // shown, because each bind replaces the listener.
        binding.getRoot().setOnClickListener(v -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", bean.title);
            intent.putExtra("url", bean.conUrl);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFaqBinding binding = ItemFaqBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
