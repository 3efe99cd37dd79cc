/*
 * Lists PoiItem search results as a single-choice list. The row whose position equals lastPos
 * shows its image as selected. Tapping a row makes it the selected one, rebinds every row, then
 * calls the inherited itemListener if one is set.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.dorrivik.freightlogistics.databinding.ItemLocationBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;

public class LocationAdapter extends BaseAdapter<PoiItem, ItemLocationBinding> {

    /**
     * -1 means no row is selected; setLastPos lets callers preselect or clear it, but a refresh is
     * needed before the change shows.
     */
    private int lastPos = -1;

    public int getLastPos() {
        return lastPos;
    }

    public void setLastPos(int lastPos) {
        this.lastPos = lastPos;
    }

    @Override
    protected void onBindViewHolder(int position, ItemLocationBinding binding, PoiItem poiItem) {
        binding.text.setText(poiItem.getTitle());
        binding.text2.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        binding.image.setSelected(position == lastPos);

        // Storing the position before notifyDataSetChanged lets the full rebind clear the old
        // row's mark and set the new one.
        binding.getRoot().setOnClickListener(view -> {
            lastPos = position;
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItem(binding, poiItem, position);
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemLocationBinding binding = ItemLocationBinding.inflate(LayoutInflater.from(viewGroup.getContext()),
                viewGroup, false);
        return new BaseViewHolder(binding);
    }
}
