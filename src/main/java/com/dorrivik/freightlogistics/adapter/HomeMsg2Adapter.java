/*
 * Lists messages with an image, a title and a time text that BaseUtil.getTimeFormatText builds
 * from bean.date. Tapping a row opens WebActivity with the title under "title" and bean.linkUrl
 * under "url" as Intent extras.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemHomeMsg2Binding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;

public class HomeMsg2Adapter extends BaseAdapter<ListBean, ItemHomeMsg2Binding> {

    @Override
    protected void onBindViewHolder(int position, ItemHomeMsg2Binding binding, ListBean bean) {
        GlideUtil.loadImg(context, bean.img, binding.image);
        binding.title.setText(bean.title);
        binding.tvTime.setText(BaseUtil.getTimeFormatText(bean.date));

        binding.getRoot().setOnClickListener(view -> {
            // The page to open is fixed at bind time, from the bean the row held then.
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", bean.title);
            intent.putExtra("url", bean.linkUrl);
            context.startActivity(intent);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHomeMsg2Binding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
