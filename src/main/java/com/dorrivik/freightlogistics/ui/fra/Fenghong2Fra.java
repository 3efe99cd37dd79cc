/*
 * Shows a member's earnings report and the membership expiry date. Three tabs switch the pages of
 * a ViewPager2 holding Fenghong3Fra(1), (2) and (3). A date picker capped at today sets `dateStr`,
 * and `getList` fetches the report for that date into four text views. `setData` passes in the
 * member record that supplies the expiry date and the URL opened on event 21.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorrivik.freightlogistics.databinding.FraFenhong2Binding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.KeyboardUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分红
 */
public class Fenghong2Fra extends BaseFragment<FraFenhong2Binding> {
    /**
     * The pages are added in tab order, so tab position 0, 1 or 2 shows Fenghong3Fra(1), (2) or
     * (3).
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ViewpagerAdapter pagerAdapter;

    private TimePickerView timePickerView;
    private String dateStr;
    ListBean listBean;

    @Override
    protected FraFenhong2Binding getBinding() {
        return FraFenhong2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {

        String[] tabList = {"日", "月", "年"};
        binding.tab.setTabData(tabList);
        //  viewPager2绑定
        pagerAdapter = new ViewpagerAdapter(getActivity());
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through `onTabSelect`.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setSaveEnabled(false);
        fragments.add(new Fenghong3Fra(1));
        fragments.add(new Fenghong3Fra(2));
        fragments.add(new Fenghong3Fra(3));
        pagerAdapter.addData(fragments);
        initView();
        // The picker shows year, month and day only, and dates after now cannot be chosen. Each
        // pick formats the date as yyyy-MM-dd, updates the label and reloads the report.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
                binding.tvTime.setText(dateStr);

                getList();
            }
        }).setRangDate(null, Calendar.getInstance())
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        // Starts on today's date and loads it at once, so the figures appear before any pick.
        dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        binding.tvTime.setText(dateStr);
        getList();
    }


    public void setData(ListBean listBean) {
        this.listBean = listBean;

        initView();
    }

    private void initView() {
        if (binding == null) {
            return;
        }
        if (listBean == null) {
            return;
        }
        // Values longer than 10 characters keep only their first 10, the yyyy-MM-dd part of a
        // value such as one in yyyy-MM-dd HH:mm:ss form. Shorter values are shown as they are, and
        // a null is concatenated as "null".
        if (!TextUtils.isEmpty(listBean.endDate) && listBean.endDate.length() > 10) {
            binding.text2.setText("分红会员到期时间：" + listBean.endDate.substring(0, 10));
        } else {
            binding.text2.setText("分红会员到期时间：" + listBean.endDate);
        }

    }

    @Override
    public void initListener() {
        binding.tvTime.setOnClickListener(v -> {
            KeyboardUtil.hideKeyboard(getActivity());
            timePickerView.show();
        });

        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        // `type` is always 1 here; only the date changes between requests.
        map.put("type", 1);
        map.put("date", dateStr);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getFenhongBaobiao(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {

            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // The four text views are filled directly from `bean.result`.
                binding.text1.setText(bean.result.money1);
                binding.text4.setText(bean.result.money);
                binding.text6.setText(bean.result.name);
                binding.text8.setText(bean.result.fenNum);
            }
        });
    }


    /**
     * 注册接受事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Event type 21 opens `conUrl` from the record given to `setData`, and does nothing until
        // that record has been set.
        if (event.type == 21) {
            if(listBean!=null){
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", listBean.conUrl);
                startActivity(intent);
            }

        }
    }
}
