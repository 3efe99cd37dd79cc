/*
 * Lists messages in one of two modes picked by the inherited type field. With type 1, rows are
 * notifications showing msg; with type 2, they are feedback entries showing content. Each row gets
 * a random icon from that mode's three-image array and shows createDate as its time. In feedback
 * mode, a tap opens FaceBackActivity with type 2 and the bean passed as extras.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ItemMsgBinding;
import com.dorrivik.freightlogistics.ui.mine.FaceBackActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.BaseUtil;

public class MsgAdapter extends BaseAdapter<ListBean, ItemMsgBinding> {

    private int[] imgs = {R.mipmap.notiy_1, R.mipmap.notiy_2, R.mipmap.notiy_3};
    private int[] imgs2 = {R.mipmap.faceback_1, R.mipmap.faceback_2, R.mipmap.faceback_3};

    @Override
    protected void onBindViewHolder(int position, ItemMsgBinding binding, ListBean listBean) {
        // Row 0 gets an 8 dp top gap; other positions reset it to 0 because views are recycled,
        // and a view that once held row 0 would otherwise keep the gap.
        if (position == 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) binding.getRoot().getLayoutParams();
            params.topMargin = BaseUtil.dpToPx(8.0F);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }

        // A type other than 1 or 2 leaves the image, title and info as they were last bound.
        if (type == 1) {
            int length = imgs.length;
            // Math.random lies in [0,1), so floor(random × 3) is 0, 1 or 2 and always a valid
            // index; the icon can change on every rebind.
            int random = (int) (Math.floor(Math.random() * length) + 0);
            binding.image.setImageResource(imgs[random]);
            binding.title.setText("消息通知");
            binding.info.setText(listBean.msg);
        } else if (type == 2) {
            int length = imgs2.length;
            int random = (int) (Math.floor(Math.random() * length) + 0);
            binding.image.setImageResource(imgs2[random]);
            binding.title.setText("意见反馈");
            binding.info.setText(listBean.content);
        }
        binding.tvTime.setText(listBean.createDate);
        binding.getRoot().setOnClickListener(view -> {
            // type is read at tap time, so tapping a notification row does nothing.
            if (type == 2) {
                Intent intent = new Intent(context, FaceBackActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("bean", listBean);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ItemMsgBinding binding = ItemMsgBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new BaseViewHolder(binding);
    }
}
