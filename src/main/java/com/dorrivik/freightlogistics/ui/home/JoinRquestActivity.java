/*
 * Driver registration screen, titled "driver registration": it inflates its layout and sets the
 * title, and its load and listener hooks do nothing, so it makes no requests and handles no input.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityJoinRequestBinding;
import com.dorrivik.mylibrary.base.BaseActivity;

public class JoinRquestActivity extends BaseActivity<ActivityJoinRequestBinding> {

    @Override
    protected ActivityJoinRequestBinding getBinding() {
        return ActivityJoinRequestBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("司机注册");

    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }
}
