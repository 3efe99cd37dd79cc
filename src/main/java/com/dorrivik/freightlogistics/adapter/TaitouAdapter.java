/*
 * Lists invoice header records, each showing its invoice kind, its name marked available and its
 * taxpayer identification number.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemTaitouBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

public class TaitouAdapter extends BaseAdapter<ListBean, ItemTaitouBinding> {
    @Override
    protected void onBindViewHolder(int position, ItemTaitouBinding binding, ListBean item) {
        if (position==0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin=BaseUtil.dpToPx(10);
        }

        // ttType "1" shows the label for an ordinary invoice. Every other value, null included,
        // shows the label for a special invoice, since TextUtils.equals accepts null.
        if (TextUtils.equals("1",item.ttType)){
            binding.tvState.setText("普票");
        }else {
            binding.tvState.setText("专票");
        }
        // The name is followed by "(available)" and the number by "(taxpayer identification
        // number)".
        binding.title.setText(item.ttName+"（可用）");
        binding.tvDesc.setText(item.dutyNo+"（纳税人识别号）");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTaitouBinding binding = ItemTaitouBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
