/*
 * Shows one invoice's details, fetched by order id through getPiaoInfoByOrderId when the screen
 * opens. The "id" extra from the Intent is sent as orderId. The response fills eleven text views
 * and keeps the ListBean so that both buttons can open its image in InvoiceShowActivity.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityInvoiceDetailBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

public class InvoiceDetailActivity extends BaseActivity<ActivityInvoiceDetailBinding> {


    /**
     * Read from the "id" extra and sent under the key orderId.
     */
    String id;
    /**
     * Stays null until the response arrives; the button handler checks it before opening the
     * image.
     */
    ListBean listBean;

    @Override
    protected ActivityInvoiceDetailBinding getBinding() {
        return ActivityInvoiceDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("发票详情");
        id = getIntent().getStringExtra("id");

        getList();

    }


    @Override
    public void initListener() {
        // Taps made before the response returns do nothing, because listBean is still null.
        binding.btn2.setOnClickListener(view -> {
            if (listBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, InvoiceShowActivity.class);
            intent.putExtra("img", listBean.voiceImg);
            startActivity(intent);
        });
        binding.btn1.setOnClickListener(view -> {
            // btn1 reuses btn2's handler, so both buttons open the same image.
            binding.btn2.performClick();
        });

    }


    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(
                RetrofitClient.getApiService().getPiaoInfoByOrderId(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        listBean = bean.result;
                        binding.text1.setText(listBean.ttName);
                        binding.text2.setText(listBean.dutyNo);
                        // Appends the currency unit; for example, money 12.5 shows as "12.5元".
                        binding.text3.setText(listBean.money + "元");
                        // text4 and text10 are set to null, which a TextView shows as empty text.
                        binding.text4.setText(null);
                        binding.text5.setText(listBean.date);
                        binding.text6.setText(listBean.regAddress);
                        binding.text7.setText(listBean.regPhone);
                        binding.text8.setText(listBean.regBank);
                        binding.text9.setText(listBean.bankNo);
                        binding.text10.setText(null);
                        binding.text11.setText(listBean.email);
                    }
                });
    }
}
