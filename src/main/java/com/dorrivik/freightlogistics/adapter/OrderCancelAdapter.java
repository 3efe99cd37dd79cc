/*
 * Shows a list of text options as checkboxes and reports each check change, with the row's
 * position, to the inherited checkListener; the caller keeps track of which options are chosen.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemOrderCancelBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;

public class OrderCancelAdapter extends BaseAdapter<String, ItemOrderCancelBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemOrderCancelBinding binding, String item) {
        binding.checkbox.setText(item);

        // The listener is replaced on each bind with the current position. Nothing is reported if
        // no checkListener is set.
        binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (checkListener!=null){
                    checkListener.onItem(position,isChecked);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderCancelBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
