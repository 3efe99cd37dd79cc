/*
 * Lists map search results (PoiItem) on the shared BaseAdapter with view binding, showing the
 * title on one line and an address line below it; there is no selection or click handling here.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.dorrivik.freightlogistics.databinding.ItemLocation2Binding;
import com.dorrivik.mylibrary.base.BaseAdapter;

public class Location2Adapter extends BaseAdapter<PoiItem, ItemLocation2Binding> {


    @Override
    protected void onBindViewHolder(int position, ItemLocation2Binding binding, PoiItem poiItem) {
        binding.text.setText(poiItem.getTitle());
        // With an empty city name only the snippet is shown; otherwise city name, ad name and
        // snippet are joined with no separator between them.
        if (TextUtils.isEmpty(poiItem.getCityName())) {
            binding.text2.setText(poiItem.getSnippet());
        } else {
            binding.text2.setText(poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet());
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemLocation2Binding binding = ItemLocation2Binding.inflate(LayoutInflater.from(viewGroup.getContext()),
                viewGroup, false);
        return new BaseViewHolder(binding);
    }
}
