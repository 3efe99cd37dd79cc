/*
 * Renders an order-action menu in which each ListBean shows its name, with resId as the top
 * drawable. A few ids get state-dependent labels or a count badge. Id "1" switches between the
 * collect-driver and cancel-collect labels by isCang, id "2" switches between block-driver and
 * unblock by sjhei, and id "6" shows num in a badge.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemMenuOrderBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class MenuOrderAdapter extends BaseAdapter<ListBean, ItemMenuOrderBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemMenuOrderBinding binding, ListBean listBean) {
        binding.text.setText(listBean.name);
        binding.text.setCompoundDrawablesWithIntrinsicBounds(0, listBean.resId, 0, 0);
        // The badge is hidden on every bind first, so a recycled view that last showed an id "6"
        // row does not keep its count.
        binding.tvNum.setVisibility(View.GONE);
        if (TextUtils.equals("1", listBean.id)) {
            // Only "1" counts as set; null or any other value shows the add-action label, since
            // TextUtils.equals accepts null.
            if (TextUtils.equals("1", listBean.isCang)) {
                binding.text.setText("取消收藏");
            } else {
                binding.text.setText("收藏司机");
            }
        } else if (TextUtils.equals("2", listBean.id)) {
            if (TextUtils.equals("1", listBean.sjhei)) {
                binding.text.setText("取消拉黑");
            } else {
                binding.text.setText("拉黑司机");
            }
        } else if (TextUtils.equals("6", listBean.id)) {
            // The badge appears only for a non-empty count other than "0". For example, "3" shows
            // 3, while "" or "0" leave it hidden.
            if (!TextUtils.isEmpty(listBean.num) && !TextUtils.equals("0", listBean.num)) {
                binding.tvNum.setVisibility(View.VISIBLE);
                binding.tvNum.setText(listBean.num);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemMenuOrderBinding binding = ItemMenuOrderBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new BaseViewHolder(binding);
    }
}
