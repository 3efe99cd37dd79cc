/*
 * Shows a support screen with an image and a phone line, both read from SharePrefUtil once in
 * init. The image source is stored under "getParam2" and the phone text under "getParam69".
 * Nothing is fetched and no view reacts to clicks.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityKefuBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;

/**
 * 联系客服
 */

public class KefuActivity extends BaseActivity<ActivityKefuBinding> {

    @Override
    protected ActivityKefuBinding getBinding() {
        return ActivityKefuBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.title.setText("联系客服");

        GlideUtil.loadImg(mContext, SharePrefUtil.getString("getParam2", null), binding.image);

        // With no stored value, the "" default leaves only the label.
        binding.text.setText("客服电话："+SharePrefUtil.getString("getParam69", ""));
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {

    }
}
