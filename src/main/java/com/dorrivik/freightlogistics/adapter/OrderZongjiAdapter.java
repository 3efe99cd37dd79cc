/*
 * Binds a timeline of order events: a date trimmed to month, day and time, an info text, and an
 * optional three-column photo grid. Position alone decides the styling: the first row is
 * highlighted in orange and the last row hides its line view. Each row's photos get a new
 * ImgAdapter on every bind.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ItemOrderZongjiBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

public class OrderZongjiAdapter extends BaseAdapter<ListBean, ItemOrderZongjiBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemOrderZongjiBinding binding, ListBean bean) {
        // An empty date or one of 10 characters or fewer shows no text.
        if (!TextUtils.isEmpty(bean.date) && bean.date.length() > 10) {
            // Keeps month, day, hour and minute with a line break after the day. For example,
            // "yyyy-MM-dd HH:mm:ss" becomes "MM-dd\nHH:mm", and a shorter "yyyy-MM-dd HH" keeps
            // what it has: "MM-dd\nHH".
            String time = bean.date.substring(5, Math.min(16, bean.date.length())).replace(" ", "\n");
            SpannableStringBuilder span = new SpannableStringBuilder(time);
            // The last five characters, "HH:mm" for a full date, get 13sp. Input longer than 10
            // leaves at least six characters after trimming, so the span start is never negative.
            span.setSpan(new AbsoluteSizeSpan(13, true), span.length() - 5, span.length(), 0);
            // TypefaceSpan taking a Typeface exists only from API 28, so older devices get the
            // size change without bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                span.setSpan(new TypefaceSpan(Typeface.DEFAULT_BOLD), span.length() - 5, span.length(), 0);
            }
            binding.text1.setText(span);
        } else {
            binding.text1.setText(null);
        }
        binding.text3.setText(bean.info);

        // Only the first row draws text2 in orange; text3 is the same dark grey in both branches.
        if (position == 0) {
            binding.text2.setTextColor(Color.parseColor("#FE6601"));
            binding.text3.setTextColor(Color.parseColor("#333333"));
        } else {
            binding.text2.setTextColor(Color.parseColor("#999999"));
            binding.text3.setTextColor(Color.parseColor("#333333"));
        }

        // INVISIBLE hides the last row's line while keeping its space, so the row keeps its
        // layout.
        if (position == getItemCount() - 1) {
            binding.line.setVisibility(View.INVISIBLE);
        } else {
            binding.line.setVisibility(View.VISIBLE);
        }

        if (bean.imgs != null) {
            ImgAdapter mImgAdapter = new ImgAdapter();   // 图片适配器
            binding.recycler.setAdapter(mImgAdapter);
            binding.recycler.setLayoutManager(new GridLayoutManager(context, 3));
            // Added once per RecyclerView, since decorations stay attached across rebinds and a
            // second one would add its spacing again.
            if (binding.recycler.getItemDecorationCount() == 0)
                binding.recycler.addItemDecoration(new GridSpacingItemDecoration(3, BaseUtil.dpToPx(15), true));
            for (String path : bean.imgs) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(path);
                mImgAdapter.getData().add(localMedia);
            }
            mImgAdapter.notifyDataSetChanged();
        } else {
            // A recycled row may still hold the photos of the event it showed before.
            binding.recycler.setAdapter(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderZongjiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
