/*
 * Shows the fee breakdown for an order from values passed in the starting intent, apart from the
 * paid amount, which needs a server call. init fills in the total, the base price, the distance
 * line and one optional row per extra charge. It then shows 0 paid when no order id was given, or
 * calls getList, whose pay-status response sets that amount. The header's right text opens the
 * pricing rules screen with the start point and vehicle categories from the same intent.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.ActivityFeiyongMxBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

public class FeiyongMxActivity extends BaseActivity<ActivityFeiyongMxBinding> {

    /**
     * All of these are intent extras kept as strings and shown as given; no amount is parsed or
     * summed here.
     */
    private String moneyCate, id, price, price1, price2, gfname, gfmoney, jiaMoney, tujMoney,
            qiDistance, allDistance, otherMoney;

    @Override
    protected ActivityFeiyongMxBinding getBinding() {
        return ActivityFeiyongMxBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("费用明细");

        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("收费标准");
        baseBinding.rightText.setTextColor(Color.parseColor("#195FBC"));
        moneyCate = getIntent().getStringExtra("moneyCate");
        id = getIntent().getStringExtra("id");

        price = getIntent().getStringExtra("price");
        price1 = getIntent().getStringExtra("price1");
        price2 = getIntent().getStringExtra("price2");
        allDistance = getIntent().getStringExtra("allDistance");
        qiDistance = getIntent().getStringExtra("qiDistance");
        gfname = getIntent().getStringExtra("gfname");
        gfmoney = getIntent().getStringExtra("gfmoney");
        jiaMoney = getIntent().getStringExtra("jiaMoney");
        tujMoney = getIntent().getStringExtra("tujMoney");
        otherMoney = getIntent().getStringExtra("otherMoney");



        binding.tvPrice.setText(price);
        binding.tv2.setText(price1);

        // The distance line appears only when a total distance is given. For example, allDistance
        // "25" and qiDistance "5" read as 25 km in all, including 5 km of starting distance. A
        // missing qiDistance prints as "null".
        if (!TextUtils.isEmpty(allDistance))
            binding.text3.setText(String.format("共%s公里，含起步里程%s公里", allDistance, qiDistance));

        // Category "4" adds a note that handling, parking and waiting fees are agreed between the
        // two parties and paid separately by the customer.
        if (TextUtils.equals("4", moneyCate)) {
            binding.tvDesc.setText("若产生搬运费、停车费、等候费，请双方协商一致后， 客户另行支付。");
        }

        binding.cateName.setText(getIntent().getStringExtra("cateName1"));

        // Without an order id there is no pay status to fetch, so the paid amount shows 0.
        if (TextUtils.isEmpty(id)) {
            binding.tv1.setText("0");
        } else {
            getList();
        }

        // price3 is read only here because it is used only for its row below.
        String price3 = getIntent().getStringExtra("price3");

        // 金额为空或为 "0" 的项不显示
        if (!TextUtils.isEmpty(price2) && !TextUtils.equals("0", price2)) {
            binding.layout1.setVisibility(View.VISIBLE);
            // price2 is shown as a deduction, so "15" displays as "-15". The empty-or-"0" test
            // compares text, so a value such as "0.00" still shows its row.
            binding.tv4.setText("-" + price2);
        } else
            binding.layout1.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(gfmoney) && !TextUtils.equals("0", gfmoney)) {
            binding.layout2.setVisibility(View.VISIBLE);
            binding.tv5.setText(gfmoney);
        } else
            binding.layout2.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(jiaMoney) && !TextUtils.equals("0", jiaMoney)) {
            binding.layout3.setVisibility(View.VISIBLE);
            binding.tv6.setText(jiaMoney);
        } else
            binding.layout3.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(price3) && !TextUtils.equals("0", price3)) {
            binding.layout4.setVisibility(View.VISIBLE);
            binding.tv7.setText(price3);
        } else
            binding.layout4.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tujMoney) && !TextUtils.equals("0", tujMoney)) {
            binding.layout5.setVisibility(View.VISIBLE);
            binding.tv8.setText(tujMoney);
        } else
            binding.layout5.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(otherMoney) && !TextUtils.equals("0", otherMoney)) {
            binding.layout6.setVisibility(View.VISIBLE);
            binding.tv9.setText(otherMoney);
        } else
            binding.layout6.setVisibility(View.GONE);

    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, JijiaRuleActivity.class);
            // These values are forwarded from this screen's own intent; any that are missing pass
            // on as null.
            intent.putExtra("starLat", getIntent().getStringExtra("starLat"));
            intent.putExtra("starLng", getIntent().getStringExtra("starLng"));
            intent.putExtra("cateId1", getIntent().getStringExtra("cateId1"));
            intent.putExtra("cateId2", getIntent().getStringExtra("cateId2"));
            startActivity(intent);
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getPayOrderStatus(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Pay status "1" shows the full price as paid; any other status shows 0.
                if (TextUtils.equals("1", bean.payStatus)) {
                    binding.tv1.setText(price);
                } else {
                    binding.tv1.setText("0");
                }
            }
        });
    }
}
