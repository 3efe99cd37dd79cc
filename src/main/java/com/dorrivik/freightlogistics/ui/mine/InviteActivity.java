/*
 * Displays the invite-reward page. It only sets the title to 邀请有奖, and its listener and list hooks
 * are empty, so everything else shown comes from the inflated layout.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;

import com.dorrivik.freightlogistics.databinding.ActivityInviteBinding;
import com.dorrivik.mylibrary.base.BaseActivity;

/**我的-邀请有奖*/
public class InviteActivity extends BaseActivity<ActivityInviteBinding> {


    @Override
    protected ActivityInviteBinding getBinding() {
        return ActivityInviteBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("邀请有奖");
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }
}
