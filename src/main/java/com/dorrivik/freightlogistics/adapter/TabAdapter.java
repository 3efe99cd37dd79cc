/*
 * Draws a row of tabs in which the row at the inherited selectPos is bold with text2 shown, and
 * moves the selection on tap.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemTabBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class TabAdapter extends BaseAdapter<ListBean, ItemTabBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemTabBinding binding, ListBean item) {
        if (selectPos == position) {
            binding.text1.setTypeface(Typeface.DEFAULT_BOLD);
            binding.text2.setVisibility(View.VISIBLE);
        } else {
            binding.text1.setTypeface(Typeface.DEFAULT);
            // INVISIBLE, unlike GONE, keeps text2's space, so rows don't change size when the
            // selection moves.
            binding.text2.setVisibility(View.INVISIBLE);
        }
        binding.text1.setText(item.name);
        // Each bind also rewrites the item's isSelect to match selectPos.
        item.isSelect = selectPos == position;
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For example, with selectPos 0, tapping position 2 clears item 0's flag and sets
                // item 2's. notifyDataSetChanged then rebinds every row, so row 0 loses its bold.
                // selectPos must be a valid index here.
                getData().get(selectPos).isSelect=false;
                selectPos = position;
                getData().get(selectPos).isSelect=true;
                notifyDataSetChanged();
                if (itemListener != null){
                    itemListener.onItem(binding,item,position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTabBinding binding = ItemTabBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
