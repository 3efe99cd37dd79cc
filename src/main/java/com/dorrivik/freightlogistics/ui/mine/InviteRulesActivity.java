/*
 * Shows invite records in two tabs, loaded from findMyShareInfoList. init sets up the adapter, the
 * empty-state view and pull-to-refresh, then fetches the first list. Switching tabs changes the
 * type filter, resets pageNo to 1 and fetches again. The response callback reads pageNo and
 * totalPage, which are fields kept by BaseActivity. The tab handler therefore has to reset pageNo
 * before calling getList, so that the new tab's result goes through loadData.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dorrivik.freightlogistics.adapter.InviteRulesAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityInviteRulesBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;
import java.util.Map;

public class InviteRulesActivity extends BaseActivity<ActivityInviteRulesBinding> {
    /**
     * Sent as the type filter. It is set from the selected tab as position + 1, so tab 0 gives 1
     * and tab 1 gives 2.
     */
    private int type = 1;//1,用户 2.司机
    private InviteRulesAdapter adapter;

    @Override
    protected ActivityInviteRulesBinding getBinding() {
        return ActivityInviteRulesBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("邀请记录");
        binding.tab.setTabData(new String[]{"用户", "司机"});
        adapter = new InviteRulesAdapter();
        binding.layout_2.recycler.setAdapter(adapter);
        binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // Hands the refresh layout to BaseActivity's refresh handling; the same layout is also
        // given to the SpotsCallBack in getList.
        refresh(binding.layout_2.refreshLayout);
        // Shows tvNoData when the adapter reports a whole-set change while holding no items. Range
        // notifications such as notifyItemInserted do not reach onChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout_2.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                type = position + 1;
                // Resetting to 1 makes the response path call loadData instead of addData for the
                // new tab's list.
                pageNo=1;
                getList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().findMyShareInfoList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout_2.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Stored for BaseActivity's paging. When pageNo is 1 the list goes to loadData;
                // any other page goes to addData.
                totalPage = bean.totalPage;
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }
}
