/*
 * Loads the child categories of the category passed in the arguments and shows them as a wrapping
 * row of tabs above a ViewPager2 with one HomeCarTypeFra page each, keeping tab and page in step.
 * Tapping a tab moves the pager, and each page change highlights that tab and posts a CarTypeBean
 * on the EventBus that joins the parent category with the selected child. toIndex steps one page
 * left or right, or posts "leftOne" or "rightOne" at an edge. setSend asks for the current
 * selection to be posted, and getList's response delivers it later if the list has not loaded yet.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.adapter.TabAdapter;
import com.dorrivik.freightlogistics.databinding.LayoutViewpager2Binding;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.CarTypeBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @function 车型分类
 */
public class ViewPager2Fra extends BaseFragment<LayoutViewpager2Binding> {

    TabAdapter tabAdapter;
    ViewpagerAdapter pagerAdapter;
    ListBean listBean;
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Positions here match pager and tab positions, because all three are built from the same
     * dataList in the same order. Each response replaces the list as a whole.
     */
    private ArrayList<ListBean> lists = new ArrayList<>();
    /**
     * Set when setSend runs before any vehicle list has arrived, and cleared once the pending post
     * is made.
     */
    private boolean isSend = false;

    /**
     * The parent category travels as a Serializable argument under "bean", which init reads back.
     */
    public static ViewPager2Fra newInstance(ListBean listBean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", listBean);
        ViewPager2Fra fragment = new ViewPager2Fra();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    protected LayoutViewpager2Binding getBinding() {
        return LayoutViewpager2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Without arguments listBean stays null, and getList and the page callback then do
        // nothing.
        if (getArguments() != null) {
            listBean = (ListBean) getArguments().getSerializable("bean");
        }
        tabAdapter = new TabAdapter();
        tabAdapter.setSelectPos(0);
        binding.recycler.setAdapter(tabAdapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(getContext()));
        pagerAdapter = new ViewpagerAdapter(getChildFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(pagerAdapter);

        binding.viewPager.setUserInputEnabled(true);
        // With view-state saving off, a recreated pager does not restore an old position, so its
        // pages come from the fresh request in getList.
        binding.viewPager.setSaveEnabled(false);

        getList();
    }


    @Override
    public void initListener() {
        tabAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int pos) {
                binding.viewPager.setCurrentItem(pos);
            }
        });
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // With no parent category nothing is posted, and the tab highlight is not moved
                // either.
                if (listBean == null)
                    return;
                CarTypeBean carTypeBean = new CarTypeBean();
                carTypeBean.cateId1 = listBean.id;
                carTypeBean.cateName1 = listBean.name;
                carTypeBean.xiadtype = listBean.xiadtype;
                // The page position indexes lists directly. For example, page 2 posts the third
                // child category.
                carTypeBean.listBean = lists.get(position);
                EventBus.getDefault().post(carTypeBean);
                tabAdapter.setSelectPos(position);
                tabAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void getList() {
        // The context and child fragment manager used below need the fragment to be attached.
        if (!isAdded())
            return;
        if (listBean == null)
            return;
        Map<String, Object> data = new HashMap<>();
        data.put("cateId", listBean.id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarCate2List(ObservableUtil.getRequestBody(data)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> data) {
                super.onResponse(data);
                // The reply can arrive after the fragment was removed, when its views should no
                // longer be touched.
                if (!isAdded())
                    return;
                if (data.dataList != null) {
                    lists = (ArrayList<ListBean>) data.dataList;
                    // Pages are rebuilt from scratch on each reply. Three children give three
                    // HomeCarTypeFra pages and three tabs.
                    fragments.clear();
                    for (int i = 0; i < data.dataList.size(); i++) {
                        fragments.add(HomeCarTypeFra.newInstance(data.dataList.get(i)));
                    }
                    if (data.dataList.size() == 0) {
                        // An empty result hides the pager but keeps its space, and the tabs are
                        // then loaded with the empty list.
                        binding.viewPager.setVisibility(View.INVISIBLE);
                    } else {
                        binding.viewPager.setVisibility(View.VISIBLE);
                        pagerAdapter.addData(fragments);
                    }
                    tabAdapter.loadData(data.dataList);
                    if (listBean == null)
                        return;
                    // Delivers a send that setSend() asked for before the list had loaded, then
                    // clears the flag so it fires only once. An empty list has nothing to send.
                    if (isSend && lists.size() > 0) {
                        isSend = false;
                        CarTypeBean carTypeBean = new CarTypeBean();
                        carTypeBean.cateId1 = listBean.id;
                        carTypeBean.cateName1 = listBean.name;
                        carTypeBean.xiadtype = listBean.xiadtype;
                        carTypeBean.listBean = lists.get(binding.viewPager.getCurrentItem());
                        EventBus.getDefault().post(carTypeBean);
                    }
                }
            }
        });

    }

    /**
     * clickIndex -1 goes back one page and 1 goes forward one page; any other value is ignored.
     * With 4 pages and the current item 3, a forward step finds 3 >= 3 and posts "rightOne" so the
     * caller can move on. From item 1 it moves to item 2.
     */
    public void toIndex(int clickIndex) {
        Log.e("TAD",""+(clickIndex == 1)+"===="+binding.viewPager.getCurrentItem()+"==="+(lists.size() - 1));
        if (clickIndex == -1) {
            if (binding.viewPager.getCurrentItem() == 0) {
                EventBus.getDefault().post("leftOne");
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        } else if (clickIndex == 1) {
            Log.e("TAD",binding.viewPager.getCurrentItem()+"==="+(lists.size() - 1));
            // With an empty list, lists.size() - 1 is -1, so a forward step always posts
            // "rightOne".
            if (binding.viewPager.getCurrentItem()>= lists.size() - 1) {
                EventBus.getDefault().post("rightOne");
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Posts the current selection now if the list is loaded. Otherwise it sets isSend so that the
     * next response with a vehicle posts it. If listBean is null, nothing is posted or queued.
     */
    public void setSend() {
        if (listBean == null)
            return;
        isSend = true;
        if (isAdded() && lists != null && lists.size() > 0) {
            isSend = false;
            CarTypeBean carTypeBean = new CarTypeBean();
            carTypeBean.cateId1 = listBean.id;
            carTypeBean.cateName1 = listBean.name;
            carTypeBean.xiadtype = listBean.xiadtype;
            carTypeBean.listBean = lists.get(binding.viewPager.getCurrentItem());
            EventBus.getDefault().post(carTypeBean);
        }
    }
}
