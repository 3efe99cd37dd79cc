/*
 * Resets the password in two requests. sendCode posts the phone number to sendSms and, on success,
 * starts a 60-second countdown that keeps the button disabled. btnSubmit checks the inputs in
 * order, then posts phone, code and newPasswd to resetPassword and closes the page on success. The
 * phone field starts with the saved "phone" preference, and both requests go through
 * ObservableUtil with a SpotsCallBack bound to this activity.
 */
package com.dorrivik.freightlogistics.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivityUpdatePwdBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: the account's phone, its SMS code and the new password go to resetPassword.
 */
public class UpdatePwdActivity extends BaseActivity<ActivityUpdatePwdBinding> {

    /**
     * Created on each successful send and cancelled in onDestroy; it stays null if no code was
     * sent.
     */
    private TimeCount timeCount;

    @Override
    protected ActivityUpdatePwdBinding getBinding() {
        return ActivityUpdatePwdBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("修改密码");
        binding.loginPhone.setText(SharePrefUtil.getString("phone", ""));
    }

    @Override
    protected void getList() {
    }

    @Override
    public void initListener() {
        // Sending only checks that the phone field is not empty; the format check happens at
        // submit.
        binding.sendCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.loginPhone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.loginPhone.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);
                    // Runs 60000 ms with a tick every 1000 ms; each tick truncates the remaining
                    // time, so 59400 ms shows as 59s.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }

                @Override
                public void onFailure(String code, String msg) {
                    // Shows the server's message as a toast.
                    super.onFailure(code, msg);
                    ToastUtil.toastForShort(msg);
                }
            });
        });
        binding.btnSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.loginPhone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            // Checks run in order: phone empty, phone format, code empty, password empty, password
            // rule. The first failing check shows its toast and stops the submit.
            if (!BaseUtil.isMobile(binding.loginPhone.getText().toString())) {
                ToastUtil.toastForShort("请输入正确手机号");
                return;
            }
            if (TextUtils.isEmpty(binding.smsCode.getText())) {
                ToastUtil.toastForShort("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(binding.loginPwd.getText())) {
                ToastUtil.toastForShort("密码不能为空");
                return;
            }
            if (!BaseUtil.isValidPassword(binding.loginPwd.getText().toString())) {
                ToastUtil.toastForShort("请输入6-8位数字和字母");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.loginPhone.getText().toString());
            map.put("code", binding.smsCode.getText().toString());
            map.put("newPasswd", binding.loginPwd.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().resetPassword(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> result) {
                    super.onResponse(result);
                    ToastUtil.toastForShort("修改成功");
                    finish();
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * An inner class, so the timer reaches the activity's binding to update the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept unclickable on every tick until onFinish restores the button.
            binding.sendCode.setClickable(false);
            binding.sendCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }
}
