package com.dorrivik.mylibrary.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dorrivik.mylibrary.R;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer handler for ObservableUtil.addObservable. One instance may serve many requests. With a
 * Context it shows the loading dialog while requests run; with a SmartRefreshLayout it ends the
 * refresh and load-more when an answer comes.
 */
public abstract class SpotsCallBack<T> {
    public static final String CODE_OK = "200";
    /** The token is missing or no longer valid. */
    public static final String CODE_LOGOUT = "401";

    private Context context;
    private SmartRefreshLayout refreshLayout;
    private Dialog dialog;
    private int running;

    public SpotsCallBack() {
    }

    public SpotsCallBack(Context context) {
        this.context = context;
    }

    public SpotsCallBack(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Called only for a successful answer.
     */
    public void onResponse(ResultBean<T> resultBean) {
    }

    /**
     * A failed answer, or code "" when the request got no answer. Shows msg by default.
     */
    public void onFailure(String code, String msg) {
        ToastUtil.toastForShort(msg);
    }

    void onStart() {
        running++;
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_dialog);
            dialog.setContentView(R.layout.layout_dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void onAnswer(ResultBean<T> resultBean) {
        onEnd();
        if (resultBean != null && TextUtils.equals(CODE_OK, resultBean.code)) {
            onResponse(resultBean);
            return;
        }
        String code = resultBean == null ? "" : resultBean.code;
        String msg = resultBean == null ? "" : resultBean.msg;
        if (TextUtils.equals(CODE_LOGOUT, code)) {
            EventBus.getDefault().post(new RefreshEvent(-1));
        }
        onFailure(code, msg);
    }

    void onError(Throwable e) {
        onEnd();
        onFailure("", "网络连接失败，请稍后重试");
    }

    private void onEnd() {
        if (running > 0) {
            running--;
        }
        if (running == 0 && dialog != null && dialog.isShowing()
                && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
