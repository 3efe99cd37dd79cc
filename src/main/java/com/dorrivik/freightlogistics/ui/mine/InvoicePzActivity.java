/*
 * Collects three text fields for one order and sends them to one of two endpoints, chosen by the
 * "type" extra, then opens SubmitActivity and closes. init reads the order id, amount and type
 * from the launching Intent. Type 3 relabels the first three fields and changes the title; any
 * other value keeps the layout's own labels. The submit handler maps the same three fields to
 * different request keys per type, and on a response passes 5 (type 3) or 4 (otherwise) to
 * SubmitActivity.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivityInvoicePzBinding;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 行程单和凭证
 */

public class InvoicePzActivity extends BaseActivity<ActivityInvoicePzBinding> {
    private int type;
    private String orderId;
    private String money;

    @Override
    protected ActivityInvoicePzBinding getBinding() {
        return ActivityInvoicePzBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        orderId = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        // Defaults to 2 when the extra is absent, which takes the else branches here and in the
        // submit handler.
        type = getIntent().getIntExtra("type", 2);
        if (type == 3) {
            baseBinding.title.setText("开行程单和费用明细");

            binding.text1.setmName("公司名称");
            binding.text2.setmName("所在部门");
            binding.text3.setmName("用车人");
        } else {
            baseBinding.title.setText("开凭证");
        }

        // money is shown exactly as passed with no formatting; a missing extra becomes the literal
        // text null before the unit.
        binding.text4.setContent(money + "元");
    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(view -> {
            // Only the first field is checked, so the second and third may be sent empty.
            if (TextUtils.isEmpty(binding.text1.getContent())) {
                ToastUtil.toastForShort("请输入");
                return;
            }
            // orderId is sent with both request kinds; only the other three keys differ by type.
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", orderId);
            if(type == 3){
                map.put("gsName", binding.text1.getContent());
                map.put("gsBumen", binding.text2.getContent());
                map.put("uname", binding.text3.getContent());
                ObservableUtil.addObservable(RetrofitClient.getApiService().saveXingFeiInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        // super.onResponse runs first so SpotsCallBack's own handling happens
                        // before this screen navigates away.
                        super.onResponse(result);
                        Intent intent = new Intent(mContext, SubmitActivity.class);
                        intent.putExtra("type", 5);
                        startActivity(intent);
                        // finish removes the form from the back stack, so going back from
                        // SubmitActivity does not return here.
                        finish();
                    }
                });
            }else {
                // In this branch the same three fields carry a name, an ID card number and a phone
                // number.
                map.put("uname", binding.text1.getContent());
                map.put("idcard", binding.text2.getContent());
                map.put("phone", binding.text3.getContent());
                ObservableUtil.addObservable(RetrofitClient.getApiService().saveOrderPingzheng(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        Intent intent = new Intent(mContext, SubmitActivity.class);
                        // This value is the only difference between the two success handlers; the
                        // type-3 path passes 5.
                        intent.putExtra("type", 4);
                        startActivity(intent);
                        finish();
                    }
                });
            }

        });
    }

    @Override
    protected void getList() {

    }
}
