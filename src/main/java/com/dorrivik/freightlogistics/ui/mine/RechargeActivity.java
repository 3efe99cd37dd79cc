/*
 * Recharges the user's balance. The submit button checks the entered amount and sends it with the
 * chosen pay type to the server, and payMoney passes the returned prepay data to Alipay or WeChat
 * depending on payType. payType is state shared between the radio group, which sets it, and
 * payMoney, which reads it when the server answers. Alipay outcomes come back as PayEvent posts
 * that onMessageEvent handles on the main thread, closing the screen on type 1. The right-hand
 * title text opens a picker, and onActivityResult copies the picked item's money into the amount
 * field.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityRechargeBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//充值
public class RechargeActivity extends BaseActivity<ActivityRechargeBinding> {

    /**
     * "1" selects WeChat and "2" selects Alipay; it starts as "1", so WeChat is used until the
     * radio group reports another choice.
     */
    private String payType = "1";

    @Override
    protected ActivityRechargeBinding getBinding() {
        return ActivityRechargeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("充值");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("充值返券");
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 14);
            intent.putExtra("isSelect", true);
            // Request code 112 is the value onActivityResult checks before reading the picked item
            // back.
            startActivityForResult(intent, 112);

        });


        binding.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.rbWechat) {
                    payType = "1";
                } else if (checkedId == R.id.rbAlipay) {
                    payType = "2";
                }
            }
        });
        binding.btnSubmit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(binding.numTixian.getText())) {
                return;
            }
            // intValue drops the fraction, so an entry such as 0.5 becomes 0 and the click is
            // ignored without a message.
            if (new BigDecimal(binding.numTixian.getText().toString()).intValue() <= 0) {
                return;
            }
            if (TextUtils.isEmpty(payType)) {
                ToastUtil.toastForShort("请选择支付方式");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("money", binding.numTixian.getText().toString());
            map.put("payType", payType);
            map.put("appXcx", "1");
            // The server's reply goes straight to payMoney, which reads payType at reply time, so
            // that selection decides the payment branch.
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveUserChong(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    payMoney(bean);
                }
            });
        });
    }


    private void payMoney(ResultBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals("2", payType)) {
            if (TextUtils.isEmpty(bean.prepayInfo1)) {
                return;
            }

            // payV2 blocks while the Alipay flow runs, so it is called on a new thread;
            // resultStatus "9000" is posted as PayEvent(1) and any other status as PayEvent(2).
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    Map<String, String> result = alipay.payV2(bean.prepayInfo1, true);
                    if (TextUtils.equals("9000", result.get("resultStatus"))) {
                        EventBus.getDefault().post(new PayEvent(1));
                    } else {
                        EventBus.getDefault().post(new PayEvent(2));
                    }
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (TextUtils.equals("1", payType)) {
            WxPaybean wxPaybean = bean.prepayInfo2;
            // With no WeChat prepay data or no appid, PayEvent(1) is posted and onMessageEvent
            // closes the screen without opening WeChat.
            if (wxPaybean == null || TextUtils.isEmpty(wxPaybean.appid)) {

                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            // The API is created for the appid sent by the server; if WeChat is not installed the
            // user is told and no request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxPaybean.appid, false);
            if (!api.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq payReq = new PayReq();
            payReq.appId = wxPaybean.appid;
            payReq.partnerId = wxPaybean.partnerid;
            payReq.prepayId = wxPaybean.prepayid;
            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments; the
            // other fields are copied unchanged from the server reply.
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = wxPaybean.noncestr;
            payReq.timeStamp = wxPaybean.timestamp;
            payReq.sign = wxPaybean.sign;
            api.sendReq(payReq);
        }
    }


    /**
     * MAIN thread mode makes finish() run on the UI thread even when the event was posted from the
     * Alipay worker thread; type 2 leaves the screen open for another try.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 112 that carries data is read; its "bean" extra's money replaces
        // the amount field text.
        if (requestCode == 112 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            binding.numTixian.setText(bean.money);
        }
    }

}
