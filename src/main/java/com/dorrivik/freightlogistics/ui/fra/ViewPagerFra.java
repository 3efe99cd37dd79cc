/*
 * Fetches the child categories of the category id passed in the arguments and shows them as titled
 * tabs over a ViewPager, with one HomeCarTypeFra page each, opening on the child whose id equals
 * cateId2. Each page change posts a CarTypeBean on the EventBus with the parent id, the parent
 * name and the selected child. toIndex moves one page or posts "leftOne" or "rightOne" at an edge.
 * setSend posts the current selection at once, or sets isSend so that the next response posts it.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorrivik.freightlogistics.databinding.LayoutViewpagerBinding;
import com.dorrivik.mylibrary.base.BaseFragment;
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
 * Tabbed second-level categories of the given category.
 */
public class ViewPagerFra extends BaseFragment<LayoutViewpagerBinding> {
    /**
     * Id of the child to open on. If no child matches, the pager starts at index 0.
     */
    private String cateId2;
    /**
     * Indexed by pager position, since the pages and tab titles are built from the same dataList
     * in the same order.
     */
    private ArrayList<ListBean> lists = new ArrayList<>();
    private String id;
    private String name;
    private boolean isSend = false;

    /**
     * id, name and cateId2 are stored as string arguments, which init reads back before fetching.
     */
    public static ViewPagerFra newInstance(String id, String name, String cateId2) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("name", name);
        args.putString("cateId2", cateId2);
        ViewPagerFra fragment = new ViewPagerFra();
        fragment.setArguments(args);
        Log.e("TAD",fragment+"id4:"+id);
        return fragment;

    }

    @Override
    protected LayoutViewpagerBinding getBinding() {
        return LayoutViewpagerBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
            name = getArguments().getString("name");
            cateId2 = getArguments().getString("cateId2");
            Log.e("TAD",this+"id3:"+id);
        }
        getList();
    }


    @Override
    public void initListener() {
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CarTypeBean carTypeBean = new CarTypeBean();
                carTypeBean.cateId1 = id;
                carTypeBean.cateName1 = name;
                // The page position maps straight to lists. The bean here carries no xiadtype
                // value.
                carTypeBean.listBean = lists.get(position);
                EventBus.getDefault().post(carTypeBean);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void getList() {
        // Unlike ViewPager2Fra, there is no check on id here, so the request is sent with whatever
        // id the arguments held.
        if (!isAdded())
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("cateId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarCate2List(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> data) {
                super.onResponse(data);
                // A late reply after detach is dropped so that the views and child fragment
                // manager are left alone.
                if (!isAdded())
                    return;
                if (data.dataList != null) {
                    lists = (ArrayList<ListBean>) data.dataList;
                    ArrayList<Fragment> fragmentList = new ArrayList<>();
                    fragmentList.clear();
                    String[] items = new String[data.dataList.size()];
                    int current = 0;
                    for (int i = 0; i < data.dataList.size(); i++) {
                        items[i] = data.dataList.get(i).name;
                        fragmentList.add(HomeCarTypeFra.newInstance(data.dataList.get(i)));
                        // TextUtils.equals also treats two nulls as equal, and a later match
                        // overwrites an earlier one. For example, cateId2 "7" with child ids "3",
                        // "7", "9" gives current 1.
                        if (TextUtils.equals(cateId2, data.dataList.get(i).id))
                            current = i;
                    }
                    // With no children, the tab strip is removed from the layout and the pager
                    // keeps its space while staying hidden.
                    if (items.length == 0) {
                        binding.tab.setVisibility(View.GONE);
                        binding.viewPager.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tab.setVisibility(View.VISIBLE);
                        binding.viewPager.setVisibility(View.VISIBLE);
                        // A new adapter is set on each reply, and with this behavior only the
                        // visible page is moved to the resumed state.
                        binding.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                            @Override
                            public int getCount() {
                                return fragmentList.size();
                            }

                            @Override
                            public Fragment getItem(int position) {
                                return fragmentList.get(position);
                            }
                        });
                        // Tab titles are the child names collected in items, bound to the pager
                        // just given its adapter.
                        binding.tab.setViewPager(binding.viewPager, items);
                        binding.tab.setCurrentTab(current);
                    }

                    // Delivers a post that setSend asked for before the list had loaded. The index
                    // comes from the pager after the tab selection above.
                    if (isSend){
                        isSend  = false;
                        CarTypeBean carTypeBean = new CarTypeBean();
                        carTypeBean.cateId1 = id;
                        carTypeBean.cateName1 = name;
                        carTypeBean.listBean = lists.get(binding.viewPager.getCurrentItem());
                        EventBus.getDefault().post(carTypeBean);
                    }
                }
            }
        });

    }

    /**
     * -1 steps back and 1 steps forward, and any other value does nothing. At page 0 a back step
     * posts "leftOne". On the last page, for example current 4 of 5 pages, a forward step posts
     * "rightOne".
     */
    public void toIndex(int clickIndex) {
        if (clickIndex == -1) {
            if (binding.viewPager.getCurrentItem() == 0) {
                EventBus.getDefault().post("leftOne");
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        } else if (clickIndex == 1) {
            if (binding.viewPager.getCurrentItem() >= lists.size() - 1) {
                EventBus.getDefault().post("rightOne");
            } else {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Unlike ViewPager2Fra there is no guard on id, so the request is always recorded. It is
     * served at once if the fragment is attached and a list is loaded, and otherwise on the next
     * reply.
     */
    public void setSend() {
        isSend = true;
        if (isAdded() && lists != null && lists.size() > 0){
            isSend  = false;
            CarTypeBean carTypeBean = new CarTypeBean();
            carTypeBean.cateId1 = id;
            carTypeBean.cateName1 = name;
            carTypeBean.listBean = lists.get(binding.viewPager.getCurrentItem());
            EventBus.getDefault().post(carTypeBean);
        }
    }
}
