package com.dorrivik.mylibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    /**
     * The application context, set by the Application at start.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    /**
     * An empty text shows nothing.
     */
    public static void toastForShort(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
