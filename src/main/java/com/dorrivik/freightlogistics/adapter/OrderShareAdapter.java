/*
 * Binds a list of people with an avatar loaded through GlideUtil, a nickname and a phone number.
 * Two links on each row open MyAddressActivity or OrderActivity for that person's id, so the
 * follow-up screens do all the loading.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemOrderShareBinding;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;

public class OrderShareAdapter extends BaseAdapter<ListBean, ItemOrderShareBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemOrderShareBinding binding, ListBean bean) {
        // Only position 0 gets the 10dp top margin; no other branch sets it.
        if (position == 0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = BaseUtil.dpToPx(10);
        }
        GlideUtil.loadImg(context, bean.headImg, binding.image);
        binding.name.setText(bean.nickname);
        binding.tvPhone.setText(bean.phone);
        binding.text1.setOnClickListener(view -> {
            Intent intent = new Intent(context, MyAddressActivity.class);
            intent.putExtra("id", bean.id);
            context.startActivity(intent);
        });
        // Opens OrderActivity with the person's id and type 3 as extras, which the opened screen
        // reads to choose what to list.
        binding.text2.setOnClickListener(view -> {
            Intent intent = new Intent(context, OrderActivity.class);
            intent.putExtra("id", bean.id);
            intent.putExtra("type", 3);
            context.startActivity(intent);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemOrderShareBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }
}
