/*
 * Changes the user's phone number using two phone fields, each with its own send-code button.
 * Before either request, sendCode is set to the button that was tapped. sendSms copies that field
 * into a local so that, on a successful send, its 60-second countdown locks and relabels that same
 * button. Submit checks both numbers and both codes in order, marks the failing number's warning,
 * posts all four values to editUserPhone, and finishes on success.
 */
package com.dorrivik.freightlogistics.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrivik.freightlogistics.databinding.ActivityUpdatePhoneBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改手机号
 */
public class UpdatePhoneActivity extends BaseActivity<ActivityUpdatePhoneBinding> {

    @Override
    protected ActivityUpdatePhoneBinding getBinding() {
        return ActivityUpdatePhoneBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Only the base title is set here; the listeners are attached in initListener.
        baseBinding.title.setText("更改手机号");
    }


    @Override
    protected void getList() {
    }

    /**
     * Holds only the most recently started countdown. A new successful send replaces the reference
     * without stopping the earlier timer.
     */
    private TimeCount timeCount;
    /**
     * Written by each send button before sendSms runs, so it names the button of the latest tap.
     */
    private TextView sendCode;

    @Override
    public void initListener() {
        binding.sendCode.setOnClickListener(v -> {
            // The countdown started for this request keeps the button this field holds now, so
            // each button runs its own countdown.
            sendCode = binding.sendCode;
            // Only emptiness is checked before sending; the isMobile format check runs only on
            // submit.
            if (TextUtils.isEmpty(binding.loginPhone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            sendSms(binding.loginPhone.getText().toString());
        });
        binding.sendCode2.setOnClickListener(v -> {
            sendCode = binding.sendCode2;
            if (TextUtils.isEmpty(binding.loginPhone2.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            sendSms(binding.loginPhone2.getText().toString());
        });
        binding.btnSubmit.setOnClickListener(v -> {
            // Both warnings are hidden first, so after a failed check only the warning for that
            // field is visible.
            binding.warn1.setVisibility(View.GONE);
            binding.warn2.setVisibility(View.GONE);
            if (TextUtils.isEmpty(binding.loginPhone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            // The checks run old phone, old code, new phone, new code, and the first failure stops
            // the submit with a toast.
            if (!BaseUtil.isMobile(binding.loginPhone.getText().toString())) {
                ToastUtil.toastForShort("请输入原手机号码");
                binding.warn1.setVisibility(View.VISIBLE);
                return;
            }
            if (TextUtils.isEmpty(binding.smsCode.getText())) {
                ToastUtil.toastForShort("验证码不能为空");
                return;
            }
            if (TextUtils.isEmpty(binding.loginPhone2.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            if (!BaseUtil.isMobile(binding.loginPhone2.getText().toString())) {
                ToastUtil.toastForShort("请输入新手机号码");
                binding.warn2.setVisibility(View.VISIBLE);
                return;
            }
            if (TextUtils.isEmpty(binding.smsCode2.getText())) {
                ToastUtil.toastForShort("验证码不能为空");
                return;
            }
            Map<String, Object> parameters = new HashMap<>();
            // The old number and code go under phone/code, the new ones under phone1/code1.
            parameters.put("phone", binding.loginPhone.getText().toString());
            parameters.put("code", binding.smsCode.getText().toString());
            parameters.put("phone1", binding.loginPhone2.getText().toString());
            parameters.put("code1", binding.smsCode2.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().editUserPhone(ObservableUtil.getRequestBody(parameters)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // On success the screen just closes; nothing is stored locally.
                    finish();
                }
            });
        });
    }

    private void sendSms(String phone) {
        //发送验证码
        TextView button = sendCode;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("phone", phone);
        ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(parameters)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // 创建CountDownTimer对象
                timeCount = new TimeCount(60 * 1000, 1000, button);
                timeCount.start();
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                // The server's message is shown as a toast after the base class handles the
                // failure.
                ToastUtil.toastForShort(message);
            }
        });
    }

    class TimeCount extends CountDownTimer {
        // The button this countdown was started for; it hides the activity's field of that name.
        private final TextView sendCode;

        public TimeCount(long millisInFuture, long countDownInterval, TextView sendCode) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.sendCode = sendCode;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // onFinish restores the label and makes the button clickable again.
            if (sendCode != null) {
                sendCode.setText("点击发送");
                sendCode.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if (sendCode != null) {
                // Integer division truncates, so 59,500 ms left shows as "59s后重新获取". The button
                // stays unclickable for every tick.
                sendCode.setClickable(false);
                sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
            }
        }
    }
}
