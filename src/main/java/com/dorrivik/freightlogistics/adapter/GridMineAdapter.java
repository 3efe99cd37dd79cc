/*
 * Fills a grid of GridBean entries with a caption and an icon, and passes taps to the inherited
 * itemListener. The caption prefers name and falls back to title. The icon uses the local resId
 * when icon is empty; otherwise GlideUtil loads it from the icon string.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemGridMineBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.GridBean;
import com.dorrivik.mylibrary.util.GlideUtil;

public class GridMineAdapter extends BaseAdapter<GridBean, ItemGridMineBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemGridMineBinding binding, GridBean bean) {
        binding.title.setText(!TextUtils.isEmpty(bean.name) ? bean.name : bean.title);
        if (TextUtils.isEmpty(bean.icon)) {
            binding.image.setImageResource(bean.resId);
        } else {
            GlideUtil.loadImg(context, bean.icon, binding.image);
        }

        binding.getRoot().setOnClickListener(view -> {
            // A tap does nothing when no listener is set; otherwise the listener gets the binding,
            // the bean and the position captured when the row was bound.
            if (itemListener!=null) {
                itemListener.onItem(binding, bean, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGridMineBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
