/*
 * Feeds a youth banner with ListBean messages, where each slide shows the relative age of
 * createDate followed by the msg text. With more than one item it reports Integer.MAX_VALUE items
 * and maps each position back with a modulo, so the banner can keep scrolling without reaching an
 * end. With zero or one item, the real count is used.
 */
package com.dorrivik.freightlogistics.adapter;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemBannerBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.youth.banner.adapter.BannerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyBannerAdapter extends BannerAdapter<ListBean, MyBannerAdapter.BaseViewHolder> {

    public MyBannerAdapter(List<ListBean> datas) {
        super(datas);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public ItemBannerBinding binding;

        public BaseViewHolder(ItemBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public BaseViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }


    @Override
    public void onBindView(BaseViewHolder holder, ListBean data, int position, int size) {

        try {
            // createDate must match yyyy-MM-dd HH:mm:ss. A parse failure, or a null date, falls to
            // the catch, which leaves only the spacer so the message text is still appended.
            holder.binding.text.setText(DateUtils.getRelativeTimeSpanString(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.createDate).getTime()));
            holder.binding.text.append("       ");
        } catch (Exception e) {
            holder.binding.text.setText("       ");
        }

        holder.binding.text.append(data.msg);
    }

    @Override
    public int getRealPosition(int position) {
        // For example, with 3 items, position 7 maps to 7 % 3 = 1.
        return position % getRealCount();
    }

    @Override
    public int getItemCount() {
        return getRealCount() > 1 ? Integer.MAX_VALUE : getRealCount();
    }
}
