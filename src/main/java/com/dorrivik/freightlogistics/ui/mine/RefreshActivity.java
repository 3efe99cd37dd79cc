/*
 * Shows one of fourteen paged pull-to-refresh lists, chosen by the integer "type" intent extra,
 * and lets the user pick an item from some of them. init reads the extras, builds one shared
 * SpotsCallBack and a year-month picker, then calls initView to choose the adapter, layout manager
 * and visible widgets for the type. getList then sends that type's request with the inherited
 * pageNo. The callback replaces the list on page 1 and appends on later pages, and a data observer
 * toggles the empty-data text. The picker, filter dialog and refresh events reload from page 1,
 * and the submit button and item taps return a result or open the next screen before finishing.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.AccountRecordAdapter;
import com.dorrivik.freightlogistics.adapter.CarTypeAdapter;
import com.dorrivik.freightlogistics.adapter.CouponAdapter;
import com.dorrivik.freightlogistics.adapter.EvaluateAdapter;
import com.dorrivik.freightlogistics.adapter.FanjunAdapter;
import com.dorrivik.freightlogistics.adapter.GuijiAdapter;
import com.dorrivik.freightlogistics.adapter.HomeMsg2Adapter;
import com.dorrivik.freightlogistics.adapter.HomeMsgAdapter;
import com.dorrivik.freightlogistics.adapter.JiangliAdapter;
import com.dorrivik.freightlogistics.adapter.OrderAdapter;
import com.dorrivik.freightlogistics.adapter.OrderShareAdapter;
import com.dorrivik.freightlogistics.adapter.RoutesAdapter;
import com.dorrivik.freightlogistics.adapter.SjAdapter;
import com.dorrivik.freightlogistics.databinding.ActiityRefreshBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.OrderFilterDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//下拉刷新、上拉加载activity
public class RefreshActivity extends BaseActivity<ActiityRefreshBinding> {

    /**
     * Read once in init and defaults to 0 when the extra is absent. The switch statements in
     * initView and getList handle 1 to 14, and many listeners branch on it too.
     */
    private int type;//1服务通知，2优惠活动

    /**
     * Created in initView according to type. It is held as the generic BaseAdapter so the shared
     * callback can call loadData and addData on whichever list is shown.
     */
    private BaseAdapter adapter;
    /**
     * One instance serves every request in getList, so every page reply for any type goes through
     * the same onResponse.
     */
    private SpotsCallBack callBack;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Month sent as "date" for types 7, 8 and 10, in yyyy-MM form. tvTime shows the same month in
     * yyyy/MM form.
     */
    private String dateStr;
    private TimePickerView timePickerView;
    /**
     * Type 10 order filters. The filter dialog replaces this list and getList sends it as-is under
     * "piaoType".
     */
    private ArrayList<String> piaoType = new ArrayList<>();
    /**
     * Rebuilt from the dialog's comma-separated string and sent under "payType" for type 10.
     */
    private ArrayList<String> payType = new ArrayList<>();
    /**
     * When true, tapping an item ends the screen, returning the item for some types. For type 5 it
     * also switches SjAdapter to mode 2 instead of -1.
     */
    private boolean isSelect;
    /**
     * Order id, used only by the type 13 request as "orderId".
     */
    private String id;

    @Override
    protected ActiityRefreshBinding getBinding() {
        return ActiityRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        id = getIntent().getStringExtra("id");

        // Default background. Several cases in initView clear it with resource 0.
        binding.getRoot().setBackgroundResource(R.color.bg);

        // Built before initView assigns adapter. onResponse only runs after getList is called, and
        // init calls initView first, so adapter is set by then.
        callBack = new SpotsCallBack<ListBean>(binding.layout_2.refreshLayout) {

            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);

                // Kept in the inherited totalPage field alongside pageNo for later load-more
                // steps.
                totalPage = bean.totalPage;

                // Page 1 replaces the list and updates per-type header text. Any other page
                // appends without touching the header.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);

                    if (type == 7) {
                        // Type 7 summary is built from the reply's daoMoney and tiMoney amounts.
                        binding.tvDesc.setText(String.format("到账%s，提现%s元", bean.daoMoney, bean.tiMoney));
                    } else if (type == 8) {
                        binding.tvDesc.setText(bean.totalCount + "个评价");
                    } else if (type == 10) {
                        // Type 10 clears the selection on a fresh page-1 load. Pressing submit
                        // before choosing again then stops at the getSelectPos() < 0 check.
                        adapter.setSelectPos(-1);
                    }
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        };

        // Starts on the current month. The dash form goes into requests and the slash form is
        // shown to the user.
        dateStr = new SimpleDateFormat("yyyy-MM").format(new Date());
        binding.tvTime.setText(new SimpleDateFormat("yyyy/MM").format(new Date()));

        //时间选择器
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Picking a month updates both strings, resets to page 1 and reloads, so the list
                // never mixes months.
                dateStr = new SimpleDateFormat("yyyy-MM").format(date);
                binding.tvTime.setText(new SimpleDateFormat("yyyy/MM").format(date));
                pageNo = 1;
                getList();
            }
        }).setRangDate(null, Calendar.getInstance())
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();

        // Must run before getList, because the callback and the data observer both use the adapter
        // set here.
        initView();

        getList();
    }

    private void initView() {
        // Each case sets the title, adapter and layout manager. Some also show the top filter bar,
        // divider or submit button, or change the empty-state text and icon.
        switch (type) {
            case 1:
                baseBinding.title.setText("服务通知");
                adapter = new HomeMsgAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 2:
                baseBinding.title.setText("优惠活动");
                adapter = new HomeMsg2Adapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 3:
                binding.getRoot().setBackgroundResource(0);
                baseBinding.title.setText("常用路线");
                adapter = new RoutesAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 4:
                binding.getRoot().setBackgroundResource(0);
                baseBinding.title.setText("选择车型");
                adapter = new CarTypeAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                binding.getRoot().setBackgroundResource(R.color.bg);
                binding.btnSubmit.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.getRoot().setBackgroundResource(0);
                binding.layout_2.tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no2, 0, 0);
                binding.layout_2.tvNoData.setText("还没有添加司机~");
                baseBinding.title.setText("收藏司机");
                adapter = new SjAdapter();
                // Selection mode uses adapter mode 2. A plain listing uses -1.
                adapter.setType(isSelect ? 2 : -1);
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 6:
                baseBinding.title.setText("订单共享");
                adapter = new OrderShareAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 7:
                binding.getRoot().setBackgroundResource(0);
                binding.line.setVisibility(View.VISIBLE);
                binding.topLayout.setVisibility(View.VISIBLE);
                baseBinding.title.setText("账户明细");
                adapter = new AccountRecordAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 8:
                binding.line.setVisibility(View.VISIBLE);
                binding.topLayout.setVisibility(View.VISIBLE);
                baseBinding.title.setText("评价");
                adapter = new EvaluateAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 9:
                baseBinding.title.setText("奖励记录");
                adapter = new JiangliAdapter();
                // JiangliAdapter serves both reward records (mode 2 here) and type 11 coupons
                // (mode 1).
                adapter.setType(2);
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 10:
                baseBinding.title.setText("选择订单");
                baseBinding.rightIcon.setImageResource(R.mipmap.event_3);
                baseBinding.rightIcon.setVisibility(View.VISIBLE);
                binding.line.setVisibility(View.VISIBLE);
                binding.topLayout.setVisibility(View.VISIBLE);
                binding.btnSubmit.setVisibility(View.VISIBLE);
                binding.btnSubmit.setText("下一步");
                adapter = new OrderAdapter();
                // OrderAdapter in mode 1, used together with the selection index read by the
                // submit button.
                adapter.setType(1);
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 11:
                binding.btnSubmit.setText("去首页看看");
                binding.layout_2.tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no1, 0, 0);
                binding.layout_2.tvNoData.setText("暂无优惠券~");
                binding.line.setVisibility(View.VISIBLE);
                binding.getRoot().setBackgroundResource(0);
                baseBinding.title.setText("优惠券");
                adapter = new JiangliAdapter();
                adapter.setType(1);
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 12:
                binding.btnSubmit.setText("去首页看看");
                binding.layout_2.tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no1, 0, 0);
                binding.layout_2.tvNoData.setText("暂无优惠券~");
                binding.line.setVisibility(View.VISIBLE);
                binding.getRoot().setBackgroundResource(0);
                baseBinding.title.setText("优惠券");
                baseBinding.rightIcon.setImageResource(R.mipmap.ic_wen);
                baseBinding.rightIcon.setVisibility(View.VISIBLE);
                adapter = new CouponAdapter();
                // Coupons are laid out in two columns.
                layoutManager = new GridLayoutManager(mContext, 2);
                // The spacing decoration is added only when none is present, so spacing cannot
                // stack if initView runs again on the same recycler.
                if (binding.layout_2.recycler.getItemDecorationCount() == 0) {
                    binding.layout_2.recycler.addItemDecoration(new GridSpacingItemDecoration(2, BaseUtil.dpToPx(9), true));
                }
                break;
            case 13:
                baseBinding.title.setText("行程轨迹");
                adapter = new GuijiAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
            case 14:
                baseBinding.title.setText("充值返券");
                baseBinding.rightText.setVisibility(View.VISIBLE);
                baseBinding.rightText.setText("活动规则");
                adapter = new FanjunAdapter();
                layoutManager = new LinearLayoutManager(mContext);
                break;
        }

        binding.layout_2.recycler.setAdapter(adapter);
        binding.layout_2.recycler.setLayoutManager(layoutManager);

        refresh(binding.layout_2.refreshLayout);

        // Only onChanged is overridden, so the empty-state text and coupon button follow
        // notifications that reach onChanged. For example, an empty page-1 reply that triggers it
        // shows tvNoData.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout_2.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

                // For coupon types the submit button reads "go to home" and is visible only while
                // the list is empty.
                if (type == 11 || type == 12) {
                    binding.btnSubmit.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

        if (type == 12) {
            // Fires the observer once before any reply arrives, so type 12 starts with its empty
            // text and button already set from an item count of 0.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        // The right icon has two jobs. Type 10 opens the order filter, and type 12 opens the web
        // page with id "11".
        baseBinding.rightIcon.setOnClickListener(v -> {
            if (type == 10) {
                new OrderFilterDialog(mContext, piaoType, payType, new ComentLister<ArrayList<String>>() {
                    @Override
                    public void comfir(ArrayList<String> piaoTypes, String payTypes) {
                        // The dialog's list replaces the current filter. payType is cleared and
                        // refilled, so old values never carry over.
                        piaoType = piaoTypes;
                        payType.clear();
                        // payTypes is comma-separated. For example, "a,b" adds two entries and an
                        // empty payTypes adds nothing.
                        if (!TextUtils.isEmpty(payTypes)) {
                            String[] split = payTypes.split(",");
                            for (int i = 0; i < split.length; i++) {
                                payType.add(split[i]);
                            }
                        }

                        // A filter change restarts paging at page 1.
                        pageNo = 1;
                        getList();
                    }
                }).show();
            } else if (type == 12) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "优惠券说明");
                intent.putExtra("id", "11");
                startActivity(intent);
            }
        });

        baseBinding.rightText.setOnClickListener(v -> {
            // Only type 14 shows rightText, and it opens the rules web page with id "23".
            if (type == 14) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "活动规则");
                intent.putExtra("id", "23");
                startActivity(intent);
            }
        });

        binding.tvTime.setOnClickListener(v -> timePickerView.show());

        binding.btnSubmit.setOnClickListener(v -> {
            // Coupon types use the button to post RefreshEvent(5) and close, without needing a
            // selection.
            if (type == 11 || type == 12) {
                EventBus.getDefault().post(new RefreshEvent(5));
                finish();
            } else {
                // Every other type needs a selected row. A negative position returns and leaves
                // the screen open.
                if (adapter.getSelectPos() < 0) return;
                // Assumes the adapter's data are ListBean items.
                ListBean bean = (ListBean) adapter.getData().get(adapter.getSelectPos());
                if (type == 4) {
                    Intent intent = new Intent();
                    intent.putExtra("bean", bean);
                    // Type 4 hands the chosen car type back to the caller with result code 111.
                    setResult(111, intent);
                } else if (type == 10) {
                    // subType picks the next screen. 1 opens InvoiceOpenActivity, 2 or 3 opens
                    // InvoicePzActivity with subType passed along, and any other value opens
                    // nothing but still finishes.
                    int subType = getIntent().getIntExtra("subType", -1);
                    if (subType == 1) {
                        Intent intent = new Intent(mContext, InvoiceOpenActivity.class);
                        intent.putExtra("id", bean.id);
                        intent.putExtra("money", bean.dactMoney);
                        startActivity(intent);
                    } else if (subType == 2 || subType == 3) {
                        Intent intent = new Intent(mContext, InvoicePzActivity.class);
                        intent.putExtra("type", subType);
                        intent.putExtra("id", bean.id);
                        intent.putExtra("money", bean.dactMoney);
                        startActivity(intent);
                    }
                }
                // Reached for every non-coupon type once a row is selected, including types with
                // no branch above.
                finish();
            }
        });

        // Item taps finish the screen only in selection mode. Otherwise the adapter's own tap
        // handling is left unchanged.
        if (isSelect) {
            adapter.setItemListener(new BaseAdapter.onItemListener() {
                @Override
                public void onItem(Object itemBinding, Object item, int pos) {
                    Intent intent = new Intent();
                    // The tapped item comes in through item. The first argument is not used.
                    intent.putExtra("bean", (ListBean) item);
                    // Only these types return the tapped bean with result code 111. Any other type
                    // finishes without setting a result.
                    if (type == 3 || type == 5 || type == 11 || type == 14) {
                        setResult(111, intent);
                    }
                    finish();
                }
            });
        }
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        // Every request carries pageNo, and the cases add their own keys before sending through
        // the shared callback.
        map.put("pageNo", pageNo);
        switch (type) {
            case 1://服务通知
                ObservableUtil.addObservable(RetrofitClient.getApiService().findCustFwMsgList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 2://优惠活动
                ObservableUtil.addObservable(RetrofitClient.getApiService().findCustYhMsgList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 3://常用路线
                ObservableUtil.addObservable(RetrofitClient.getApiService().getCustCommonAddList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 4://选择车型
                // Type 4 sends the origin province and city from the intent extras.
                map.put("sprovince", getIntent().getStringExtra("sprovince"));
                map.put("scity", getIntent().getStringExtra("scity"));
                ObservableUtil.addObservable(RetrofitClient.getApiService().findAllcarCateList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 5://收藏司机
                ObservableUtil.addObservable(RetrofitClient.getApiService().findMyCangSijiList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 6://订单共享
                ObservableUtil.addObservable(RetrofitClient.getApiService().findMyGongxList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 7://账户明细
                map.put("date", dateStr);
                ObservableUtil.addObservable(RetrofitClient.getApiService().findUserBalanceList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 8://评价
                map.put("date", dateStr);
                ObservableUtil.addObservable(RetrofitClient.getApiService().findMyShouEvaluateList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 9://奖励记录
                ObservableUtil.addObservable(RetrofitClient.getApiService().findShareInfoList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 10://选择订单
                // Type 10 sends both filter lists, the chosen month and the status extra from the
                // intent.
                map.put("piaoType", piaoType);
                map.put("payType", payType);
                map.put("date", dateStr);
                map.put("status", getIntent().getStringExtra("status"));
                ObservableUtil.addObservable(RetrofitClient.getApiService().findMyOrderList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 11://优惠券
                // Type 11 always requests with a fixed status of "1". Type 12 sends no status.
                map.put("status", "1");
                ObservableUtil.addObservable(RetrofitClient.getApiService().findCustCouponList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 12://优惠券
                ObservableUtil.addObservable(RetrofitClient.getApiService().getCouPonSetList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 13:
                // May send null if the "id" extra was not supplied.
                map.put("orderId", id);
                ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderGuijiList(ObservableUtil.getRequestBody(map)), callBack);
                break;
            case 14:
                ObservableUtil.addObservable(RetrofitClient.getApiService().findChongHdList(ObservableUtil.getRequestBody(map)), callBack);
                break;
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        // Base handling runs first, then a RefreshEvent of type 100 reloads the list through
        // autoRefresh.
        super.onMessageEvent(event);
        if (event.type == 100) {
            autoRefresh();
        }
    }

    /**
     * Delivered on the main thread, so autoRefresh can touch views. Only PayEvent type 1 triggers
     * a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            autoRefresh();
        }
    }
}
