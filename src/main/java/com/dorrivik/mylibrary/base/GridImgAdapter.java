package com.dorrivik.mylibrary.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.mylibrary.R;
import com.dorrivik.mylibrary.databinding.ItemGridImgBinding;
import com.dorrivik.mylibrary.util.GlideUtil;

/**
 * Picked image urls in a grid, followed by an add cell while fewer than maxSize are held. A tap on
 * any cell goes to itemListener; the add cell's position equals the image count. The delete icon
 * removes its image.
 */
public class GridImgAdapter extends BaseAdapter<String, ItemGridImgBinding> {

    private int maxSize = 9;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public int getItemCount() {
        return data.size() < maxSize ? data.size() + 1 : data.size();
    }

    @Override
    protected void onBindViewHolder(int position, ItemGridImgBinding binding, String item) {
        if (item == null) {
            binding.imgAdd.setImageResource(R.mipmap.add_img);
            binding.imgDelete.setVisibility(View.GONE);
        } else {
            GlideUtil.loadImg(context, item, binding.imgAdd);
            binding.imgDelete.setVisibility(View.VISIBLE);
            binding.imgDelete.setOnClickListener(v -> {
                data.remove(position);
                notifyDataSetChanged();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemGridImgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
