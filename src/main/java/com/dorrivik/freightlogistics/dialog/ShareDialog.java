/*
 * Shows a centred share dialog whose poster image URL comes from shared preferences, keyed by
 * `type`: 2 reads "shareHzImg1" and any other value reads "shareSjImg". Only for type 2 does the
 * constructor reveal `layout2` and four actions. These send a link to a WeChat chat or moments
 * through `sharetoWx`, save the poster bitmap through Glide, or copy the URL. Each action
 * dismisses the dialog, so every tap performs at most one action.
 */
package com.dorrivik.freightlogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.DialogShareBinding;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 分享弹框
 */
public class ShareDialog extends Dialog {
    /**
     * Kept so `sharetoWx`, which runs on a click after construction, can create the WeChat API and
     * decode the thumbnail.
     */
    private Context context;
    DialogShareBinding binding;

    public ShareDialog(Context context, int type) {
        super(context, R.style.Theme_dialog);
        this.context = context;

        getWindow().setGravity(Gravity.CENTER);
        binding = DialogShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The cast requires `context` to be an Activity; any other Context throws
        // ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080 px wide display gives 1080 *
        // 4 / 5 = 864 px.
        lp.width = d.getWidth() * 4 / 5;
        // The 0.5 dim only takes effect because FLAG_DIM_BEHIND is added two lines below.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(true);

        binding.close.setOnClickListener(v -> {
            dismiss();
        });
        // Assigned exactly once in either branch, so it is effectively final and the click lambdas
        // below can capture it.
        String codeUrl;
        // The four action views are made visible only in this branch; for other types the
        // constructor never shows them.
        if (type == 2) {
            binding.layout2.setVisibility(View.VISIBLE);
            binding.text1.setVisibility(View.VISIBLE);
            binding.text2.setVisibility(View.VISIBLE);
            binding.text3.setVisibility(View.VISIBLE);
            binding.text4.setVisibility(View.VISIBLE);
            codeUrl = SharePrefUtil.getString("shareHzImg1", "");
        } else {
            codeUrl = SharePrefUtil.getString("shareSjImg", "");
        }
        // Loads the poster preview from the same URL that the save and copy actions later use.
        GlideUtil.loadImg(context, codeUrl, binding.image);

        binding.text1.setOnClickListener(v -> {
            // A scene of 0 sends the link to a chat.
            sharetoWx(type, SendMessageToWX.Req.WXSceneSession);
            dismiss();
        });
        binding.text2.setOnClickListener(v -> {
            // A scene of 1 sends the link to moments.
            sharetoWx(type, SendMessageToWX.Req.WXSceneTimeline);
            dismiss();
        });
        binding.text3.setOnClickListener(v -> {
            // The poster is fetched as a bitmap, as the image view may still hold the placeholder.
            // The millisecond file name gives each save a new name.
            Glide.with(context).asBitmap().load(codeUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Runs on Glide's callback after the full bitmap has loaded, so the save
                    // happens after the dialog has closed.
                    BaseUtil.saveImg(context, resource, System.currentTimeMillis() + ".png");
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Reached when the URL is empty or the load fails; nothing is saved.
                    ToastUtil.toastForShort("保存失败");
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
            // Glide is bound to the Activity passed in, not to the dialog, so dismissing here does
            // not cancel the pending load.
            dismiss();
        });
        binding.text4.setOnClickListener(v -> {
            dismiss();
            // Copies the poster URL itself, not the image.
            BaseUtil.copy(context, codeUrl);
        });
    }

    /**
     * 分享到微信
     */
    private void sharetoWx(int type, int scene) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);

        // Builds a link message; `scene` decides whether it goes to a single chat or to moments.
        WXWebpageObject webpage = new WXWebpageObject();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // Type 1 links to the "shareSjImg" URL with one title; every other type links to
        // "shareHzImg1" with another.
        if (type == 1) {
            webpage.webpageUrl = SharePrefUtil.getString("shareSjImg", "");
            msg.title = " 邀请司机";
            msg.description = "邀请赚现金";
        } else {
            webpage.webpageUrl = SharePrefUtil.getString("shareHzImg1", "");
            msg.title = " 邀请货主";
            msg.description = "邀请赚现金";
        }

        // The app launcher icon is encoded into bytes as the link's preview thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = BaseUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every request carries the same fixed transaction tag, so replies cannot be told apart by
        // it.
        req.transaction = "webpage";
        req.message = msg;
        // 0: 好友, 1: 朋友圈
        req.scene = scene;
        // The return value of `sendReq` is not checked, so the dialog gives no feedback if the
        // send fails.
        api.sendReq(req);
    }
}
