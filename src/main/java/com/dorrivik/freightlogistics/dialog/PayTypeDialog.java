/*
 * Lets the user pick a payment method for a shown price and reports the choice. A radio group maps
 * its checked button to payType "1", "2" or "3". The submit button dismisses the dialog and passes
 * that code as comfir's second argument. payMoney takes a payment map and, depending on payType,
 * starts an Alipay PayTask on a worker thread, sends a WeChat PayReq, or posts a PayEvent
 * directly. The Alipay result returns through mHandler, which posts the same PayEvent(1).
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogPaytypeBinding;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayTypeDialog extends Dialog {


    DialogPaytypeBinding binding;

    private Context context;
    /**
     * Defaults to "1", the code the rbWechat button also sets, so submitting without a change in
     * the group reports "1".
     */
    private String payType = "1";

    public PayTypeDialog(Context context, String price, final ComentLister comentLister) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
        binding = DialogPaytypeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.dimAmount = 0.5f;
        this.getWindow().setAttributes(p);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(view -> dismiss());

        binding.tvPrice.setText(price);

        // Any checked id other than the three known buttons leaves payType unchanged.
        binding.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rbWechat) {
                    payType = "1";
                } else if (i == R.id.rbAlipay) {
                    payType = "2";
                } else if (i == R.id.rbYue) {
                    payType = "3";
                }
            }
        });

        binding.btnSubmit.setOnClickListener(view -> {
            dismiss();
            if (TextUtils.isEmpty(payType)) {
                ToastUtil.toastForShort("请选择支付方式");
                return;
            }
            if (comentLister != null) {
                comentLister.comfir(null, payType);
            }
        });


    }


    /**
     * Returns at once for a null map. Each branch also returns early when its required data is
     * missing: an empty zfbPay for "2", or an empty appid for "1", which posts PayEvent(1)
     * instead.
     */
    private void payMoney(ListBean.PayMap payMap) {
        if (payMap == null) return;
        if (TextUtils.equals("2", payType)) {
            if (TextUtils.isEmpty(payMap.zfbPay)) return;
            final String orderInfo = payMap.zfbPay;
            // payV2 blocks until the payment flow ends, so it runs on a new thread and hands its
            // result map to mHandler as a message with what = 1.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (TextUtils.equals("1", payType)) {
            WxPaybean bean = payMap.payMap;
            // payMap.payMap must be non-null for code "1", since its appid is read directly.
            if (TextUtils.isEmpty(bean.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, bean.appid, false);//app_id为你的应用ID
            // Without the WeChat app installed, only a toast appears; no request is sent and no
            // event is posted.
            if (!api.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq request = new PayReq();
            request.appId = bean.appid;
            request.partnerId = bean.partnerid;
            request.prepayId = bean.prepayid;
            // packageValue is a fixed literal, while every other request field is copied from the
            // bean the server supplied.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = bean.noncestr;
            request.timeStamp = bean.timestamp;
            request.sign = bean.sign;
            api.sendReq(request);
        } else if (TextUtils.equals("3", payType)) {
            // Code "3" has no external step, so its event is posted immediately.
            EventBus.getDefault().post(new PayEvent(1));
        }

    }


    // 支付宝
    private Handler mHandler = new Handler() {
        // The result map and what are ignored, so every Alipay outcome posts PayEvent(1). The
        // Handler is bound to the looper of the thread that constructs the dialog.
        @Override
        public void handleMessage(Message msg) {
            EventBus.getDefault().post(new PayEvent(1));

        }
    };


}
