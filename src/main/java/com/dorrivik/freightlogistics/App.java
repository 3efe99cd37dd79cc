package com.dorrivik.freightlogistics;

import android.app.Application;

import com.dorrivik.mylibrary.util.ToastUtil;

/**
 * Gives the library utilities (toasts, preferences, sounds) the application context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.mContext = this;
    }
}
