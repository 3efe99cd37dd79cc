/*
 * Routes the app at launch. A stored token sends the user straight to HomeActivity. Otherwise
 * privacy consent is checked, with XieyiDialog shown until agreement is recorded, and the guide
 * banner loads its images from the server. Accepting the dialog sets the AMap privacy flags and
 * JCollectionAuth, then starts JVerification, whose callback records the agreement; declining
 * closes this screen. Leaving the guide, by swiping from the last image back to the first or by
 * pressing the button, opens LoginActivity and finishes this screen.
 */
package com.dorrivik.freightlogistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;

import com.amap.api.location.AMapLocationClient;
import com.dorrivik.freightlogistics.databinding.ActivityWelcomeBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.XieyiDialog;
import com.dorrivik.freightlogistics.ui.login.LoginActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动欢迎
 */
public class WelcomeActivity extends BaseActivity<ActivityWelcomeBinding> {
    /**
     * Last selected banner page. It starts at -1 so a first selection of 0 is never taken as
     * wrapping around.
     */
    private int currentIndex = -1;

    @Override
    protected ActivityWelcomeBinding getBinding() {
        return ActivityWelcomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String token = SharePrefUtil.getString("token", "");
        if (!TextUtils.isEmpty(token)) {
            startActivity(new Intent(mContext, HomeActivity.class));
            finish();
            // Returning here skips the consent check and the banner setup, since this screen is
            // already finishing.
            return;
        }
        // agreeYs is saved only in the JVerification init callback, so until that callback has run
        // the dialog appears again on the next launch.
        if (SharePrefUtil.getBoolean("agreeYs", false)) {
            JCollectionAuth.setAuth(mContext, true);
        } else {
            new XieyiDialog(mContext, new ComentLister() {
                @Override
                public void comfir(Object obj, String content) {

                    // AMap's privacy disclosure and agreement flags are set only after the user
                    // accepts.
                    AMapLocationClient.updatePrivacyShow(mContext, true, true);
                    AMapLocationClient.updatePrivacyAgree(mContext, true);

                    //设为true打开调试日志, 默认false
                    JVerificationInterface.setDebugMode(false);
                    //授权数据收集
                    JCollectionAuth.setAuth(mContext, true);
                    JVerificationInterface.init(mContext, new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String result) {
                            Log.e("TAD", code + "====" + result);
                            // Saved whatever code the callback reports.
                            SharePrefUtil.saveBoolean("agreeYs", true);
                        }
                    });
                }

                @Override
                public void cancel() {
                    super.cancel();
                    // Declining the dialog closes this screen.
                    finish();
                }
            }).show();
        }


        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.titleLayout.setVisibility(View.GONE);

        // The adapter starts with no images and auto-looping off. Pictures appear when setDatas
        // runs in the response below, and the user moves on only by swiping.
        binding.banner.setAdapter(new BannerImageAdapter<String>(null) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        GlideUtil.loadImg(mContext, data, holder.imageView);
                    }
                }).setIndicator(new CircleIndicator(mContext))
                .isAutoLoop(false);

        Map<String, Object> map = new HashMap<>();
        //获取启动页图片
        ObservableUtil.addObservable(RetrofitClient.getApiService().getAppYindaoImgs(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                // Each string in dataList is handed to GlideUtil as the image for one page.
                binding.banner.setDatas(bean.dataList);
            }
        });
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {
        binding.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The guide loops: swiping past the last image shows the first one.
                if (currentIndex == binding.banner.getRealCount() - 1 && position == 0) {
                    // With three images the real count is 3: once page 2 has been shown, a
                    // selection of page 0 means the user swiped past the end, so the login screen
                    // opens. Any other selection just records the page.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else {
                    currentIndex = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The button skips the rest of the guide and goes straight to login.
        binding.btnSubmit.setOnClickListener(v -> {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        });
    }
}
