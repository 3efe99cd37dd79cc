// Stand-in for the JVerification SDK (carrier one-key sign-in, not available here): its sign-in page answers a locally made token for a fixed number.
package cn.jiguang.verifysdk.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class JVerificationInterface {

    /** Stand-in only: the number this device is taken to have; the sign-in token is "jv-" + it. */
    public static final String PHONE = "13800138000";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static boolean initSuccess;
    private static JVerifyUIConfig uiConfig;
    private static Dialog authPage;

    public static void setDebugMode(boolean enable) {
    }

    /** Succeeds with the SDK's code 8000. */
    public static void init(Context context, RequestCallback<String> callback) {
        initSuccess = true;
        HANDLER.post(() -> callback.onResult(8000, "init success"));
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Succeeds with the SDK's code 7000. */
    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        HANDLER.post(() -> listener.onResult(7000, "preLogin success", null));
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /**
     * Shows the sign-in page: the masked number, the login button and the custom views. The button
     * answers 6000 with the token "jv-" + PHONE; leaving with Back answers 6002.
     */
    public static void loginAuth(Context context, VerifyListener listener) {
        dismissLoginAuthActivity();
        JVerifyUIConfig config = uiConfig != null ? uiConfig : new JVerifyUIConfig.Builder().build();
        Dialog page = new Dialog(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setPadding(60, 60, 60, 60);
        TextView nav = new TextView(context);
        nav.setText(config.navText);
        TextView number = new TextView(context);
        number.setText(PHONE.substring(0, 3) + "****" + PHONE.substring(7));
        number.setTextSize(22);
        Button login = new Button(context);
        login.setText(config.logBtnText);
        login.setOnClickListener(v -> {
            authPage = null;
            page.dismiss();
            listener.onResult(6000, "jv-" + PHONE, "CM", null);
        });
        column.addView(nav);
        column.addView(number);
        column.addView(login);
        root.addView(column, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View view : config.customViews) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            root.addView(view);
        }
        page.setContentView(root);
        page.setOnCancelListener(d -> {
            authPage = null;
            listener.onResult(6002, "用户取消获取loginToken", "CM", null);
        });
        authPage = page;
        page.show();
    }

    public static void dismissLoginAuthActivity() {
        if (authPage != null) {
            authPage.dismiss();
            authPage = null;
        }
    }
}
