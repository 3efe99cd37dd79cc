/*
 * Subclasses the JzvdStd player only to make its Wi-Fi warning hook do nothing; both constructors
 * pass straight through, so it can be created from code or XML.
 */
package com.dorrivik.freightlogistics.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class JZVideoPlayer extends JzvdStd {


    public JZVideoPlayer(Context context) {
        super(context);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void showWifiDialog() {
        //不弹出非wifi提示框
    }

}
