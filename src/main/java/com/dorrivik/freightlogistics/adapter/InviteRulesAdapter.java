/*
 * Shows one invited user per row: nickname, phone, date, the fanMoney amount followed by 元, and
 * couponMoney.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemInviteRulesBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class InviteRulesAdapter extends BaseAdapter<ListBean, ItemInviteRulesBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemInviteRulesBinding binding, ListBean bean) {
        binding.text1.setText(bean.nickname);
        binding.text2.setText(bean.phone);
        binding.text3.setText(bean.date);

        binding.text6.setText(bean.fanMoney + "元");
        binding.text7.setText(bean.couponMoney);

        // INVISIBLE rather than GONE keeps the badge's layout space when hidden; a null isNew
        // fails the equals check and hides it.
        binding.text5.setVisibility(TextUtils.equals("1", bean.isNew) ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemInviteRulesBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
