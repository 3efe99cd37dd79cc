/*
 * Lets the user cancel an order by ticking one or more reasons from two server-supplied lists and
 * adding an optional remark. getList fetches both lists in one getCancelTitle call and fills one
 * adapter with each. The check listeners of both adapters feed a single shared selectList of
 * reason strings. Submit requires at least one reason, joins the reasons with | and sends them
 * with the order id and remark to cancelOrderById. On response it opens the result screen,
 * finishes and posts PayEvent(1) on EventBus.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.adapter.OrderCancelAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityOrderCancelBinding;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 取消订单
 */
public class OrderCancelActivity extends BaseActivity<ActivityOrderCancelBinding> {
    /**
     * Shows the zjlist reasons from getCancelTitle.
     */
    private OrderCancelAdapter adapter1;
    /**
     * Shows the hclist reasons from getCancelTitle.
     */
    private OrderCancelAdapter adapter2;
    /**
     * Reasons in the order they were ticked. Unticking removes the first equal string, so a text
     * present in both lists and ticked in each appears twice.
     */
    private ArrayList<String> selectList = new ArrayList<>();//选择的列表
    private String id;

    @Override
    protected ActivityOrderCancelBinding getBinding() {
        return ActivityOrderCancelBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("取消订单");
        // The order being cancelled. It is sent as orderId and passed on to the result screen.
        id = getIntent().getStringExtra("id");
        adapter1 = new OrderCancelAdapter();
        binding.recycler1.setAdapter(adapter1);
        binding.recycler1.setLayoutManager(new LinearLayoutManager(mContext));
        adapter2 = new OrderCancelAdapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(mContext));
        // Reasons load once when the screen opens; there is no paging.
        getList();
    }

    @Override
    public void initListener() {
        adapter1.setCheckListener(new BaseAdapter.onCheckListener() {
            @Override
            public void onItem(int position, boolean ischeck) {
                if (ischeck) {
                    // Stores the reason text, not the position, so both adapters can share one
                    // list.
                    selectList.add(adapter1.getData().get(position));
                } else {
                    selectList.remove(adapter1.getData().get(position));
                }
            }
        });
        adapter2.setCheckListener(new BaseAdapter.onCheckListener() {
            @Override
            public void onItem(int position, boolean ischeck) {
                if (ischeck) {
                    selectList.add(adapter2.getData().get(position));
                } else {
                    selectList.remove(adapter2.getData().get(position));
                }
            }
        });
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the remark length out of 200; for example, a 15-character remark gives
                // "15/200". The counter only displays the count and does not shorten the text.
                if (TextUtils.isEmpty(binding.edit.getText())) {
                    binding.text.setText("0/200");
                } else {
                    binding.text.setText(binding.edit.getText().toString().length() + "/200");
                }
            }
        });
        binding.btnSubmit.setOnClickListener(v -> {
            Map<String, Object> hashMap = new HashMap<>();
            // If no reason is ticked, nothing is sent and a toast asks for one.
            if (selectList.size() > 0) {
                StringBuilder cancelInfo = new StringBuilder();
                for (String reason : selectList) {
                    // The separator goes before every reason except the first, so ["A", "B"]
                    // becomes "A|B" and a single reason has no |.
                    if (cancelInfo.length() > 0) {
                        cancelInfo.append("|");
                    }
                    cancelInfo.append(reason);
                }
                hashMap.put("cancelInfo", cancelInfo.toString());
                hashMap.put("orderId", id);
                // The remark is optional and is sent as an empty string when left blank.
                hashMap.put("cancelRemark", binding.edit.getText().toString());
                ObservableUtil.addObservable(RetrofitClient.getApiService().cancelOrderById(ObservableUtil.getRequestBody(hashMap)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        // The result screen opens in mode 6 for the same order before this screen
                        // finishes.
                        Intent intent = new Intent(mContext, SubmitActivity.class);
                        intent.putExtra("type", 6);
                        intent.putExtra("id", id);
                        startActivity(intent);
                        finish();
                        // Posted after finish. MyWallectActivity's subscriber, for one, closes
                        // when the event's type is 1.
                        EventBus.getDefault().post(new PayEvent(1));
                    }
                });
            } else {
                ToastUtil.toastForShort("请选择原因");
            }
        });
    }

    @Override
    protected void getList() {
        // The request body is built from an empty map. The response carries both reason lists, in
        // zjlist and hclist.
        HashMap<String, Object> hashMap = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCancelTitle(ObservableUtil.getRequestBody(hashMap)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                adapter1.loadData(bean.zjlist);
                adapter2.loadData(bean.hclist);
            }
        });
    }
}
