/*
 * Shows an order's tracking screen. Progress images are set from the status passed in the Intent,
 * then the tracking entries for the order ID are fetched and handed to a list adapter. Both values
 * come from Intent extras that init reads once.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.OrderZongjiAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityOrderZongjiBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单跟踪
 */
public class OrderZongjiActivity extends BaseActivity<ActivityOrderZongjiBinding> {

    private OrderZongjiAdapter adapter;
    private String orderId;
    private String orderStatus;

    @Override
    protected ActivityOrderZongjiBinding getBinding() {
        return ActivityOrderZongjiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("订单跟踪");
        orderId = getIntent().getStringExtra("id");
        // The status extra must be present, because a switch on a null String throws
        // NullPointerException.
        orderStatus = getIntent().getStringExtra("status");

        // In each case the last image set gets zj_2 and the images before it get zj_1; images not
        // set here, and all images for any other status, keep what the layout gives them.
        switch (orderStatus) {
            case "11":
            case "20":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_1);
                binding.zjImg3.setImageResource(R.mipmap.zj_1);

                binding.zjImg4.setImageResource(R.mipmap.zj_2);
                break;

            case "14":
            case "15":
            case "16":
            case "17":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_2);
                break;
            case "18":
            case "19":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_1);
                binding.zjImg3.setImageResource(R.mipmap.zj_2);
                break;
            default:
                break;

        }

        // The adapter is attached before getList runs, so the response can load straight into it.
        adapter = new OrderZongjiAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        getList();
    }

    @Override
    public void initListener() {

    }


    /**
     * Posts only the order ID and passes the response's dataList to the adapter as received.
     */
    @Override
    protected void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderZongInfoList(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                adapter.loadData(bean.dataList);
            }
        });
    }
}
