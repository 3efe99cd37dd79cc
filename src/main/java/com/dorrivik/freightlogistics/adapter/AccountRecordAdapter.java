/*
 * Binds account-record rows from ListBean entries. Each row gets a signed amount, a balance line,
 * a title, a time and a second text. The first row also gets extra top spacing.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemAccountRecordBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

public class AccountRecordAdapter extends BaseAdapter<ListBean, ItemAccountRecordBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemAccountRecordBinding binding, ListBean bean) {
        // Setting the margin to 15dp on row 0 and back to 0 otherwise matters because holders are
        // recycled. A view that was once row 0 would otherwise keep its extra spacing at another
        // position.
        if (i == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin = BaseUtil.dpToPx(15);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        // Only sz equal to "2" shows the amount with a minus sign. Any other value, including
        // null, shows a plus. For example, sz "2" and money "30" show "-30".
        if (TextUtils.equals("2", bean.sz)) {
            binding.tvState.setText("-" + bean.money);
        } else {
            binding.tvState.setText("+" + bean.money);
        }

        // money1 is shown after a fixed balance label. It is a separate field from the signed
        // amount above.
        binding.tvPrice.setText("余额 " + bean.money1);
        binding.title.setText(bean.content);
        binding.tvTime.setText(bean.date);
        binding.text.setText(bean.content2);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemAccountRecordBinding binding = ItemAccountRecordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
