/*
 * Sets up a static order screen: it sets the title, gives the base layout the order background and
 * replaces the back icon with a white one. It loads no data and registers no listeners of its own.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityMyOrderBinding;
import com.dorrivik.mylibrary.base.BaseActivity;

/**
 * 我的-订单
 */
public class MyOrderActivity extends BaseActivity<ActivityMyOrderBinding> {
    private int type;

    @Override
    protected ActivityMyOrderBinding getBinding() {
        return ActivityMyOrderBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("我的订单");
        baseBinding.getRoot().setBackgroundResource(R.drawable.bg_order);
        baseBinding.leftText.setCompoundDrawablesWithIntrinsicBounds(com.dorrivik.mylibrary.R.mipmap.ic_back_white, 0, 0, 0);
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {
    }
}
