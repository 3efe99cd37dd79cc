/*
 * Runs one phone-based sign-in screen in four modes picked by the "type" intent extra: SMS-code
 * login (1), password login (2), password reset (3) and registration (4). init reads the mode,
 * builds the clickable agreement line and hides or relabels views to suit it. initListener wires
 * the buttons; one submit handler validates input and hands a phone-only map to the request method
 * for the mode. Successful logins and registration store three session values in shared
 * preferences and open HomeActivity in a cleared task. In mode 1 a one-key login page from the
 * verification SDK may open on top, styled by setUIConfig, and the timeCount field drives the
 * resend-code countdown until onDestroy cancels it.
 */
package com.dorrivik.freightlogistics.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.PrivacyBean;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityLoginBinding;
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

public class LoginActivity extends BaseActivity<ActivityLoginBinding> {
    /**
     * Screen mode, read once in init. The layout branches in init, the submit checks and the
     * dispatch switch all read it; a value outside 1–4 keeps the default layout and makes submit
     * send nothing once the checks pass.
     */
    private int type;
    /**
     * Countdown for the send-code button, created on each successful SMS send; it stays null until
     * the first one, which is why onDestroy checks it.
     */
    private TimeCount timeCount;

    @Override
    protected ActivityLoginBinding getBinding() {
        return ActivityLoginBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The base layout's title and status-bar views are hidden; this screen shows its own
        // heading in binding.text instead.
        baseBinding.titleLayout.setVisibility(View.GONE);
        baseBinding.statusBar.setVisibility(View.GONE);

        // A launch with no extra falls back to 1, so it opens SMS-code login.
        type = getIntent().getIntExtra("type", 1);
        // Only SMS-code login (mode 1) offers the one-key page, so switching to another mode from
        // it does not bring it back. It does nothing unless the verification SDK reports a
        // successful init.
        if (type == 1) {
            oneKeyLogin();
        }
        // LinkMovementMethod is what routes taps to the ClickableSpans set below; without it the
        // two titles would be coloured but would not open their pages.
        binding.checkbox.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意《用户协议》和《隐私条款》");
        // Searching for the closing mark from index 12 skips the first one at 11 and finds the
        // second at 18; adding 1 makes the exclusive span end 19, the text's length, so the mark
        // is included.
        int secondIndex = "已阅读并同意《用户协议》和《隐私条款》".indexOf("》", 12) + 1;
        // Covers characters 6 up to 12, the first bracketed title, and opens WebActivity with id
        // "1"; setSpan's end index is exclusive.
        spannableStringBuilder.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("id", "1");
                startActivity(intent);
            }
        }, 6, 12, 0);
        // Covers characters 13 up to secondIndex (19), the second bracketed title, and opens
        // WebActivity with id "2".
        spannableStringBuilder.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(@NonNull View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("id", "2");
                startActivity(intent);
            }
        }, 13, secondIndex, 0);
        binding.checkbox.setText(spannableStringBuilder);

        if (type == 1) {
            //验证码登录

            try {
                // The finally block runs even if setting the heading throws, so mode 1 always ends
                // up with only the phone and SMS fields and a "登录" button.
                binding.text.setText("欢迎登录示例物流");
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                binding.layoutPwd.setVisibility(View.GONE); // 隐藏密码输入区域
                binding.line.setVisibility(View.GONE);
                binding.btnSubmit.setText("登录");
            }

        } else if (type == 2) {
            //密码登录
            binding.text.setText("请输入账号密码");
            // Password mode hides the SMS area and shows text2, whose listener reopens mode 1;
            // text3 becomes the forgot-password entry, which the listener turns into mode 3.
            binding.layoutSms.setVisibility(View.GONE);
            binding.line.setVisibility(View.GONE);
            binding.btnSubmit.setText("登录");
            binding.text2.setVisibility(View.VISIBLE);
            binding.text3.setText("忘记密码");
            binding.text3.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.l_3, 0, 0);
        } else if (type == 3) {
            //忘记密码
            binding.text.setText("请设置新密码");
            // Nothing here hides the SMS or password area, so reset keeps both, matching the
            // submit checks that require a code and a new password.
            binding.btnSubmit.setText("确定");
            binding.text3.setVisibility(View.GONE);
        } else if (type == 4) {
            //注册
            binding.text.setText("请进行注册");
            // Registration also keeps both the SMS and password areas; only text3 is hidden.
            binding.btnSubmit.setText("注册");
            binding.text3.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {
        // Agreement consent lives in the view's selected flag, not a checked state; submit reads
        // isSelected, so toggling here is the only way to pass that check.
        binding.checkbox.setOnClickListener(v -> {
            binding.checkbox.setSelected(!binding.checkbox.isSelected());
        });
        // Reopens the screen in SMS mode and finishes this one, so Back does not return to the
        // password screen.
        binding.text2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
        });

        binding.text3.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // From mode 1 this opens password login; from any other mode it opens password reset.
            intent.putExtra("type", type == 1 ? 2 : 3);
            startActivity(intent);
            // Reads back the mode just set: for reset (3) this screen stays, so finishing the
            // reset returns to password login; for mode 2 this screen is replaced.
            if (intent.getIntExtra("type", -1) != 3) {
                finish();
            }

        });

        // The selected flag tracks whether the password is shown: selected means the
        // visible-password input type and the open icon.
        binding.loginPwdState.setOnClickListener(v -> {
            if (binding.loginPwdState.isSelected()) {
                binding.loginPwdState.setSelected(false);
                binding.loginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                binding.loginPwdState.setImageResource(R.mipmap.login_pwd_close);
            } else {
                binding.loginPwdState.setSelected(true);
                binding.loginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                binding.loginPwdState.setImageResource(R.mipmap.login_pwd_open);
            }
        });

        binding.sendCode.setOnClickListener(v -> {
            // Only emptiness is checked before sending; the phone format check runs only on
            // submit.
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
                    // Sixty seconds ticking each second; onTick shows whole seconds by integer
                    // division, e.g. 42,500 ms left shows "42s后重新获取".
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    // Shows the server's message after the base callback's own failure handling.
                    ToastUtil.toastForShort(msg);
                }
            });
        });


        // Checks run in a fixed order (agreement, phone present, phone format, code, password),
        // and the first failure toasts and stops the request.
        binding.btnSubmit.setOnClickListener(v -> {
            if (!binding.checkbox.isSelected()) {
                ToastUtil.toastForShort("请同意我们的协议");
                return;
            }
            if (TextUtils.isEmpty(binding.loginPhone.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            if (!BaseUtil.isMobile(binding.loginPhone.getText().toString())) {
                ToastUtil.toastForShort("请输入正确手机号");
                return;
            }
            // Modes 1, 3 and 4 need an SMS code; password login does not.
            if (type != 2) {
                if (TextUtils.isEmpty(binding.smsCode.getText())) {
                    ToastUtil.toastForShort("验证码不能为空");
                    return;
                }
            }
            // Modes 2, 3 and 4 need a password that also passes BaseUtil.isValidPassword; SMS
            // login skips both checks.
            if (type != 1) {
                if (TextUtils.isEmpty(binding.loginPwd.getText())) {
                    ToastUtil.toastForShort("密码不能为空");
                    return;
                }
                if (!BaseUtil.isValidPassword(binding.loginPwd.getText().toString())) {
                    ToastUtil.toastForShort("请输入6-8位数字和字母");
                    return;
                }
            }

            // The map starts with just the phone; each mode method adds its own fields: code for
            // 1, passwd for 2, newPasswd and code for 3, passwd and code for 4.
            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.loginPhone.getText().toString());
            switch (type) {
                case 1:
                    userMsgLogin(map);
                    break;
                case 2:
                    userPasswdLogin(map);
                    break;
                case 3:
                    resetPassword(map);
                    break;
                case 4:
                    custRegister(map);
                    break;
            }
        });
    }

    /**
     * Sends phone and code; on success saves the app token, user id and IM token under "token",
     * "userId" and "userSig". There is no onFailure override, so failures get only the base
     * callback's handling.
     */
    private void userMsgLogin(Map<String, Object> map) {
        map.put("code", binding.smsCode.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().userMsgLogin(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                SharePrefUtil.saveString("token", result.apptoken);
                SharePrefUtil.saveString("userId", result.uid);
                SharePrefUtil.saveString("userSig", result.imtoken);
                Intent intent = new Intent(mContext, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK removes every login screen in the task, so Back from
                // home does not lead back here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same session storage and home start as SMS login, but it sends the password as "passwd".
     */
    private void userPasswdLogin(Map<String, Object> map) {

        map.put("passwd", binding.loginPwd.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().userPasswdLogin(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                SharePrefUtil.saveString("token", result.apptoken);
                SharePrefUtil.saveString("userId", result.uid);
                SharePrefUtil.saveString("userSig", result.imtoken);
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Stores nothing; success only finishes, which returns to the password screen that the text3
     * listener kept alive.
     */
    private void resetPassword(Map<String, Object> map) {

        map.put("newPasswd", binding.loginPwd.getText().toString());
        map.put("code", binding.smsCode.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().resetPassword(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                finish();
            }
        });
    }

    /**
     * Registration signs the user in directly, saving the same three values and opening home as
     * the login paths do.
     */
    private void custRegister(Map<String, Object> map) {
        map.put("passwd", binding.loginPwd.getText().toString());
        map.put("code", binding.smsCode.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().custRegister(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                SharePrefUtil.saveString("token", result.apptoken);
                SharePrefUtil.saveString("userId", result.uid);
                SharePrefUtil.saveString("userSig", result.imtoken);
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Starts a pre-login with a 5000 ms timeout; everything else happens in its callback.
     */
    private void oneKeyLogin() {
        if (JVerificationInterface.isInitSuccess()) {
            JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
                @Override
                public void onResult(int code, @Nullable String content, JSONObject jsonObject) {
                    // Runs for any pre-login result code: it clears the cache, applies the custom
                    // page config, then opens the auth page.
                    JVerificationInterface.clearPreLoginCache();
                    setUIConfig();
                    // setUIConfig runs just before this call so the page opens with that styling
                    // and its two custom links.
                    JVerificationInterface.loginAuth(mContext, new VerifyListener() {

                        @Override
                        public void onResult(int code, String content, String operator, JSONObject jsonObject) {
                            // Only code 6000 goes on: the returned content is posted as "token" to
                            // appUserPhoneLogin, and any other code is only logged.
                            if (code == 6000) {
                                Log.e("TAD", "code=" + code + ",operator=" + operator);
                                Map<String, Object> map = new HashMap<>();
                                map.put("token", content);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().appUserPhoneLogin(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                                    @Override
                                    public void onResponse(ResultBean<String> result) {
                                        super.onResponse(result);
                                        SharePrefUtil.saveString("token", result.apptoken);
                                        SharePrefUtil.saveString("userId", result.uid);
                                        SharePrefUtil.saveString("userSig", result.imtoken);
                                        // Like the other login paths, this start clears the task.
                                        Intent intent = new Intent(mContext, HomeActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            } else {
                                Log.e("TAD", "code=" + code + ", message=" + content);
                            }
                        }
                    });
                }

            });
        }
    }

    /**
     * Builds a custom view with two links and hands it, with the agreement entries and styling, to
     * the SDK before loginAuth shows the page.
     */
    private void setUIConfig() {
        LayoutOnekeyBinding layoutBinding = LayoutOnekeyBinding.inflate(getLayoutInflater());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the custom links 550 dp below the top of the auth page, converted to pixels for
        // the current screen.
        lp.setMargins(0, BaseUtil.dpToPx(550), 0, 0);
        layoutBinding.getRoot().setLayoutParams(lp);
        // Dismissing the SDK page leaves this SMS login screen in view.
        layoutBinding.text2.setOnClickListener(v -> {
            JVerificationInterface.dismissLoginAuthActivity();
        });
        // Closes the SDK page and replaces this screen with password login.
        layoutBinding.text3.setOnClickListener(v -> {
            JVerificationInterface.dismissLoginAuthActivity();
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();
        });
        // Agreement links use the server base from RetrofitClient.ip() with the same ids, 1 and 2,
        // that the in-app spans pass to WebActivity.
        PrivacyBean privacyBean = new PrivacyBean("用户协议", RetrofitClient.ip() + "display/agreement?id=1", "和");
        PrivacyBean privacyBean1 = new PrivacyBean("隐私协议", RetrofitClient.ip() + "display/agreement?id=2", " ");
        List<PrivacyBean> list = new ArrayList<>();
        list.add(privacyBean);
        list.add(privacyBean1);
        // The agreement box starts unchecked, and the toast given to enableHintToast is the SDK's
        // hint when login is tapped without consent.
        JVerificationInterface.setCustomUIWithConfig(new JVerifyUIConfig.Builder()
                .setNavColor(Color.TRANSPARENT)
                .setNavText("欢迎登录示例物流")
                .setNavTextColor(0xFF333333)
                .setNavReturnBtnHidden(true)
                .setLogoHidden(true)
                .setNumberColor(0xFF333333)
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextColor(0XFFFFFFFF)//登录按钮文字颜色
                .setLogBtnImgPath("rect_main_50")//登录按钮背景
                .setLogBtnHeight(50)//登录按钮高度
                .setPrivacyNameAndUrlBeanList(list)//协议内容链接
                .setUncheckedImgPath("radio_off2")//取消协议勾选背景
                .setCheckedImgPath("radio_on2")//协议勾选背景
                .setSloganTextColor(0XFF999999)
                .setNumFieldOffsetY(170)
                .setSloganOffsetY(230)
                .setLogBtnOffsetY(254)
                .setNumberSize(22)//手机号码字号
                .setPrivacyState(false)//协议是否默认勾选
                .setNavTransparent(false)//protocol页导航栏背景是否透明
                .setPrivacyWithBookTitleMark(true)//协议选项是否带书名号
                .setPrivacyMarginB(300)
                .setPrivacyMarginR(30)
                .setPrivacyMarginL(30)
                .setPrivacyTextSize(12)//协议字号
                .setAppPrivacyColor(0XFF333333, 0XFFFE6601)//设置协议文字颜色
                .setPrivacyOffsetY(30)
                .enableHintToast(true, Toast.makeText(mContext, "请阅读并同意协议", Toast.LENGTH_SHORT))
                .addCustomView(layoutBinding.getRoot(), false, null)
                .setPrivacyCheckboxSize(15)//协议勾选按钮宽高
                .setStatusBarColorWithNav(true)//状态栏跟导航栏一致
                .setNavTextBold(true)
                .setNavTextColor(0XFF222222)
                .setPrivacyNavColor(0XFFFFFFFF) //设置protocol页导航栏颜色

                .setPrivacyNavTitleTextColor(0xFF333333) //设置protocol页标题文字颜色
                .setPrivacyNavTitleTextSize(18)//设置protocol页标题文字大小
                .setPrivacyNavReturnBtnPath("ic_back")//返回图标
                .setPrivacyStatusBarColorWithNav(true)
                .build());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the views of a destroyed screen; the null
        // check covers the case where no code was ever sent.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * A non-static inner class, so its callbacks reach the enclosing activity's binding directly.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时间
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        //计时完毕时触发
        public void onFinish() {
            // Restores the button label and makes it clickable again, allowing a new send.
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        //计时过程显示
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so resends stay blocked until onFinish.
            binding.sendCode.setClickable(false);
            binding.sendCode.setText((millisUntilFinished / 1000) + "s后重新获取");
        }
    }

}
