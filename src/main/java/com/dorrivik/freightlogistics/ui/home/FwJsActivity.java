/*
 * Shows four service-description tabs, each a WebFra page pointing at an agreement URL on the
 * app's server. titles and fragments are built in the same order, so tab i shows fragment i. Each
 * fragment's URL is set after setViewPager has attached it.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorrivik.freightlogistics.databinding.ActivityFwjsBinding;
import com.dorrivik.mylibrary.WebFra;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.RetrofitClient;

import java.util.ArrayList;

public class FwJsActivity extends BaseActivity<ActivityFwjsBinding> {

    @Override
    protected ActivityFwjsBinding getBinding() {
        return ActivityFwjsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("服务介绍");

        String[] titles = {
                "搬运",
                "拍照回单",
                "返程",
                "安心运"
        };

        ArrayList<Fragment> fragments = new ArrayList<>();
        WebFra moveFra = new WebFra();
        fragments.add(moveFra);
        WebFra photoFra = new WebFra();
        fragments.add(photoFra);
        WebFra returnFra = new WebFra();
        fragments.add(returnFra);
        WebFra maxFra = new WebFra();
        fragments.add(maxFra);
        binding.tab.setViewPager(binding.viewPager,titles,this,fragments);

        // Ids 4 to 7 follow the tab order: moving, photo receipt, return trip and worry-free
        // transport.
        moveFra.setUrl(RetrofitClient.ip() + "display/agreement?id=4");
        photoFra.setUrl(RetrofitClient.ip() + "display/agreement?id=5");
        returnFra.setUrl(RetrofitClient.ip() + "display/agreement?id=6");
        maxFra.setUrl(RetrofitClient.ip() + "display/agreement?id=7");

    }

    /**
     * No listeners and no data load are needed, since each tab's content comes from its URL.
     */
    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {

    }
}
