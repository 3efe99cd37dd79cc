/*
 * Binds a list of picked LocalMedia items into image tiles. Each tile loads the item's path
 * through GlideUtil and shows the imgDelete view only for video mime types. Tapping a tile opens a
 * preview of the whole list at that position.
 */
package com.dorrivik.mylibrary.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.mylibrary.databinding.ItemImgBinding;
import com.dorrivik.mylibrary.util.GlideUtil;

public class ImgAdapter extends BaseAdapter<LocalMedia, ItemImgBinding> {
    /**
     * A ConstraintLayout ratio string such as "16:9". When set, it replaces the imgAdd ratio on
     * every bound tile; when null or empty, the layout's own ratio is kept.
     */
    private String dimensionRatio;

    public void setDimensionRatio(String dimensionRatio) {
        this.dimensionRatio = dimensionRatio;
    }

    @Override
    protected void onBindViewHolder(int position, ItemImgBinding itemBinding, LocalMedia item) {
        if (!TextUtils.isEmpty(dimensionRatio)) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemBinding.imgAdd.getLayoutParams();
            layoutParams.dimensionRatio = dimensionRatio;
        }
        if (PictureMimeType.isHasVideo(item.getMimeType())) {
            itemBinding.imgDelete.setVisibility(View.VISIBLE);

        } else {
            itemBinding.imgDelete.setVisibility(View.GONE);
        }
        GlideUtil.loadImg(context, item.getPath(), itemBinding.imgAdd);


        // The preview receives both the position and the full data list, so it starts at the
        // tapped item. context must be a FragmentActivity for the cast to succeed.
        itemBinding.getRoot().setOnClickListener(v -> GlideUtil.PicturePreview((FragmentActivity) context, position, getData(), false));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemImgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
