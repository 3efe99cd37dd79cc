/*
 * Runs a one-tap phone login through the verification SDK. If the SDK has initialised, init does a
 * pre-login, styles the SDK's authorization page through setUIConfig and opens it with loginAuth.
 * A successful result's token is stored in accessToken and posted to appUserPhoneLogin. The
 * reply's app token, user id and IM token are saved to preferences, then HomeActivity opens and
 * this activity finishes. The activity's own layout also shows an agreement line with three
 * clickable spans that open WebActivity, two links to LoginActivity, and a submit button that
 * sends the stored token again while the agreement checkbox is selected.
 */
package com.dorrivik.freightlogistics.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityLoginOnekeyBinding;
import com.dorrivik.freightlogistics.databinding.LayoutOnekeyBinding;
import com.dorrivik.freightlogistics.ui.HomeActivity;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.MyClickSpan;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 极光一键登录
 */
public class OneKeyLoginActivity extends BaseActivity<ActivityLoginOnekeyBinding> {
    /**
     * Stays null until loginAuth reports code 6000. While it is empty, btnSubmit returns without
     * sending anything.
     */
    private String accessToken;//极光登陆的token

    @Override
    protected ActivityLoginOnekeyBinding getBinding() {
        return ActivityLoginOnekeyBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The status bar and title bar of the base layout are hidden, so this screen shows only
        // its own views.
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.titleLayout.setVisibility(View.GONE);
        try {
            binding.text.setText("欢迎登录星途物流");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // LinkMovementMethod is needed for taps on the ClickableSpans set below to reach their
            // onClick; without it the spans are only coloured.
            binding.checkbox.setMovementMethod(LinkMovementMethod.getInstance());
            // The offsets below count characters in this string (27 in all). Indices 6–11 hold
            // 《用户协议》, 13–18 hold 《隐私条款》 and 19–26 hold 《认证服务协议》. Changing the text means changing
            // all three ranges.
            SpannableStringBuilder span = new SpannableStringBuilder("已阅读并同意《用户协议》和《隐私条款》《认证服务协议》");
            span.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "用户协议");
                    intent.putExtra("id", "1");
                    startActivity(intent);
                }
            }, 6, 12, 0);
            span.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "隐私协议");
                    intent.putExtra("id", "2");
                    startActivity(intent);
                }
            }, 13, "已阅读并同意《用户协议》和《隐私条款》《认证服务协议》".indexOf("》", 12) + 1, 0);
            span.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("title", "认证服务协议");
                    intent.putExtra("id", "3");
                    startActivity(intent);
                }
            }, 19, 27, 0);
            binding.checkbox.setText(span);
            // Selected state, not checked state, serves as the agreement flag. Starting it as true
            // lets btnSubmit pass its agreement check until the user toggles it off.
            binding.checkbox.setSelected(true);
        }
        // If the SDK did not initialise, no authorization page opens and accessToken stays empty,
        // so btnSubmit does nothing.
        if (JVerificationInterface.isInitSuccess()) {
            //预登录后拉起授权页
            JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
                @Override
                public void onResult(final int code, final String content, JSONObject PreLoginJson) {
                    // This callback does not look at the pre-login code. It clears the cache and
                    // opens the authorization page whatever the result was.
                    JVerificationInterface.clearPreLoginCache();
                    // The UI config is set before loginAuth so the page that call opens uses the
                    // custom layout and privacy links.
                    setUIConfig();
                    JVerificationInterface.loginAuth(mContext, new VerifyListener() {
                        @Override
                        public void onResult(int code, String message, String operator, JSONObject verifyJson) {
                            Log.e("TAD", "code=" + code);
                            // Only code 6000 is treated as success; any other code is just logged
                            // and the user stays on the authorization page or this screen.
                            if (code == 6000) {
                                //拿到登录后的token，发送到自己的业务后台同需要才得能换取用户信息
                                Log.e("TAD", "code=" + code + ",operator=" + operator);
                                // Kept for btnSubmit, which sends it again if this login does not go through.
                                accessToken = message;
                                Map<String, Object> parameters = new HashMap<>();
                                parameters.put("token", message);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().appUserPhoneLogin(ObservableUtil.getRequestBody(parameters)), new SpotsCallBack<String>(mContext) {
                                    @Override
                                    public void onResponse(ResultBean<String> bean) {
                                        super.onResponse(bean);
                                        // The three preference keys receive apptoken, uid and
                                        // imtoken from the response. The same three saves appear
                                        // in btnSubmit's callback and must be kept in step with
                                        // these.
                                        SharePrefUtil.saveString("token", bean.apptoken);
                                        SharePrefUtil.saveString("userId", bean.uid);
                                        SharePrefUtil.saveString("userSig", bean.imtoken);
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        startActivity(intent);
                                        // Finishing here keeps the back button from returning to
                                        // the login screen after HomeActivity opens.
                                        finish();
                                    }
                                });
                            } else {
                                Log.e("TAD", "code=" + code + ", message=" + message);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 设置授权界面
     */
    private void setUIConfig() {
        // A fresh binding is inflated on each call, and its root is handed to the SDK as a custom
        // view on the authorization page.
        LayoutOnekeyBinding linkBinding = LayoutOnekeyBinding.inflate(getLayoutInflater());
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 550 dp top margin places the custom links below the SDK's number field and login
        // button.
        layoutParam.setMargins(0, BaseUtil.dpToPx(550), 0, 0);
        linkBinding.getRoot().setLayoutParams(layoutParam);

        // text2 closes only the authorization page, which leaves this activity's own layout
        // visible.
        linkBinding.text2.setOnClickListener(v -> {
            //隐藏授权页
            JVerificationInterface.dismissLoginAuthActivity();
        });

        // text3 closes the authorization page and opens LoginActivity with type 2, the same as
        // text3 in initListener.
        linkBinding.text3.setOnClickListener(v -> {
            JVerificationInterface.dismissLoginAuthActivity();
            //打开登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        });

        //填写隐私协议
        PrivacyBean privacyBean1 = new PrivacyBean("用户协议", RetrofitClient.ip() + "display/agreement?id=1", "和");
        PrivacyBean privacyBean2 = new PrivacyBean("隐私协议", RetrofitClient.ip() + "display/agreement?id=2", " ");
        List<PrivacyBean> bottomPrivacyBeanList = new ArrayList<>();
        bottomPrivacyBeanList.add(privacyBean1);
        bottomPrivacyBeanList.add(privacyBean2);

        //授权页面自定义
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setNavColor(Color.TRANSPARENT)
                .setNavText("欢迎登录星途物流")
                .setNavTextColor(0xff333333)
                .setNavReturnBtnHidden(true)
                .setLogoHidden(true)
                .setNumberColor(0xff333333)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("rect_main_50")
                .setLogBtnHeight(50)
                .setPrivacyNameAndUrlBeanList(bottomPrivacyBeanList)
                .setUncheckedImgPath("radio_off2")
                .setCheckedImgPath("radio_on2")
                .setSloganTextColor(0xff999999)
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(230)
                .setLogBtnOffsetY(254)
                .setNumberSize(22)
                .setPrivacyState(false)// 默认是否勾选
                .setNavTransparent(false)// 导航栏是否透明
                .setPrivacyWithBookTitleMark(true)// 隐私栏书名号
                .setPrivacyMarginB(350)//隐私条款距离底部margin
                .setPrivacyMarginR(30)//隐私条款距离右边margin
                .setPrivacyMarginL(30)//隐私条款距离左边margin
                .setPrivacyTextSize(12)// 协议文字大小
                .setAppPrivacyColor(0xff333333, 0xfffe6601)
                .setPrivacyOffsetY(30)
                .enableHintToast(true, Toast.makeText(mContext, "请阅读并同意协议", Toast.LENGTH_SHORT))
                .addCustomView(linkBinding.getRoot(), false, null)
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavTitleTextColor(0xff333333)
                .setPrivacyNavTitleTextSize(18)
                .setPrivacyNavReturnBtnPath("ic_back")
                .build();
        //设置授权页面
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    @Override
    protected void getList() {

    }


    @Override
    public void initListener() {
        // The checkbox's click listener flips its selected state by hand, because btnSubmit reads
        // isSelected rather than a checked state.
        binding.checkbox.setOnClickListener(v -> {
            binding.checkbox.setSelected(!binding.checkbox.isSelected());
        });
        binding.text2.setOnClickListener(v -> {
            //打开登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            // text2 and text3 both open LoginActivity and finish this screen; they differ only in
            // the type extra, 1 here and 2 below.
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        });
        binding.text3.setOnClickListener(v -> {
            //打开登录页面
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        });
        //提交登录
        binding.btnSubmit.setOnClickListener(v -> {
            // The agreement check comes first, so an unselected box shows the toast even when no
            // token exists yet.
            if (!binding.checkbox.isSelected()) {
                ToastUtil.toastForShort("请同意我们的协议");
                return;
            }
            // Without an accessToken from the authorization page nothing is sent and no message is
            // shown.
            if (TextUtils.isEmpty(accessToken)) {
                return;
            }
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("token", accessToken);
            // The request and success handling match the loginAuth callback in init: the three
            // values are saved, then HomeActivity opens and this activity finishes.
            ObservableUtil.addObservable(RetrofitClient.getApiService().appUserPhoneLogin(ObservableUtil.getRequestBody(parameters)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    SharePrefUtil.saveString("token", bean.apptoken);
                    SharePrefUtil.saveString("userId", bean.uid);
                    SharePrefUtil.saveString("userSig", bean.imtoken);
                    Intent intent = new Intent(mContext, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        });
    }
}
