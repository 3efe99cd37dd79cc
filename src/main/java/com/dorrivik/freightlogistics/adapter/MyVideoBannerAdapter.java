/*
 * Base for a youth banner of LocalMedia items that inflates banner_video slides and exposes their
 * binding through its holder; binding each media item into a slide is left to subclasses.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.BannerVideoBinding;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public abstract class MyVideoBannerAdapter extends BannerAdapter<LocalMedia, MyVideoBannerAdapter.BaseViewHolder> {

    public MyVideoBannerAdapter(List<LocalMedia> datas) {
        super(datas);
    }

    /**
     * Keeps the inflated binding so subclasses can reach the slide's views directly when binding
     * media.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BannerVideoBinding binding;

        public BaseViewHolder(BannerVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(BannerVideoBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

}
