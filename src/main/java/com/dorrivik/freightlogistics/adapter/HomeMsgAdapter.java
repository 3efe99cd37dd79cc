/*
 * Lists notification messages with title and time, and routes a tap by message kind. Type "14"
 * opens CouponActivity; otherwise a non-empty linkId opens OrderDetailActivity with that id under
 * "id". Whether or not a screen opens, each tap then posts the message id to saveMsgRead through
 * ObservableUtil.
 */
package com.dorrivik.freightlogistics.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.databinding.ItemHomeMsgBinding;
import com.dorrivik.freightlogistics.ui.mine.CouponActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

public class HomeMsgAdapter extends BaseAdapter<ListBean, ItemHomeMsgBinding> {

    @Override
    protected void onBindViewHolder(int position, ItemHomeMsgBinding binding, ListBean bean) {
        // Only the first row gets a 12dp top margin, leaving space above the list; the others are
        // reset to 0 because a recycled first-row view would keep it. The cast relies on the
        // params that inflation gave the root from the RecyclerView parent.
        if (position==0) {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = BaseUtil.dpToPx(12);
        } else {
            ((RecyclerView.LayoutParams) binding.getRoot().getLayoutParams()).topMargin = 0;
        }
        binding.title.setText(bean.title);
        binding.tvTime.setText(BaseUtil.getTimeFormatText(bean.date));

        binding.getRoot().setOnClickListener(view -> {
            // TextUtils.equals returns false for a null type, so such a message falls through to
            // the linkId check.
            if (TextUtils.equals("14", bean.type)) {
                Intent intent = new Intent(context, CouponActivity.class);
                context.startActivity(intent);
            }else if (!TextUtils.isEmpty(bean.linkId)) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("id", bean.linkId);
                context.startActivity(intent);
            }


            // The read call is made on every tap, including taps that open nothing, and is built
            // as a request body from a single "id" entry.
            Map<String, Object> map = new HashMap<>();
            map.put("id", bean.id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveMsgRead(ObservableUtil.getRequestBody(map)), null);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemHomeMsgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

}
