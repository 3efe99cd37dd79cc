/*
 * Fills each person row from a ListBean: avatar through GlideUtil, name, plate, phone, category,
 * years of experience, rating and times served. The inherited type picks the mode. Type 1 hides
 * the submit button and shows a selectable radio whose taps go to checkListener. Type 2 relabels
 * the button to read "choose this driver". Any other value makes the button open a notice dialog
 * whose callback posts a RefreshEvent carrying the item id on the default EventBus.
 */
package com.dorrivik.freightlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemSjBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;

import org.greenrobot.eventbus.EventBus;

public class SjAdapter extends BaseAdapter<ListBean, ItemSjBinding>{
    @Override
    protected void onBindViewHolder(int position, ItemSjBinding binding, ListBean item) {
        if (position==0){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            layoutParams.topMargin=BaseUtil.dpToPx(10);
        }
        GlideUtil.loadImg(context, item.headImg,binding.image);
        binding .name.setText(item.nickname);
        binding .carNo.setText(item.plateNo);
        binding .tvPhone.setText(item.phone);
        binding .cateName.setText(item.cateName);
        // jiaNum is followed by the words for "years of experience". The next lines fill the count
        // into "served you %s times".
        binding .jiaNum.setText(item.jiaNum+"年经验");
        // pingScore must parse as a float; for example "4.5" gives four and a half stars. A null
        // or non-numeric value throws.
        binding .ratingBar.setRating(Float.parseFloat(item.pingScore));
        binding .text.setText(String.format("为你服务过%s次",item.num));

        if (type==1){
            binding .btnSubmit.setVisibility(View.GONE);
            binding .radio.setVisibility(View.VISIBLE);
            binding .radio.setSelected(item.isSelect);
        }


        binding .radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view's selected state flips here. The new state and the bound position
                // go to checkListener when one is set.
                binding .radio.setSelected(!binding .radio.isSelected());
                if (checkListener!=null){
                    checkListener.onItem(position, binding .radio.isSelected());
                }
            }
        });

        if (type==2){
            binding .btnSubmit.setText("选择该司机");
        }else {
            binding .btnSubmit.setOnClickListener(v -> {

                NormalDialog normalDialog = new NormalDialog(context, "请选择跟收藏司机匹配的车型进行下单，否则该司机无法第一时间接收订单", "", "", "确定", new ComentLister() {
                    @Override
                    public void comfir(Object bean, String content) {
                        // The event is built with 5 and carries this row's id in sijiId. What it
                        // triggers is up to its subscribers.
                        RefreshEvent refreshEvent=new RefreshEvent(5);
                        refreshEvent.sijiId=item.id;
                        EventBus.getDefault().post(refreshEvent);
                    }
                });
                normalDialog.show();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSjBinding binding = ItemSjBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }
}
