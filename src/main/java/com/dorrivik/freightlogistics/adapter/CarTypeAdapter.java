/*
 * Binds vehicle-type rows with an icon, a name, three stacked dimension texts and a flexbox list
 * of chexing tags. It tracks a single selection through the inherited selectPos. Tapping a row
 * moves the selection and rebinds every row, so only one radio stays selected.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.databinding.ItemCarTypeBinding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;

public class CarTypeAdapter extends BaseAdapter<ListBean, ItemCarTypeBinding> {

    @Override
    protected void onBindViewHolder(int i, ItemCarTypeBinding binding, ListBean bean) {
        if (i == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin = BaseUtil.dpToPx(10);
        }
        GlideUtil.loadImg(context,bean.icon,binding.image);
        binding.name.setText(bean.name);
        binding.text2.setText(bean.xiangchang+"\n"+bean.xiangkuan+"\n"+bean.xianggao);

        // A new FlexBoxAdapter and FlexboxLayoutManager are created on every bind. The nested list
        // therefore always reflects the current bean's chexing.
        FlexBoxAdapter adapter = new FlexBoxAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(context));
        adapter.loadData(bean.chexing);
        // The bean's isSelect is rewritten from selectPos on each bind. This clears the flag on
        // beans that are no longer selected.
        bean.isSelect = selectPos == i;
        binding.radio.setSelected(selectPos == i);
        // The tap only stores the position. notifyDataSetChanged then rebinds every row, which
        // updates each radio and isSelect from the new selectPos.
        binding.getRoot().setOnClickListener(v -> {
            selectPos=i;
            bean.isSelect = true;
            notifyDataSetChanged();
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCarTypeBinding binding = ItemCarTypeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
