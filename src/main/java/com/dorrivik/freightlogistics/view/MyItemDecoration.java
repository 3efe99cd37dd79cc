/*
 * Adds 8dp spacing around RecyclerView items. In a staggered grid it treats span 0 as the left
 * edge and every other span as the right, splitting the shared middle gap into two halves.
 */
package com.dorrivik.freightlogistics.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorrivik.mylibrary.util.BaseUtil;

/**
 * 设置间隔
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    int divider = BaseUtil.dpToPx(8.0F);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            outRect.bottom = divider;
            // With a divider of 16px, a span-0 item gets left 16 and right 8, and any other span
            // gets left 8 and right 16, so the middle gap totals 16.
            if (spanIndex == 0) {
                outRect.left = divider;
                outRect.right = divider / 2;
            } else {
                outRect.right = divider;
                outRect.left = divider / 2;
            }
        } else {
            outRect.left = divider;
            outRect.right = divider;
            outRect.bottom = divider;
        }


    }
}
