/*
 * Shows the wallet balance passed in by the caller and lets the user withdraw part of it to an
 * Alipay account. The withdrawal field is clamped to the balance as it is typed, and the All
 * button fills in the full balance. Submit checks for a positive amount and an entered account,
 * then posts money and aliNo to saveCustTixian and closes on response. The title-bar link opens
 * account details, the main button opens recharge, and a PayEvent of type 1 also closes the
 * screen.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.ActivityMyWallectBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-钱包
 */
public class MyWallectActivity extends BaseActivity<ActivityMyWallectBinding> {
    private String balance;
    private String serviceBl = "0";

    @Override
    protected ActivityMyWallectBinding getBinding() {
        return ActivityMyWallectBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("我的钱包");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("账户明细");
        // The balance arrives as a string from the caller. It is both shown and used as the
        // withdrawal cap, so when given it must parse as a BigDecimal.
        balance = getIntent().getStringExtra("balance");
        binding.tvPrice.setText(balance);
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(v -> {
            // Mode 7 of RefreshActivity, opened from the 账户明细 title button.
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 7);
            startActivity(intent);
        });
        binding.btn.setOnClickListener(v -> {
            startActivity(new Intent(mContext, RechargeActivity.class));
        });
        binding.numAll.setOnClickListener(v -> {
            // Filling in the balance runs the clamp in onTextChanged, which leaves the text alone
            // because the amounts match. A null balance empties the field.
            binding.numTixian.setText(balance);
        });
        binding.numTixian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input above the balance is clamped back to it. For example, with balance
                // "50.00", typing "60" resets the field to "50.00". The setText re-enters this
                // method, but the amounts are then equal, so it stops. Without a balance, or with a
                // lone ".", nothing is clamped.
                if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(binding.numTixian.getText()) && !TextUtils.equals(".", binding.numTixian.getText())) {
                    if (new BigDecimal(balance).compareTo(new BigDecimal(binding.numTixian.getText().toString())) < 0) {//当前余额小于输入金额
                        binding.numTixian.setText(balance);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.btnSubmit.setOnClickListener(v -> {
            // An empty field or a lone "." is ignored without a message, because neither parses as
            // a BigDecimal.
            if (TextUtils.isEmpty(binding.numTixian.getText()) || TextUtils.equals(".", binding.numTixian.getText())) {
                return;
            }
            // Zero is rejected silently; amounts below 1 such as "0.5" are sent.
            if (new BigDecimal(binding.numTixian.getText().toString()).signum() <= 0) {
                return;
            }
            // Only a missing account shows a toast; the amount checks above return silently.
            if (TextUtils.isEmpty(binding.tvZfb.getText())) {
                ToastUtil.toastForShort("请输入支付宝账号");
                return;
            }
            Map<String, Object> params = new HashMap();
            // The amount is sent as the typed string, for example "12.5", and is not reformatted
            // to the balance's scale.
            params.put("money", binding.numTixian.getText().toString());
            params.put("aliNo", binding.tvZfb.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveCustTixian(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // Closes once the response arrives; the shown balance is not refreshed here.
                    finish();
                }
            });
        });
    }

    @Override
    protected void getList() {

    }

    /**
     * A PayEvent whose type is 1 closes the wallet, whichever screen posts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            finish();
        }
    }
}
