/*
 * Shows each String item as plain text in the item_flexbox_db layout; binding only sets the text,
 * with no tap handling.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFlexboxDbBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;

public class FlexBoxDbAdapter extends BaseAdapter<String, ItemFlexboxDbBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxDbBinding binding, String item) {
        binding.text.setText(item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params for the inflated root, while attachToRoot stays false
        // so RecyclerView itself decides when the view is added.
        return new BaseViewHolder(ItemFlexboxDbBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
