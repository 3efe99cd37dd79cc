/*
 * Subclasses supply the binding, init, initListener and getList. getList reads pageNo and should
 * set totalPage from the answer. The order in onViewCreated means init runs before the listeners
 * are set. The isRegistered check stops a second registration, and onDestroyView unregisters so
 * that a recreated view can register again.
 */
package com.dorrivik.mylibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base page: getBinding inflates the view, then init and initListener run once for each created
 * view. The fragment receives EventBus events while its view exists. Paging works as in
 * BaseActivity.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    /**
     * The binding is replaced each time the view is created, so it belongs to the current view
     * only.
     */
    public VB binding;
    public int pageNo = 1;
    /**
     * totalPage stays 0 until a subclass sets it, and while it is 0 load-more never requests a
     * page.
     */
    public int totalPage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = getBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void refresh(SmartRefreshLayout refreshLayout) {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with pageNo 3 and totalPage 3 the load-more ends at once and no request
                // is sent.
                if (pageNo >= totalPage) {
                    refreshLayout.finishLoadMore(true);
                } else {
                    pageNo++;
                    getList();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so getList should replace the list rather than
                // append to it.
                pageNo = 1;
                getList();
            }
        });
    }

    /**
     * Reloads page 1 without the pull-down gesture.
     */
    public void autoRefresh() {
        pageNo = 1;
        getList();
    }

    protected abstract VB getBinding();

    protected abstract void init();

    public abstract void initListener();

    protected abstract void getList();

    /**
     * Subclasses override to handle the events they need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
    }
}
