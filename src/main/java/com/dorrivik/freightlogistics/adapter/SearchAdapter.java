/*
 * Shows each String in the list as a text row. A tap on the row passes its binding, its string and
 * its bound position to the inherited itemListener.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorrivik.freightlogistics.databinding.ItemFlexboxBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;

public class SearchAdapter extends BaseAdapter<String, ItemFlexboxBinding> {
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFlexboxBinding binding = ItemFlexboxBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    protected void onBindViewHolder(int position, ItemFlexboxBinding binding, String item) {
        binding.text.setText(item);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no itemListener set, a tap does nothing.
                if (itemListener != null){
                    itemListener.onItem(binding,item,position);
                }
            }
        });
    }
}
