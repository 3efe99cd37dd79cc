/*
 * A container page asks the server for a status and shows one of two child pages in its fl_layout
 * frame. getList posts type "1". A result with status "2" picks Fenghong2Fra, and anything else,
 * including a missing result, picks Fenghong1Fra; the result is handed to the chosen child. Both
 * event handlers rerun getList, so refresh events of type 20 and pay events of type 1 decide again
 * which child shows.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.FraFenhongBinding;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FenghongFra extends BaseFragment<FraFenhongBinding> {

    @Override
    protected FraFenhongBinding getBinding() {
        return FraFenhongBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");

        ObservableUtil.addObservable(RetrofitClient.getApiService().getRuhuiInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                if (bean.result != null && TextUtils.equals("2", bean.result.status)) {
                    Fenghong2Fra fenghong2Fra = new Fenghong2Fra();
                    fenghong2Fra.setData(bean.result);

                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    // replace removes any child already in fl_layout, so repeated reloads swap the
                    // page instead of stacking copies.
                    beginTransaction.replace(R.id.fl_layout, fenghong2Fra);
                    // Allowing state loss lets the swap go through when the response arrives after
                    // the fragment's state was saved, but the change is then not kept on restore.
                    beginTransaction.commitAllowingStateLoss();
                } else {
                    // A null result also lands here, and setData then receives null.
                    Fenghong1Fra fenghong1Fra = new Fenghong1Fra();
                    fenghong1Fra.setData(bean.result);

                    FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                    beginTransaction.replace(R.id.fl_layout, fenghong1Fra);
                    beginTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 20) {
            getList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            getList();
        }
    }
}
