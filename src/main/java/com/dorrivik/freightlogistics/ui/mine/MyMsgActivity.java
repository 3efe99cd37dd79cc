/*
 * Hosts the message list in the fragment at R.id.frame and adds a title-bar button that marks
 * every message read. Pressing it opens a confirmation dialog. On confirm, the activity finds that
 * fragment as HomeMsgFra and calls its saveCustMsgReadAll, so the request and any list update
 * happen inside the fragment.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityMyMsgBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.fra.HomeMsgFra;
import com.dorrivik.mylibrary.base.BaseActivity;

/**
 * 我的-消息
 */
public class MyMsgActivity extends BaseActivity<ActivityMyMsgBinding> {
    @Override
    protected ActivityMyMsgBinding getBinding() {
        return ActivityMyMsgBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("消息");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("一键已读");
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(v -> {
            new NormalDialog(mContext, "确定设置成全部已读", null, "取消", "确定", new ComentLister() {
                @Override
                public void comfir(Object object, String value) {
                    // The cast requires the frame to hold a HomeMsgFra when the dialog is
                    // confirmed.
                    HomeMsgFra msgFra = (HomeMsgFra) getSupportFragmentManager().findFragmentById(R.id.frame);
                    msgFra.saveCustMsgReadAll();
                }
            }).show();
        });
    }

    @Override
    protected void getList() {

    }
}
