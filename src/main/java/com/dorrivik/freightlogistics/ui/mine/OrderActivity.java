/*
 * Hosts an order-list fragment at R.id.web_fra and configures it from the launch extras. The type
 * extra picks the title and is handed to the HomeOrderFra. The id extra is compared with the
 * stored userId to mark whether another user's records are being viewed.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityOrderBinding;
import com.dorrivik.freightlogistics.ui.fra.HomeOrderFra;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.SharePrefUtil;

/**
 * 订单
 */
public class OrderActivity extends BaseActivity<ActivityOrderBinding> {
    private int type;//1我的举报 2申请历史 3、4订单
    public boolean isOther=false;//是否是查看别人的
    public String uid;
    @Override
    protected ActivityOrderBinding getBinding() {
        return ActivityOrderBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Defaults to 1 (my reports). Values outside 1 to 4 leave the title unset but are still
        // passed to the fragment.
        type = getIntent().getIntExtra("type", 1);
        uid = getIntent().getStringExtra("id");
        if (type == 1) {
            baseBinding.title.setText("我的举报");
        } else if (type == 2) {
            baseBinding.title.setText("申请历史");
        } else if (type == 3) {
            baseBinding.title.setText("订单");
        } else if (type == 4) {
            baseBinding.title.setText("订单");
        }
        // The fragment comes from the layout, so the cast requires web_fra to hold a HomeOrderFra.
        HomeOrderFra fra = (HomeOrderFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        fra.setType(type);

        // A missing id counts as another user's: the extra reads null while the stored default is
        // "", and TextUtils.equals(null, "") is false.
        if (!TextUtils.equals(uid, SharePrefUtil.getString("userId",""))){
            isOther=true;
        }
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }
}
