/*
 * WeChat Pay reports results to the app through this activity. onCreate and onNewIntent pass the
 * intent to api.handleIntent, which calls onResp. Only pay responses are acted on: each shows a
 * short toast and posts a PayEvent on the default EventBus before the activity finishes.
 */
package com.dorrivik.freightlogistics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Unlike onCreate, this call is not wrapped in a try block.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAD", "WXPayEntryActivity:" + resp.errCode + resp.errStr);
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // errCode 0 is success and posts PayEvent(1). -2 is the SDK's user-cancel code. Cancel and
        // every other error both post PayEvent(2), so subscribers can tell them apart only by the
        // toast, not by the event.
        if (resp.errCode == 0) {
            ToastUtil.toastForShort("支付成功");
            EventBus.getDefault().post(new PayEvent(1));
        } else if (resp.errCode == -2) {
            ToastUtil.toastForShort("取消支付");
            EventBus.getDefault().post(new PayEvent(2));
        } else {
            ToastUtil.toastForShort("支付失败");
            EventBus.getDefault().post(new PayEvent(2));
        }
        finish();
    }
}
