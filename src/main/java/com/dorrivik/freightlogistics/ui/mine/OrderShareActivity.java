/*
 * Shares an order-sharing invitation as a WeChat mini-program card sent to a chat, and opens a
 * refresh screen when llTap is tapped. Nothing is loaded on start. Each press of submit builds the
 * whole message again, reading the stored userId and userName so the mini-program page receives
 * them as query parameters.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityOrderShareBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享小程序
 */
public class OrderShareActivity extends BaseActivity<ActivityOrderShareBinding> {
    @Override
    protected ActivityOrderShareBinding getBinding() {
        return ActivityOrderShareBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        binding.submit.setOnClickListener(v -> {
            // A new API handle is made on every press and used only for this one sendReq call.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
            // The saved userId and userName go in as yaoId and nickname. If either was never
            // stored, the empty-string default given here is used in its place.
            miniProgramObj.path = "/pages/index/index?yaoId=" + SharePrefUtil.getString("userId", "") + "&nickname=" + SharePrefUtil.getString("userName", "");            //小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "订单共享";                    // 小程序消息title
            msg.description = "您和成员可互查订单（搬家订单除外）、地址薄。";               // 小程序消息desc
            // The launcher icon is the only image available for the card cover. It is decoded and
            // then turned into the thumbData bytes below.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);;      //小程序消息封面图片
            msg.thumbData = BaseUtil.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "miniProgram";
            req.message = msg;
            // WXSceneSession sends the card to a chat conversation rather than to Moments or
            // favourites.
            req.scene = SendMessageToWX.Req.WXSceneSession;   //会话
            api.sendReq(req);
        });

        binding.llTap.setOnClickListener(v -> {
            //跳转至刷新界面
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 6);
            startActivity(intent);
        });
    }

    @Override
    protected void getList() {

    }
}
