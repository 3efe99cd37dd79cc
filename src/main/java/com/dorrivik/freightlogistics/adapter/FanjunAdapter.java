/*
 * Binds top-up offer rows. Each row has a headline made of the recharge amount and the coupon
 * amount sent with it, highlighted in orange at a larger size. Below it are an info line and a
 * total-coupon line. The first row gets a 10dp top margin, which is reset on other rows.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemFanjuanBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

public class FanjunAdapter extends BaseAdapter<ListBean, ItemFanjuanBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemFanjuanBinding binding, ListBean bean) {
        if (i == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin = BaseUtil.dpToPx(10);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        // The text starts with a single character, so the money text begins at index 1. For money
        // "100" the spans cover indices 1 to 4, which is exactly the amount.
        SpannableStringBuilder span = new SpannableStringBuilder("充");
        span.append(bean.money);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")), 1, 1 + bean.money.length(), 0);
        // The second argument, true, makes 22 a density-independent size, not pixels. bean.money
        // must be non-null, because its length sets the span range.
        span.setSpan(new AbsoluteSizeSpan(22, true), 1, 1 + bean.money.length(), 0);
        span.append("元送");
        span.append(bean.couponMoney);
        span.append("元券");
        binding.text.setText(span);
        binding.text1.setText(bean.info);
        // couponMoney appears twice, inside the headline and again in this total line.
        binding.text2.setText("共赠"+bean.couponMoney+"元券");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFanjuanBinding binding = ItemFanjuanBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
