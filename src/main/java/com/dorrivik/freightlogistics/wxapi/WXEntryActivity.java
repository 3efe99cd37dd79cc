/*
 * WeChat delivers requests and responses to this app through this activity. Both onCreate and
 * onNewIntent hand the incoming intent to api.handleIntent, which calls back onReq or onResp.
 * onResp shows a long toast with the fields of subscribe-message, mini-program, business-view and
 * business-webview results. For an auth response it posts a WxEvent carrying the auth code on the
 * default EventBus for subscribers elsewhere. Each callback ends by finishing the activity, so it
 * stays open only while one intent is handled.
 */
package com.dorrivik.freightlogistics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dorrivik.mylibrary.bean.WxEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it without a null check, so it relies on onCreate
     * having run first.
     */
    private IWXAPI api;

    private static String TAG = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The boolean argument is the SDK's signature-check flag, passed here as false.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        handler = new MyHandler(this);

        // An exception from a malformed launch intent is printed instead of crashing onCreate;
        // onNewIntent has no such guard.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyHandler handler;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.e("TAD", "onReq:" + req.getType());
        // Any request type other than these two falls to default and is ignored, but the activity
        // is still finished below.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                goToGetMsg();
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        // Finishing after every request stops this entry activity from staying on the back stack
        // once WeChat's request is handled.
        finish();
    }

    //第三方发送到微信请求处理后的响应结果
    @Override
    public void onResp(BaseResp resp) {
        Log.e("TAD", "onResp:" + resp.errCode + "===" + resp.getType());
        // Each block compares the type code on its own and casts resp to the matching response
        // subclass. The cast holds only because the type code selects the subclass, and at most
        // one block can match a given response.
        if (resp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
            Toast.makeText(this, String.format("openid=%s\ntemplate_id=%s\nscene=%d\naction=%s\nreserved=%s", ((SubscribeMessage.Resp) resp).openId, ((SubscribeMessage.Resp) resp).templateID, ((SubscribeMessage.Resp) resp).scene, ((SubscribeMessage.Resp) resp).action, ((SubscribeMessage.Resp) resp).reserved), Toast.LENGTH_LONG).show();
        }
        //启动小程序回调结果
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s", ((WXLaunchMiniProgram.Resp) resp).openId, ((WXLaunchMiniProgram.Resp) resp).extMsg, ((WXLaunchMiniProgram.Resp) resp).errStr), Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW) {
            Toast.makeText(this, String.format("openid=%s\nextMsg=%s\nerrStr=%s\nbusinessType=%s", ((WXOpenBusinessView.Resp) resp).openId, ((WXOpenBusinessView.Resp) resp).extMsg, ((WXOpenBusinessView.Resp) resp).errStr, ((WXOpenBusinessView.Resp) resp).businessType), Toast.LENGTH_LONG).show();
        }

        if (resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {
            // The ret value printed here is the errCode inherited from BaseResp.
            Toast.makeText(this, String.format("businessType=%d\nresultInfo=%s\nret=%d", ((WXOpenBusinessWebview.Resp) resp).businessType, ((WXOpenBusinessWebview.Resp) resp).resultInfo, ((WXOpenBusinessWebview.Resp) resp).errCode), Toast.LENGTH_LONG).show();
        }
        //授权回调
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // The code is posted without checking errCode, so subscribers get whatever code the
            // response carries, whether the user approved or not.
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            EventBus.getDefault().post(new WxEvent(authResp.code));
        }

        finish();
    }


    private void goToGetMsg() {
        finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // Assumes the shown message carries a WXAppExtendObject; any other media type makes this
        // cast throw ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        String description = wxMsg.description;
        String extInfo = obj.extInfo;
        String filePath = obj.filePath;

        finish();
    }


    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity in memory; handleMessage just logs the message code.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<WXEntryActivity> wxEntryActivityWeakReference;

        public MyHandler(WXEntryActivity wxEntryActivity) { //当前activity对象
            wxEntryActivityWeakReference = new WeakReference<>(wxEntryActivity);
        }


        @Override
        public void handleMessage(Message msg) {
            Log.e("TAD", "handleMessage:" + msg.what);
        }
    }


}
