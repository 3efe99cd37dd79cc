/*
 * Paged, pull-to-refresh list whose mode, pareType, picks the content: 1 for coupons, 2 for
 * orders, 3 for one of five document kinds chosen by id. init builds the shared response callback
 * and a month picker, then runs initData if a mode was given through a constructor. Otherwise
 * setData supplies the mode later. initData picks the adapter, adapter type and empty-state text,
 * wires refresh and the empty-state observer, and fetches page one. getList builds mode-specific
 * parameters around the inherited pageNo, and the callback replaces or appends rows and fills the
 * summary line.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.JiangliAdapter;
import com.dorrivik.freightlogistics.adapter.OrderAdapter;
import com.dorrivik.freightlogistics.databinding.ActiityRefreshBinding;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RefreshFra extends BaseFragment<ActiityRefreshBinding> {
    private TimePickerView timePickerView;
    /**
     * Month sent as the request's date, formatted yyyy-MM; tvTime shows the same month as yyyy/MM.
     */
    private String dateStr;
    private BaseAdapter adapter;
    //1优惠券 2订单列表
    private int pareType;
    private int type;
    /**
     * Its meaning depends on the mode: the coupon status in mode 1, the order status in mode 2,
     * and in mode 3 a document kind from "1" to "5".
     */
    private String id;
    /**
     * One callback serves every endpoint, so paging and summary handling live in one place.
     */
    private SpotsCallBack callBack;

    @Override
    protected ActiityRefreshBinding getBinding() {
        return ActiityRefreshBinding.inflate(getLayoutInflater());
    }

    public RefreshFra(int pareType, String id) {
        this.pareType = pareType;
        this.id = id;
    }

    public RefreshFra(int pareType, int type, String id) {
        this.pareType = pareType;
        this.type = type;
        this.id = id;
    }

    /**
     * Leaves pareType at 0, so init skips initData and setData must provide the mode.
     */
    public RefreshFra() {
    }

    @Override
    protected void init() {
        callBack = new SpotsCallBack<ListBean>(binding.layout_2.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Stores the server's page count for the inherited paging logic.
                totalPage = bean.totalPage;
                // Page one replaces the adapter data, and later pages append to it.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                    if (pareType == 2) {
                        if (!TextUtils.isEmpty(bean.allMoney)) {
                            // For example, totalCount 3 and allMoney "120" give "3个订单，共120元"; an
                            // empty allMoney clears the line instead.
                            binding.tvDesc.setText(String.format("%s个订单，共%s元", bean.totalCount, bean.allMoney));
                        } else {
                            binding.tvDesc.setText("");
                        }
                    } else if (pareType == 3) {

                        // An id outside "1" to "5" leaves the summary text unchanged.
                        switch (id) {
                            case "1":
                                binding.tvDesc.setText(String.format("%s个发票", bean.totalCount));
                                break;
                            case "2":
                                binding.tvDesc.setText(String.format("%s个行程单", bean.totalCount));
                                break;
                            case "3":
                                binding.tvDesc.setText(String.format("%s个费用明细", bean.totalCount));
                                break;
                            case "4":
                                binding.tvDesc.setText(String.format("%s个收款凭证", bean.totalCount));
                                break;
                            case "5":
                                binding.tvDesc.setText(String.format("%s个回单", bean.totalCount));
                                break;
                        }

                    }
                } else {
                    adapter.addData(bean.dataList);
                }

            }
        };
        // Starts on the current month, in the same two formats the picker uses.
        dateStr = new SimpleDateFormat("yyyy-MM").format(new Date());
        binding.tvTime.setText(new SimpleDateFormat("yyyy/MM").format(new Date()));
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                dateStr = new SimpleDateFormat("yyyy-MM").format(date);
                binding.tvTime.setText(new SimpleDateFormat("yyyy/MM").format(date));
                // Resetting to page one makes the callback replace the list rather than append the
                // new month's rows.
                pageNo = 1;
                getList();
            }
        }).setRangDate(null, Calendar.getInstance()).setType(new boolean[]{true, true, false, false, false, false}).build();
        if (pareType > 0) {
            initData();
        }
    }

    public void setData(int pareType, String id) {
        this.pareType = pareType;
        this.id = id;
        // Before the fragment is added, init will run initData later with these new values.
        if (isAdded()) {
            initData();
        }
    }

    private void initData() {
        if (pareType == 1) {
            adapter = new JiangliAdapter();
            adapter.setType(1);
            binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.layout_2.tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no1, 0, 0);
            binding.layout_2.tvNoData.setText("暂无优惠券~");
        } else if (pareType == 2) {
            binding.btnSubmit.setText("去下单");
            binding.topLayout.setVisibility(View.VISIBLE);
            adapter = new OrderAdapter();
            // Type 100 is the default order layout; it changes to 101 when the host OrderActivity
            // has isOther set.
            adapter.setType(100);
            if (getActivity() instanceof OrderActivity && ((OrderActivity) getActivity()).isOther) {
                adapter.setType(101);
            }
            binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            binding.layout_2.tvNoData.setText("暂无订单~");
            binding.tvTime.setBackgroundResource(0);
        } else if (pareType == 3) {
            binding.getRoot().setBackgroundResource(R.color.bg);
            binding.topLayout.setVisibility(View.VISIBLE);
            adapter = new OrderAdapter();
            binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            // Document ids "1" to "5" map to adapter types 3 to 7, so id n uses type n+2.
            switch (id) {
                case "1":
                    adapter.setType(3);
                    break;
                case "2":
                    adapter.setType(4);
                    break;
                case "3":
                    adapter.setType(5);
                    break;
                case "4":
                    adapter.setType(6);
                    break;
                case "5":
                    adapter.setType(7);
                    break;
            }
        }
        binding.layout_2.recycler.setAdapter(adapter);
        refresh(binding.layout_2.refreshLayout);
        // Only onChanged is overridden, so the empty-state view updates only on whole-data-set
        // change notifications. In mode 2 the submit button appears only while the list is empty.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout_2.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                if (pareType == 2) {
                    binding.btnSubmit.setVisibility(adapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Initial fetch, with pageNo as it stands at this point.
        getList();
    }

    @Override
    public void initListener() {
        binding.tvTime.setOnClickListener(v -> timePickerView.show());
        binding.btnSubmit.setOnClickListener(v -> {
            if (pareType == 2) {
                // The button has an action only in the order mode, where it posts a RefreshEvent
                // of type 5 for whichever subscriber handles it.
                EventBus.getDefault().post(new RefreshEvent(5));
            }
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        if (pareType == 1) {
            params.put("status", id);
            ObservableUtil.addObservable(RetrofitClient.getApiService().findCustCouponList(ObservableUtil.getRequestBody(params)), callBack);
        } else if (pareType == 2) {
            // Both extras are optional: the search key comes from a HomeOrderFra parent and uid
            // from an OrderActivity host, and each is added only when that host type matches.
            if (getParentFragment() instanceof HomeOrderFra) {
                params.put("content", ((HomeOrderFra) getParentFragment()).key);
            }
            if (getActivity() instanceof OrderActivity) {
                params.put("uid", ((OrderActivity) getActivity()).uid);
            }
            params.put("status", this.id);
            params.put("date", dateStr);
            ObservableUtil.addObservable(RetrofitClient.getApiService().findMyOrderList(ObservableUtil.getRequestBody(params)), callBack);
        } else if (pareType == 3) {
            // Document lists send only pageNo and date; id chooses the endpoint instead of being
            // sent.
            params.put("date", dateStr);
            switch (id) {
                case "1":
                    ObservableUtil.addObservable(RetrofitClient.getApiService().findMyKaiFapList(ObservableUtil.getRequestBody(params)), callBack);
                    break;
                case "2":
                    ObservableUtil.addObservable(RetrofitClient.getApiService().findMyXingcList(ObservableUtil.getRequestBody(params)), callBack);
                    break;
                case "3":
                    ObservableUtil.addObservable(RetrofitClient.getApiService().findMyFeiyInfoList(ObservableUtil.getRequestBody(params)), callBack);
                    break;
                case "4":
                    ObservableUtil.addObservable(RetrofitClient.getApiService().findMyPingzList(ObservableUtil.getRequestBody(params)), callBack);
                    break;
                case "5":
                    ObservableUtil.addObservable(RetrofitClient.getApiService().findMyHuidList(ObservableUtil.getRequestBody(params)), callBack);
                    break;
            }
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent refreshEvent) {
        super.onMessageEvent(refreshEvent);
        // Only events of type 100 trigger a refresh here; every other type gets just the base
        // class handling.
        if (refreshEvent.type == 100) {
            autoRefresh();
        }
    }
}
