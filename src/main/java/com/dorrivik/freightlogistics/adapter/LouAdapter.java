/*
 * Shows ListBean names as single-choice chips driven by the inherited selectPos. The matching row
 * gets the filled main background with white text; the others get a bordered style with dark grey
 * text. Each bind writes isSelect back into its bean, so bound beans' flags follow selectPos. A
 * tap moves selectPos to that row, refreshes all rows, then notifies itemListener if one is set.
 */
package com.dorrivik.freightlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemLouBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;

public class LouAdapter extends BaseAdapter<ListBean, ItemLouBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemLouBinding binding, ListBean listBean) {
        binding.text.setText(listBean.name);
        // Reassigning the flag here also clears it on beans that are no longer selected once their
        // rows are rebound.
        listBean.isSelect = selectPos == position;
        binding.text.setSelected(listBean.isSelect);
        if (listBean.isSelect) {
            binding.text.setBackgroundResource(R.drawable.rect_main_5);
            binding.text.setTextColor(Color.parseColor("#ffffff"));
        } else {
            binding.text.setBackgroundResource(R.drawable.border_999_5);
            binding.text.setTextColor(Color.parseColor("#333333"));
        }

        binding.getRoot().setOnClickListener(view -> {
            selectPos = position;
            // The flag is set immediately, so the listener sees the tapped bean as selected even
            // before the refresh rebinds it.
            listBean.isSelect = true;
            notifyDataSetChanged();
            if (itemListener != null) {
                itemListener.onItem(binding, listBean, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemLouBinding binding = ItemLouBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new BaseViewHolder(binding);
    }
}
