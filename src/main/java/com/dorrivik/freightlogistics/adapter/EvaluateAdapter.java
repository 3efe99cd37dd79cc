/*
 * Binds review rows with the reviewer's avatar and a grid of review images. The inherited type
 * flag picks the row styling. Type 1 gives each row a white rounded card with margins and no
 * divider. Type 2 shows the divider line.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemEvaluateBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;

public class EvaluateAdapter extends BaseAdapter<ListBean, ItemEvaluateBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemEvaluateBinding binding, ListBean bean) {
        // In type 1 every row gets 8dp bottom and 10dp side margins. Only row 0 adds an 8dp top
        // margin, and others reset it to 0, so recycled holders do not keep the first row's
        // spacing.
        if (type == 1) {
            binding.line.setVisibility(View.GONE);
            binding.getRoot().setBackgroundResource(R.drawable.rect_white_10);

            if (i == 0) {
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
                layoutParams.topMargin = BaseUtil.dpToPx(8);
                layoutParams.bottomMargin = BaseUtil.dpToPx(8);
                layoutParams.leftMargin = BaseUtil.dpToPx(10);
                layoutParams.rightMargin = BaseUtil.dpToPx(10);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = BaseUtil.dpToPx(8);
                layoutParams.leftMargin = BaseUtil.dpToPx(10);
                layoutParams.rightMargin = BaseUtil.dpToPx(10);
            }
        } else if (type == 2) {
            binding.line.setVisibility(View.VISIBLE);
        }
        // Reads member.icon directly, so each bean is expected to carry a non-null member.
        GlideUtil.loadImg(context, bean.member.icon, binding.headImg);

        // img is a comma-separated list of paths, each wrapped as an image/jpeg LocalMedia. An
        // empty img clears the images a recycled row had.
        if (!TextUtils.isEmpty(bean.img)) {
            ArrayList<LocalMedia> list = new ArrayList<>();
            String[] split = bean.img.split(",");
            for (int j = 0; j < split.length; j++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(split[j]);
                localMedia.setMimeType("image/jpeg");
                list.add(localMedia);
            }
            ImgAdapter adapter = new ImgAdapter();
            // Images are laid out four per row in a fresh ImgAdapter on each bind.
            binding.recycler.setLayoutManager(new GridLayoutManager(context, 4));
            binding.recycler.setAdapter(adapter);
            // The spacing decoration is added only once per RecyclerView. Adding it again on each
            // rebind of a recycled holder would stack the 10dp gaps.
            if (binding.recycler.getItemDecorationCount() == 0) {
                binding.recycler.addItemDecoration(new GridSpacingItemDecoration(4, BaseUtil.dpToPx(10), false));
            }
            adapter.loadData(list);
        } else {
            binding.recycler.setAdapter(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEvaluateBinding binding = ItemEvaluateBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
