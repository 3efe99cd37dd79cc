/*
 * Runs the home screen where a shipper builds a freight order: the city label, banner, marquee,
 * car category tabs and their pages, the list of stops, the price modes and the toggles for extra
 * services. The stops live in tjs, with the loading stop first, the unloading stop last and
 * waypoints between; displayTjs is the list the layout shows, and it gains a return leg when the
 * return option is on. A CarTypeBean event picks the car and starts getptOrderMoney, which then
 * runs getPcPrice, and initPrice adds the fee items to each price before it is shown. Results from
 * the picker screens come back through onActivityResult, keyed by request code, and either submit
 * button packs the whole state into extras for OrderSubmitActivity.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.TabAdapter;
import com.dorrivik.freightlogistics.databinding.FraHomeBinding;
import com.dorrivik.freightlogistics.databinding.LayoutJingBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.HomeBanyunDialog;
import com.dorrivik.freightlogistics.dialog.HomeGencheDialog;
import com.dorrivik.freightlogistics.dialog.HomeHuidanDialog;
import com.dorrivik.freightlogistics.dialog.HomeMoreDialog;
import com.dorrivik.freightlogistics.dialog.HzcjDialog;
import com.dorrivik.freightlogistics.dialog.PinCheDialog;
import com.dorrivik.freightlogistics.dialog.YuyueTimeDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.home.ByfjsActivity;
import com.dorrivik.freightlogistics.ui.home.JoinSjActivity;
import com.dorrivik.freightlogistics.ui.home.OrderSubmitActivity;
import com.dorrivik.freightlogistics.ui.home.ToBaojiaActivity;
import com.dorrivik.freightlogistics.ui.mine.AddAdd2Activity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceTypeActivity;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.CarTypeBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BackgroundTasks;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.StringUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFra extends BaseFragment<FraHomeBinding> {

    /**
     * Holds one ViewPager2Fra per car category from the latest getList response. The arrow buttons
     * and onPageSelected cast entries to ViewPager2Fra, so only that type may be added here.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ViewpagerAdapter pagerAdapter;
    TabAdapter tabAdapter;

    private GeocodeSearch geocoderSearch;
    /**
     * Holds the car chosen through a CarTypeBean event. It becomes null when the city changes or a
     * category list comes back empty, and a null value blocks both submits, the carpool
     * handling-fee path and the platform quote.
     */
    private ListBean CarBean;
    /**
     * Carpool score. getPcPrice sets it from the first pin setting, PinCheDialog can replace it,
     * and it is sent with the order.
     */
    private String pinScore;
    /**
     * Index in tjs of the stop whose address picker is open. onActivityResult for request 112
     * reads it to pick both the stop and the layoutTj child at the same index.
     */
    private int adrPos;

    /**
     * Stops sent to the server. Index 0 is expected to be the loading stop (type "1") and the last
     * index the unloading stop (type "2"), with type "3" waypoints between, because the submit
     * checks read get(0) and get(size − 1).
     */
    ArrayList<ListBean> tjs = new ArrayList<>();
    /**
     * Stops as shown in layoutTj. It holds the same objects as tjs unless the return option is on;
     * then it holds copies plus a return leg. It is sent to OrderSubmitActivity as
     * CarBean.displayTjs.
     */
    private ArrayList<ListBean> displayTjs = new ArrayList<>();

    private String pcPrice;//拼车价格
    private String hzPrice;//货主出价
    private String ptPrice;//平台价格
    private String yiPrice;
    /**
     * Price mode "1" to "4", matching rows rl1 to rl4. It is sent as an extra, and mode "4" makes
     * the quote request use strategy "10" in place of the strategy field.
     */
    private String moneyCate;
    /**
     * Strategy sent with the quote; HomeMoreDialog can replace it.
     */
    private String strategy = "10";
    private String banyunType = "1";//搬运类型
    private String banMoney = "0";//搬运费
    private String banInfo = "";//搬运说明
    /**
     * The handling fields below keep these defaults until HomeBanyunDialog confirms, and a new
     * CarTypeBean event puts them back to these values.
     */
    private String banMoneyType = "2";
    /**
     * "1" means the return option is on; initPrice then adds the banyunFree percent, and the More
     * dialog builds a return leg in displayTjs.
     */
    private String isFan = "0";//反车
    private String huiType = "2";
    private String huiAddId;
    private String huiname;
    private String huiphone;
    private String huiSprovinces;
    private String huiAddress;
    /**
     * When this is "2" and the invoice toggle tvBtn1 is selected, initPrice adds piaoFee percent
     * to the total.
     */
    private String piaoType = "1";
    private String piaoAddId;
    private String piaoSprovinces;
    private String piaoSaddress;
    private String sprovince;
    private String scity;
    /**
     * genType and isBenr come from HomeGencheDialog and are sent only while tvBtn4 is selected.
     */
    private String genType = "1";
    private String isBenr = "0";
    /**
     * allDistance and qiDistance are copied from the quote response and passed on to the order
     * screen unchanged.
     */
    private String allDistance;
    private String qiDistance;
    /**
     * Category id of the chosen car, taken from the CarTypeBean event. The quote, the carpool
     * dialog and the carpool settings request all need it.
     */
    private String cateId1;
    /**
     * Driver id. It is set by setSijiId or by the driver pick (request 206), and both submits send
     * it whether or not a toggle is on.
     */
    String sijiId;
    String sijiName;
    /**
     * Invoice fee percent, reloaded from preferences key "getParam17" (default "0") on each call
     * of the two-argument initPrice.
     */
    private String piaoFee;
    /**
     * Peak-hour fee from getGaofengMoney. initPrice adds it to every fee-inclusive price and
     * resets a blank value to "0".
     */
    private String gfmoney = "0";
    /**
     * Percent from HomeMoreDialog; it is applied to prices only while isFan is "1".
     */
    private String banyunFree;
    /**
     * Scratch total shared by both initPrice overloads and overwritten on every call; no other
     * method reads it.
     */
    private BigDecimal price;
    /**
     * The three dialogs are kept in fields so that results for requests 200, 201, 205 and 206 can
     * push new values into them while they are showing.
     */
    private HomeHuidanDialog huidanDialog;
    private HomeBanyunDialog banyunDialog;
    private HomeMoreDialog moreDialog;
    /**
     * Page of the last handled page change; -1 until the first one.
     */
    private int lastPos = -1;

    @Override
    protected FraHomeBinding getBinding() {
        // Inflates the home layout with the fragment's own inflater and no parent view.
        return FraHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // Looks up the platform status bar height resource by name. When it exists, the city label
        // is pushed below the status bar plus 15 dp; when it doesn't, the layout's own margin is
        // kept.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvCity.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelOffset(statusBarHeightId) + BaseUtil.dpToPx(15);
        }
        // Province and city come back from preferences. An empty city makes getList return without
        // a request, so no categories load until a city is set.
        sprovince = SharePrefUtil.getString("province", "");
        scity = SharePrefUtil.getString("city", "");
        binding.tvCity.setText(scity);

        // The banner starts with null data and getBannerList fills it later. Each item's img is
        // loaded through GlideUtil into the holder's image view.
        binding.banner.setAdapter(new BannerImageAdapter<ListBean>(null) {
            @Override
            public void onBindView(BannerImageHolder holder, ListBean data, int position, int size) {
                GlideUtil.loadImg(getContext(), data.img, holder.imageView);
            }
        }).setIndicator(new RectangleIndicator(getContext()));

        tabAdapter = new TabAdapter();
        // Tab 0 starts selected to match the pager's first page.
        tabAdapter.setSelectPos(0);
        binding.recycler.setAdapter(tabAdapter);
        // Flexbox lets the category tabs wrap onto several lines.
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(getContext()));

        pagerAdapter = new ViewpagerAdapter(getActivity());
        binding.viewPager.setAdapter(pagerAdapter);
        // With swiping off, the page changes only through tab taps and the leftOne or rightOne
        // events. Because saving is off, the pager does not restore its own state and shows only
        // the pages that getList loads.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setSaveEnabled(false);
        // Registers the list while it may still be empty; getList fills fragments and calls
        // addData again.
        pagerAdapter.addData(fragments);

        // On a fresh screen with no order to reload, two stops are seeded: a loading stop at view
        // index 0 and an unloading stop at index 1. When an order id is pending, getOrderInfoById
        // loads the stops from that order instead. When tjs already has stops and nothing is
        // pending, no rows are added here.
        if (tjs.size() <= 0 && TextUtils.isEmpty(pendingOrderId)) {
            ListBean listBean1 = new ListBean();
            // A random number as a string gives each stop a distinct id.
            listBean1.id = "" + Math.random();
            listBean1.type = "1";
            tjs.add(listBean1);
            addTjView(0, listBean1);

            ListBean listBean2 = new ListBean();
            listBean2.type = "2";
            listBean2.id = "" + Math.random();
            tjs.add(listBean2);
            addTjView(1, listBean2);
        } else {
            if (!TextUtils.isEmpty(pendingOrderId)) {
                getOrderInfoById(pendingOrderId);
            }
        }

        // displayTjs starts out holding the same objects as tjs, so an address change on a stop
        // shows in both lists.
        if (tjs != null) {
            displayTjs.addAll(tjs);
        }

        // The three requests are started one after another, and each response updates only its own
        // view or list.
        getSijiShareInfoList();
        getBannerList();
        getList();
    }

    /**
     * Sends an empty body and replaces the banner items with the returned dataList.
     */
    private void getBannerList() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getBannerList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                binding.banner.setDatas(resultBean.dataList);
            }
        });
    }

    /**
     * Asks for type "1" entries and starts the marquee scrolling through the returned strings.
     */
    private void getSijiShareInfoList() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().getSijiShareInfoList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                binding.marqueeView.startWithList(resultBean.dataList);
            }
        });
    }

    @Override
    public void initListener() {
        //平台价格
        binding.rl1.setOnClickListener(v -> {
            // The four rows act as one radio group: each sets moneyCate and selects only its own
            // rb. Submit reads these selections to choose which price to send.
            moneyCate = "1";
            binding.rb1.setSelected(true);
            binding.rb2.setSelected(false);
            binding.rb3.setSelected(false);
            binding.rb4.setSelected(false);
        });
        //货主出价
        binding.rl2.setOnClickListener(v -> {
            moneyCate = "2";
            binding.rb1.setSelected(false);
            binding.rb2.setSelected(true);
            binding.rb3.setSelected(false);
            binding.rb4.setSelected(false);
            // Choosing the owner price mode opens the price dialog at once by clicking hzPrice.
            binding.hzPrice.performClick();
        });
        //拼车价格
        binding.rl3.setOnClickListener(v -> {
            moneyCate = "3";
            binding.rb1.setSelected(false);
            binding.rb2.setSelected(false);
            binding.rb3.setSelected(true);
            binding.rb4.setSelected(false);
        });
        binding.rl4.setOnClickListener(v -> {
            moneyCate = "4";
            binding.rb1.setSelected(false);
            binding.rb2.setSelected(false);
            binding.rb3.setSelected(false);
            binding.rb4.setSelected(true);
        });
        //切换车型
        binding.leftImg.setOnClickListener(v -> {
            // Before casting, this checks that a page exists at the current index; it then passes
            // −1 (rightImg passes 1) to that page's toIndex.
            if (fragments.size() > 0 && binding.viewPager.getCurrentItem() < fragments.size()) {
                ((ViewPager2Fra) fragments.get(binding.viewPager.getCurrentItem())).toIndex(-1);
            }
        });
        //切换车型
        binding.rightImg.setOnClickListener(v -> {
            if (fragments.size() > 0 && binding.viewPager.getCurrentItem() < fragments.size()) {
                ((ViewPager2Fra) fragments.get(binding.viewPager.getCurrentItem())).toIndex(1);
            }
        });
        binding.banner.setOnBannerListener(new OnBannerListener<ListBean>() {
            @Override
            public void OnBannerClick(ListBean data, int position) {
                // Only banners with itype "2" react, opening WebActivity with their linkUrl; other
                // taps are ignored.
                if ("2".equals(data.itype)) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", data.linkUrl);
                    startActivity(intent);
                }
            }
        });
        //拼车价格
        binding.pcPrice.setOnClickListener(v -> {
            // The dialog opens only when a category is known and every stop has a latitude;
            // otherwise the tap does nothing.
            if (tjs == null || tjs.size() == 0 || TextUtils.isEmpty(cateId1)) {
                return;
            }
            for (ListBean bean : tjs) {
                if (TextUtils.isEmpty(bean.lat)) {
                    return;
                }
            }
            // The dialog gets the current carpool and platform prices. On confirm, the score and
            // price are stored and the price is shown as the raw value plus "元", without going
            // through initPrice.
            new PinCheDialog(getContext(), pcPrice, ptPrice, cateId1, new ComentLister<String>() {
                @Override
                public void comfir(String score, String money) {
                    pinScore = score;
                    pcPrice = money;
                    binding.pcPrice.setText(pcPrice + "元");
                }
            }).show();
        });
        //货主出价
        binding.hzPrice.setOnClickListener(v -> {
            // The confirmed owner price goes through initPrice, so the label shows it with the fee
            // items added.
            new HzcjDialog(getContext(), ptPrice, new ComentLister<String>() {
                @Override
                public void comfir(String t1, String money) {
                    hzPrice = money;
                    initPrice(binding.hzPrice, hzPrice);
                }
            }).show();
        });
        //预约下单
        binding.btnSubmit2.setOnClickListener(v -> {
            // Scheduled order. The address checks run before the time dialog, and the car is
            // checked only after the time is picked.
            if (TextUtils.isEmpty(tjs.get(0).sprovinces)) {
                ToastUtil.toastForShort("请选择装货地址");
                return;
            }
            if (TextUtils.isEmpty(tjs.get(tjs.size() - 1).sprovinces)) {
                ToastUtil.toastForShort("请选择卸货地址");
                return;
            }
            // The car is checked only after a time is picked; timeText is sent as yueDateStr and
            // time as yueDate.
            new YuyueTimeDialog(getContext(), 1, new ComentLister<String>() {
                @Override
                public void comfir(String timeText, String time) {
                    if (CarBean == null) {
                        ToastUtil.toastForShort("请选择车辆！");
                        return;
                    }
                    // Builds the same extras as btnSubmit1, except that the time comes from the
                    // dialog.
                    Intent intent = new Intent(getContext(), OrderSubmitActivity.class);
                    CarBean.subs = tjs;
                    CarBean.displayTjs = displayTjs;
                    intent.putExtra("pinScore", pinScore);
                    intent.putExtra("sijiId", sijiId);
                    intent.putExtra("allDistance", allDistance);
                    intent.putExtra("qiDistance", qiDistance);
                    intent.putExtra("cateId1", cateId1);
                    intent.putExtra("cateId2", CarBean.id);
                    intent.putExtra("CarBean", CarBean);
                    intent.putExtra("yueDateStr", timeText);
                    intent.putExtra("yueDate", time);
                    intent.putExtra("moneyCate", moneyCate);
                    // chumoney follows whichever price row is selected. The owner and carpool
                    // modes stop with a toast when their label is empty, and if no row is
                    // selected, no chumoney is sent.
                    if (binding.rb1.isSelected()) {
                        intent.putExtra("chumoney", ptPrice);
                    } else if (binding.rb2.isSelected()) {
                        if (TextUtils.isEmpty(binding.hzPrice.getText())) {
                            ToastUtil.toastForShort("请输入价格");
                            return;
                        }
                        intent.putExtra("chumoney", hzPrice);
                    } else if (binding.rb3.isSelected()) {
                        if (TextUtils.isEmpty(binding.pcPrice.getText())) {
                            ToastUtil.toastForShort("请输入价格");
                            return;
                        }
                        intent.putExtra("chumoney", pcPrice);
                    } else if (binding.rb4.isSelected()) {
                        intent.putExtra("chumoney", yiPrice);
                    }
                    // Each optional service sends its extras only while its toggle is selected;
                    // values stored for an unselected toggle are kept in fields but left out of
                    // the intent.
                    if (binding.tvBtn4.isSelected()) {
                        intent.putExtra("genType", genType);
                        intent.putExtra("isBenr", isBenr);
                    }
                    if (binding.tvBtn2.isSelected()) {
                        intent.putExtra("huiType", huiType);
                        intent.putExtra("huiAddId", huiAddId);
                        intent.putExtra("huiname", huiname);
                        intent.putExtra("huiphone", huiphone);
                        intent.putExtra("huiSprovinces", huiSprovinces);
                        intent.putExtra("huiAddress", huiAddress);
                    }
                    if (binding.tvBtn1.isSelected()) {
                        // Inside this branch tvBtn1 is selected, so isPiao is sent as "1".
                        intent.putExtra("isPiao", binding.tvBtn1.isSelected() ? "1" : "0");
                        intent.putExtra("piaoType", piaoType);
                        intent.putExtra("piaoAddId", piaoAddId);
                        intent.putExtra("piaoSprovinces", piaoSprovinces);
                        intent.putExtra("piaoSaddress", piaoSaddress);
                    }
                    if (binding.tvBtn3.isSelected()) {
                        intent.putExtra("banyunType", banyunType);
                        intent.putExtra("banyunFree", banyunFree);
                        intent.putExtra("banMoney", banMoney);
                        intent.putExtra("banInfo", banInfo);
                        intent.putExtra("banMoneyType", banMoneyType);
                    }
                    intent.putExtra("isFan", isFan);
                    // banyunFree and sijiId go in again outside the toggle checks, so they are
                    // sent whatever the handling toggle shows.
                    intent.putExtra("banyunFree", banyunFree);
                    intent.putExtra("strategy", strategy);
                    intent.putExtra("gfmoney", gfmoney);
                    intent.putExtra("sijiId", sijiId);
                    intent.putExtra("sijiName", sijiName);
                    startActivity(intent);
                }
            }).show();
        });

        // Immediate order. The car is checked first, then the loading and unloading addresses;
        // yueDate is the current time and no yueDateStr is sent.
        binding.btnSubmit1.setOnClickListener(v -> {
            if (CarBean == null) {
                ToastUtil.toastForShort("请选择车辆！");
                return;
            }
            if (TextUtils.isEmpty(tjs.get(0).sprovinces)) {
                ToastUtil.toastForShort("请选择装货地址");
                return;
            }
            if (TextUtils.isEmpty(tjs.get(tjs.size() - 1).sprovinces)) {
                ToastUtil.toastForShort("请选择卸货地址");
                return;
            }
            Intent intent = new Intent(getContext(), OrderSubmitActivity.class);
            CarBean.subs = tjs;
            CarBean.displayTjs = displayTjs;
            intent.putExtra("pinScore", pinScore);
            intent.putExtra("sijiId", sijiId);
            intent.putExtra("allDistance", allDistance);
            intent.putExtra("qiDistance", qiDistance);
            intent.putExtra("cateId1", cateId1);
            intent.putExtra("cateId2", CarBean.id);
            intent.putExtra("CarBean", CarBean);
            // The time is formatted as yyyy-MM-dd HH:mm:ss in the device's default locale and time
            // zone.
            intent.putExtra("yueDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            intent.putExtra("moneyCate", moneyCate);
            if (binding.rb1.isSelected()) {
                intent.putExtra("chumoney", ptPrice);
            } else if (binding.rb2.isSelected()) {
                if (TextUtils.isEmpty(binding.hzPrice.getText())) {
                    ToastUtil.toastForShort("请输入价格");
                    return;
                }
                intent.putExtra("chumoney", hzPrice);
            } else if (binding.rb3.isSelected()) {
                if (TextUtils.isEmpty(binding.pcPrice.getText())) {
                    ToastUtil.toastForShort("请输入价格");
                    return;
                }
                intent.putExtra("chumoney", pcPrice);
            } else if (binding.rb4.isSelected()) {
                intent.putExtra("chumoney", yiPrice);
            }
            if (binding.tvBtn4.isSelected()) {
                intent.putExtra("genType", genType);
                intent.putExtra("isBenr", isBenr);
            }
            if (binding.tvBtn2.isSelected()) {
                intent.putExtra("huiType", huiType);
                intent.putExtra("huiAddId", huiAddId);
                intent.putExtra("huiname", huiname);
                intent.putExtra("huiphone", huiphone);
                intent.putExtra("huiSprovinces", huiSprovinces);
                intent.putExtra("huiAddress", huiAddress);
            }
            if (binding.tvBtn1.isSelected()) {
                intent.putExtra("isPiao", binding.tvBtn1.isSelected() ? "1" : "0");
                intent.putExtra("piaoType", piaoType);
                intent.putExtra("piaoAddId", piaoAddId);
                intent.putExtra("piaoSprovinces", piaoSprovinces);
                intent.putExtra("piaoSaddress", piaoSaddress);
            }
            if (binding.tvBtn3.isSelected()) {
                intent.putExtra("banyunType", banyunType);
                intent.putExtra("banyunFree", banyunFree);
                intent.putExtra("banMoney", banMoney);
                intent.putExtra("banInfo", banInfo);
                intent.putExtra("banMoneyType", banMoneyType);
            }
            intent.putExtra("isFan", isFan);
            intent.putExtra("banyunFree", banyunFree);
            intent.putExtra("strategy", strategy);
            intent.putExtra("gfmoney", gfmoney);
            intent.putExtra("sijiId", sijiId);
            intent.putExtra("sijiName", sijiName);
            startActivity(intent);
        });

        //增加途经点
        binding.addTJ.setOnClickListener(v -> {
            ListBean listBean = new ListBean();
            listBean.type = "3";
            listBean.id = "" + Math.random();
            // New waypoints go just before the last entry, so the unloading stop stays last.
            // Example: [load, unload] becomes [load, new, unload], and the new row goes at view
            // index 3 − 2 = 1, as in the shown stops.
            tjs.add(tjs.size() - 1, listBean);
            // tjs.size() − 2 is read after the add, so it equals the new waypoint's index in tjs,
            // and the same index is used in displayTjs and in the layout.
            displayTjs.add(tjs.size() - 2, listBean);
            addTjView(tjs.size() - 2, listBean);
        });

        binding.toRoutes.setOnClickListener(v -> {
            // Opens RefreshActivity in mode 3; the coupon link below uses mode 12.
            Intent intent = new Intent(getContext(), RefreshActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        //加入我们
        binding.tvJoin.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), JoinSjActivity.class);
            startActivity(intent);
        });
        //我的优惠券
        binding.tvCoupon.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RefreshActivity.class);
            intent.putExtra("type", 12);
            startActivity(intent);
        });
        //选择城市
        binding.tvCity.setOnClickListener(v -> {
            // The picker shows the city stored in preferences as the located city, with animation
            // off. Picking a city clears the chosen car, sets province and city, resets pageNo to
            // 1 and reloads the categories for the new city.
            CityPicker.from(getActivity())
                    .enableAnimation(false)
                    .setLocatedCity(new LocatedCity(SharePrefUtil.getString("city", ""), SharePrefUtil.getString("province", ""), SharePrefUtil.getString("cityCode", "")))
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, City data) {
                            CarBean = null;
                            sprovince = data.getProvince();
                            scity = data.getName();
                            binding.tvCity.setText(data.getName());
                            pageNo = 1;
                            getList();
                        }

                        // Cancel and locate leave the current city unchanged.
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onLocate() {
                        }
                    })
                    .show();
        });
        //viewpager
        tabAdapter.setItemListener(new BaseAdapter.onItemListener() {
            // A tab tap only moves the pager; onPageSelected then updates the tab selection and
            // the page.
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                binding.viewPager.setCurrentItem(position);
            }
        });
        // Returns without changes when the page was already handled. Otherwise the new position is
        // recorded and applied.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (lastPos == position) {
                    return;
                }
                lastPos = position;
                tabAdapter.setSelectPos(position);
                // Marks the new tab's item as selected, redraws the tabs and calls setSend on the
                // newly shown page.
                tabAdapter.getData().get(position).isSelect = true;
                tabAdapter.notifyDataSetChanged();
                ((ViewPager2Fra) fragments.get(position)).setSend();
            }
        });
        //发票
        binding.tvBtn1.setOnClickListener(v -> {
            // Invoice toggle. Both branches re-run initPrice on all four prices, so the invoice
            // percent is added or removed. Turning it on also opens InvoiceTypeActivity with the
            // current invoice values, and the result comes back as request 204.
            binding.tvBtn1.setSelected(!binding.tvBtn1.isSelected());
            if (binding.tvBtn1.isSelected()) {
                initPrice(binding.ptPrice, ptPrice);
                initPrice(binding.hzPrice, hzPrice);
                initPrice(binding.pcPrice, pcPrice);
                initPrice(binding.yiPrice, yiPrice);
                Intent intent = new Intent(getContext(), InvoiceTypeActivity.class);
                intent.putExtra("piaoType", piaoType);
                intent.putExtra("piaoAddId", piaoAddId);
                intent.putExtra("piaoSprovinces", piaoSprovinces);
                intent.putExtra("piaoSaddress", piaoSaddress);
                startActivityForResult(intent, 204);
            } else {
                initPrice(binding.ptPrice, ptPrice);
                initPrice(binding.hzPrice, hzPrice);
                initPrice(binding.pcPrice, pcPrice);
                initPrice(binding.yiPrice, yiPrice);
            }
        });
        //回单
        binding.tvBtn2.setOnClickListener(v -> {
            // Receipt toggle. When it is turned on, the dialog opens prefilled. Confirm returns
            // six values in a fixed order (address id, name, phone, region, address, type), and
            // cancel opens the saved-address list for request 205, whose result refills the open
            // dialog. Turning it off only deselects it.
            binding.tvBtn2.setSelected(!binding.tvBtn2.isSelected());
            if (binding.tvBtn2.isSelected()) {
                huidanDialog = new HomeHuidanDialog(getContext(), huiType, new ComentLister<String[]>() {
                    @Override
                    public void comfir(String[] values, String t2) {
                        huiAddId = values[0];
                        huiname = values[1];
                        huiphone = values[2];
                        huiSprovinces = values[3];
                        huiAddress = values[4];
                        huiType = values[5];
                        Log.e("TAD", "huiType:" + huiType);
                    }

                    @Override
                    public void cancel() {
                        Intent intent = new Intent(getContext(), MyAddressActivity.class);
                        intent.putExtra("isSelect", true);
                        startActivityForResult(intent, 205);
                    }
                });
                huidanDialog.setInfos(huiAddId, huiname, huiphone, huiSprovinces, huiAddress);
                huidanDialog.show();
            }
        });
        //搬运
        binding.tvBtn3.setOnClickListener(v -> {
            // Handling toggle. Confirm stores four values in a fixed order and re-prices
            // everything, because initPrice adds banMoney while tvBtn3 is selected. change with
            // type 1 asks for a manual quote (request 200); type 2 needs a car, a category and
            // coordinates for every stop before opening ByfjsActivity (request 201).
            binding.tvBtn3.setSelected(!binding.tvBtn3.isSelected());
            if (binding.tvBtn3.isSelected()) {
                banyunDialog = new HomeBanyunDialog(getContext(), new ComentLister<String[]>() {
                    @Override
                    public void comfir(String[] values, String t2) {
                        banyunType = values[0];
                        banMoney = values[1];
                        banInfo = values[2];
                        banMoneyType = values[3];
                        Log.e("TAD", "banyunType:" + banyunType);
                        initPrice(binding.ptPrice, ptPrice);
                        initPrice(binding.hzPrice, hzPrice);
                        initPrice(binding.pcPrice, pcPrice);
                        initPrice(binding.yiPrice, yiPrice);
                    }

                    @Override
                    public void change(int type, String money) {
                        if (type == 1) {//报价
                            Intent intent = new Intent(getContext(), ToBaojiaActivity.class);
                            intent.putExtra("money", money);
                            startActivityForResult(intent, 200);
                        } else if (type == 2) {
                            if (CarBean == null) {
                                ToastUtil.toastForShort("请选择车辆！");
                                return;
                            }
                            if (tjs == null || tjs.size() == 0 || TextUtils.isEmpty(cateId1)) {
                                return;
                            }
                            for (ListBean bean : tjs) {
                                if (TextUtils.isEmpty(bean.lat)) {
                                    return;
                                }
                            }
                            CarBean.subs = tjs;
                            Intent intent = new Intent(getContext(), ByfjsActivity.class);
                            intent.putExtra("CarBean", CarBean);
                            startActivityForResult(intent, 201);
                        }
                    }
                });
                banyunDialog.setInfos(banyunType, banMoney, banInfo, banMoneyType);
                banyunDialog.show();
            }
        });
        //跟车
        binding.tvBtn4.setOnClickListener(v -> {
            // Escort toggle. The dialog starts from the current genType and isBenr and stores the
            // confirmed pair.
            binding.tvBtn4.setSelected(!binding.tvBtn4.isSelected());
            if (binding.tvBtn4.isSelected()) {
                new HomeGencheDialog(getActivity(), genType, isBenr, new ComentLister<String>() {
                    @Override
                    public void comfir(String chosenGenType, String chosenIsBenr) {
                        genType = chosenGenType;
                        isBenr = chosenIsBenr;
                    }
                }).show();
            }
        });
        //更多
        binding.tvBtn5.setOnClickListener(v -> {
            // More options needs both end addresses. Confirm returns banyunFree, isFan and
            // strategy in that order and asks for a new quote; the return option then switches
            // displayTjs between a plain copy of tjs and a route that goes back to the loading
            // stop.
            if (TextUtils.isEmpty(tjs.get(0).sprovinces)) {
                ToastUtil.toastForShort("请选择装货地址");
                return;
            }
            if (TextUtils.isEmpty(tjs.get(tjs.size() - 1).sprovinces)) {
                ToastUtil.toastForShort("请选择卸货地址");
                return;
            }
            moreDialog = new HomeMoreDialog(getContext(), isFan, strategy, moneyCate, new ComentLister<String[]>() {
                @Override
                public void comfir(String[] values, String t2) {
                    banyunFree = values[0];
                    isFan = values[1];
                    strategy = values[2];
                    getptOrderMoney();
                    if (isFan.equals("1")) {//需要返回
                        // With the return option on, the owner price row is hidden.
                        binding.rl2.setVisibility(View.GONE);
                        if (tjs != null && tjs.size() >= 2) {
                            displayTjs.clear();
                            //刷新顺序
                            for (ListBean listBean : tjs) {
                                ListBean listBean1 = new ListBean();
                                listBean1.type = listBean.type;
                                listBean1.id = listBean.id;
                                listBean1.addId = listBean.addId;
                                listBean1.name = listBean.name;
                                listBean1.phone = listBean.phone;
                                listBean1.sprovinces = listBean.sprovinces;
                                listBean1.saddress = listBean.saddress;
                                listBean1.remark = listBean.remark;
                                listBean1.lat = listBean.lat;
                                listBean1.lng = listBean.lng;
                                displayTjs.add(listBean1);
                            }
                            // firstBean is the loading stop's copy; lastBean is the unloading
                            // stop's copy, which becomes the final return entry.
                            ListBean firstBean = displayTjs.get(0);
                            ListBean lastBean = displayTjs.get(displayTjs.size() - 1);
                            // A waypoint holding the unloading address is inserted before the
                            // last entry, which then takes the loading address. Example: [A, B]
                            // becomes [A, B, A], and [A, W, B] becomes [A, W, B, A].
                            if (displayTjs.size() == 2) {
                                ListBean listBean1 = new ListBean();
                                listBean1.type = "3";
                                listBean1.id = lastBean.id;
                                listBean1.addId = lastBean.addId;
                                listBean1.name = lastBean.name;
                                listBean1.phone = lastBean.phone;
                                listBean1.sprovinces = lastBean.sprovinces;
                                listBean1.saddress = lastBean.saddress;
                                listBean1.remark = lastBean.remark;
                                listBean1.lat = lastBean.lat;
                                listBean1.lng = lastBean.lng;
                                displayTjs.add(1, listBean1);
                            } else {
                                ListBean listBean2 = new ListBean();
                                listBean2.type = "3";
                                listBean2.id = lastBean.id;
                                displayTjs.add(displayTjs.size() - 1, listBean2);
                                listBean2.sprovinces = lastBean.sprovinces;
                                listBean2.saddress = lastBean.saddress;
                                listBean2.addId = lastBean.addId;
                                listBean2.name = lastBean.name;
                                listBean2.phone = lastBean.phone;
                                listBean2.remark = lastBean.remark;
                                listBean2.lat = lastBean.lat;
                                listBean2.lng = lastBean.lng;
                            }
                            // lastBean1 is still lastBean's copy, so only displayTjs gets the
                            // loading address here, while the inserted waypoint keeps the
                            // unloading address and tjs is untouched.
                            ListBean lastBean1 = displayTjs.get(displayTjs.size() - 1);
                            lastBean1.sprovinces = firstBean.sprovinces;
                            lastBean1.saddress = firstBean.saddress;
                            lastBean1.addId = firstBean.addId;
                            lastBean1.name = firstBean.name;
                            lastBean1.phone = firstBean.phone;
                            lastBean1.remark = firstBean.remark;
                            lastBean1.lat = firstBean.lat;
                            lastBean1.lng = firstBean.lng;
                            refreshDisplayViews();
                        }
                    } else {
                        // With the return option off, the owner price row comes back and the shown
                        // stops become the real stops again.
                        binding.rl2.setVisibility(View.VISIBLE);
                        displayTjs.clear();
                        displayTjs.addAll(tjs);
                        refreshDisplayViews();
                    }
                }

                @Override
                public void cancel() {
                    Intent intent = new Intent(getContext(), RefreshActivity.class);
                    intent.putExtra("isSelect", true);
                    intent.putExtra("type", 5);
                    startActivityForResult(intent, 206);
                }
            });
            // Prefills the dialog with the current driver before showing it.
            moreDialog.setInfos(sijiId, sijiName);
            moreDialog.show();
        });
    }

    /**
     * Drops every row and rebuilds one per displayTjs entry at matching indexes, so each row's
     * listeners capture that entry's bean.
     */
    private void refreshDisplayViews() {
        binding.layoutTj.removeAllViews();
        for (int i = 0; i < displayTjs.size(); i++) {
            ListBean listBean = displayTjs.get(i);
            addTjView(i, listBean);
        }
    }

    /**
     * Loads car categories for the current city and does nothing while scity is empty. A null
     * dataList leaves pages and tabs as they are. An empty list hides the pager and clears the
     * car. A non-empty list registers the new pages and calls setSend on the first page, but only
     * while the fragment is still attached. The tabs are reloaded in both of the last two cases.
     */
    @Override
    protected void getList() {
        if (TextUtils.isEmpty(scity)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("scity", scity);
        map.put("sprovince", sprovince);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarCate1List(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                if (resultBean.dataList == null) {
                    return;
                }
                // Pages are rebuilt from scratch, one per category in response order, so tab index
                // i and page i refer to the same category.
                fragments.clear();
                for (int i = 0; i < resultBean.dataList.size(); i++) {
                    ViewPager2Fra viewPager2Fra = ViewPager2Fra.newInstance(resultBean.dataList.get(i));
                    fragments.add(viewPager2Fra);
                }
                if (resultBean.dataList.size() == 0) {
                    binding.viewPager.setVisibility(View.INVISIBLE);
                    CarBean = null;
                } else if (isAdded()) {
                    binding.viewPager.setVisibility(View.VISIBLE);
                    pagerAdapter.addData(fragments);
                    ((ViewPager2Fra) fragments.get(0)).setSend();
                }
                tabAdapter.loadData(resultBean.dataList);
            }
        });
    }

    /**
     * Adds one stop row; index −1 appends, any other index inserts. Type "1" shows the loading
     * hint with no delete button, type "2" hides image2 and delete, and type "3" waypoints keep
     * delete. The hint is replaced by sprovinces when the stop has one.
     */
    private void addTjView(int index, ListBean bean) {
        LayoutJingBinding layoutJingBinding = LayoutJingBinding.inflate(getLayoutInflater());
        if (index == -1) {
            binding.layoutTj.addView(layoutJingBinding.getRoot());
        } else {
            binding.layoutTj.addView(layoutJingBinding.getRoot(), index);
        }
        if (TextUtils.equals("1", bean.type)) {
            layoutJingBinding.xhdz.setText("请选择装货地址");
            layoutJingBinding.image.setImageResource(R.mipmap.h_1);
            layoutJingBinding.imgDelete.setVisibility(View.GONE);
        } else if (TextUtils.equals("2", bean.type)) {
            layoutJingBinding.image.setImageResource(R.mipmap.h_4);
            layoutJingBinding.image2.setVisibility(View.GONE);
            layoutJingBinding.imgDelete.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", bean.type)) {
            layoutJingBinding.image.setImageResource(R.mipmap.h_3);
        }
        if (!TextUtils.isEmpty(bean.sprovinces)) {
            SpannableStringBuilder compositeText = new SpannableStringBuilder(bean.sprovinces);
            layoutJingBinding.xhdz.setText(compositeText);
        }
        layoutJingBinding.getRoot().setOnClickListener(v -> {
            // Without both location permissions the picker is not opened; a RefreshEvent of type
            // −100 with id "1" is posted instead.
            if (!PermissionUtil.hasPermissions(getContext(), "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                RefreshEvent refreshEvent = new RefreshEvent(-100);
                refreshEvent.id = "1";
                EventBus.getDefault().post(refreshEvent);
                return;
            }
            // The row finds its stop by looking up its bean in tjs, so the result handler can
            // update the right entry.
            adrPos = tjs.indexOf(bean);
            Log.e("TAD", "adrPos:" + adrPos + "===" + tjs.size());
            Intent intent = new Intent(getContext(), AddAdd2Activity.class);
            // The unloading stop opens the picker with type 2. A stop that already has an addId is
            // passed in for editing.
            if (TextUtils.equals("2", bean.type)) {
                intent.putExtra("type", 2);
            }
            if (!TextUtils.isEmpty(bean.addId)) {
                intent.putExtra("bean", tjs.get(adrPos));
            }
            startActivityForResult(intent, 112);
        });
        // The text part opens the saved-address list instead; both paths share request 112 and
        // adrPos.
        layoutJingBinding.text.setOnClickListener(v -> {
            adrPos = tjs.indexOf(bean);
            Log.e("TAD", "adrPos:" + adrPos + "===" + tjs.size());
            Intent intent = new Intent(getContext(), MyAddressActivity.class);
            intent.putExtra("isSelect", true);
            if (TextUtils.equals("2", bean.type)) {
                intent.putExtra("type", 2);
            }
            startActivityForResult(intent, 112);
        });
        layoutJingBinding.imgDelete.setOnClickListener(v -> {
            // Removes the stop from the data, the shown stops and the layout, then re-quotes the
            // price for the shorter route.
            tjs.remove(bean);
            displayTjs.remove(bean);
            binding.layoutTj.removeView(layoutJingBinding.getRoot());
            getptOrderMoney();
        });
    }

    /**
     * Type 1 reloads province and city from preferences, clears the car and fetches the categories
     * again; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(RefreshEvent event) {
        if (event.type == 1) {
            CarBean = null;
            sprovince = SharePrefUtil.getString("province", "");
            scity = SharePrefUtil.getString("city", "");
            binding.tvCity.setText(scity);
            pageNo = 1;
            getList();
        }
    }

    /**
     * "leftOne" and "rightOne" move the pager by one page, staying within 0 and the last tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (TextUtils.equals("leftOne", msg)) {
            if (binding.viewPager.getCurrentItem() != 0) {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() - 1);
            }
        } else if (TextUtils.equals("rightOne", msg)) {
            if (binding.viewPager.getCurrentItem() != tabAdapter.getItemCount() - 1) {
                binding.viewPager.setCurrentItem(binding.viewPager.getCurrentItem() + 1);
            }
        }
    }

    /**
     * Handles a car pick only while this fragment is resumed. Handling settings reset because they
     * belong to the previous car. The category and car are stored, then only the price rows listed
     * in xiadtype are shown, and the first listed one is selected. Example: ["3","1"] shows rl1
     * and rl3, selects rb3 and sets moneyCate "3". A null xiadtype leaves all four rows hidden and
     * the old rb selection as it was. A new quote runs last.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CarTypeBean carTypeBean) {
        if (!isResumed()) {
            return;
        }
        banyunType = "1";//搬运类型
        banMoney = "0";//搬运费
        banInfo = "";//搬运说明
        banMoneyType = "2";
        binding.tvBtn3.setSelected(false);
        this.cateId1 = carTypeBean.cateId1;
        CarBean = carTypeBean.listBean;
        CarBean.cateId1 = carTypeBean.cateId1;
        CarBean.cateName1 = carTypeBean.cateName1;
        binding.rl1.setVisibility(View.GONE);
        binding.rl2.setVisibility(View.GONE);
        binding.rl3.setVisibility(View.GONE);
        binding.rl4.setVisibility(View.GONE);
        if (carTypeBean.xiadtype != null) {
            for (String xiadtype : carTypeBean.xiadtype) {
                switch (xiadtype) {
                    case "1":
                        binding.rl1.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        binding.rl2.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        binding.rl3.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        binding.rl4.setVisibility(View.VISIBLE);
                        break;
                }
            }
            binding.rb1.setSelected(false);
            binding.rb2.setSelected(false);
            binding.rb3.setSelected(false);
            binding.rb4.setSelected(false);
            if (carTypeBean.xiadtype.size() > 0) {
                switch (carTypeBean.xiadtype.get(0)) {
                    case "1":
                        moneyCate = "1";
                        binding.rb1.setSelected(true);
                        break;
                    case "2":
                        moneyCate = "2";
                        binding.rb2.setSelected(true);
                        break;
                    case "3":
                        moneyCate = "3";
                        binding.rb3.setSelected(true);
                        break;
                    case "4":
                        moneyCate = "4";
                        binding.rb4.setSelected(true);
                        break;
                }
            }
        }
        getptOrderMoney();
    }

    /**
     * Each branch needs non-null data, so a cancelled picker that returns no intent changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 copies the picked address into the stop at adrPos, keeping that stop's own
        // id and type, and updates the matching row text. The owner price is cleared because the
        // route changed. For the loading stop, the peak fee and the city are looked up, and the
        // fee response runs the quote; other stops run the quote directly. The shown list is then
        // reset to tjs, which drops any return leg.
        if (requestCode == 112 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            ListBean stop = tjs.get(adrPos);
            stop.addId = bean.id;
            stop.name = bean.name;
            stop.phone = bean.phone;
            stop.sprovinces = bean.sprovinces;
            stop.saddress = bean.saddress;
            stop.remark = bean.remark;
            stop.lat = bean.lat;
            stop.lng = bean.lng;
            TextView viewById = binding.layoutTj.getChildAt(adrPos).findViewById(R.id.xhdz);
            SpannableStringBuilder compositeText = new SpannableStringBuilder(bean.sprovinces);
            viewById.setText(compositeText);
            hzPrice = null;
            binding.hzPrice.setText(null);
            if (adrPos == 0) {
                getGaofengMoney(stop.lat, stop.lng);
                getCity(stop.lat, stop.lng);
            } else {
                getptOrderMoney();
            }
            displayTjs.clear();
            displayTjs.addAll(tjs);
            refreshDisplayViews();
        } else if (requestCode == 200 && data != null) {
            // Request 200 is a manual handling quote; the amount and note go into the handling
            // dialog if it is still showing.
            banMoney = data.getStringExtra("banMoney");
            banInfo = data.getStringExtra("banInfo");
            if (banyunDialog != null && banyunDialog.isShowing()) {
                banyunDialog.setInfos(banMoney, banInfo);
            }
        } else if (requestCode == 201 && data != null) {
            // Request 201 takes the computed handling fee, clears the note and sets tjs to the
            // stop list returned in the bean.
            banMoney = data.getStringExtra("banMoney");
            ListBean listBean = (ListBean) data.getSerializableExtra("bean");
            banInfo = "";
            tjs = listBean.subs;
            if (banyunDialog != null && banyunDialog.isShowing()) {
                banyunDialog.setInfos(banMoney, banInfo);
            }
        } else if (requestCode == 204 && data != null) {
            // Request 204 stores the invoice choices and re-prices all four labels, since piaoType
            // can switch the invoice percent on or off.
            piaoType = data.getStringExtra("piaoType");
            piaoAddId = data.getStringExtra("piaoAddId");
            piaoSprovinces = data.getStringExtra("piaoSprovinces");
            piaoSaddress = data.getStringExtra("piaoSaddress");
            initPrice(binding.ptPrice, ptPrice);
            initPrice(binding.hzPrice, hzPrice);
            initPrice(binding.pcPrice, pcPrice);
            initPrice(binding.yiPrice, yiPrice);
        } else if (requestCode == 205 && data != null) {
            // Request 205 fills the receipt address and refreshes the receipt dialog while it is
            // showing.
            ListBean listBean = (ListBean) data.getSerializableExtra("bean");
            huiAddId = listBean.id;
            huiname = listBean.name;
            huiphone = listBean.phone;
            huiSprovinces = listBean.sprovinces;
            huiAddress = listBean.saddress;
            Log.e("TAD", "huiSprovinces:" + huiSprovinces);
            if (huidanDialog != null && huidanDialog.isShowing()) {
                huidanDialog.setInfos(huiAddId, huiname, huiphone, huiSprovinces, huiAddress);
            }
        } else if (requestCode == 206 && data != null) {
            // Request 206 stores the chosen driver's id and nickname and refreshes the More dialog
            // while it is showing.
            ListBean listBean = (ListBean) data.getSerializableExtra("bean");
            sijiId = listBean.id;
            sijiName = listBean.nickname;
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.setInfos(sijiId, sijiName);
            }
        }
    }

    /**
     * Platform and fixed prices drop to "0" before any check, so an old quote does not stay on
     * screen when a car, a category or a stop's coordinates are missing. The request sends the
     * category ids, strategy ("10" in mode "4") and every stop. The response stores money, teMoney
     * and both distances, starts the carpool price from the raw money, then initPrice replaces
     * both labels with fee-inclusive amounts.
     */
    private void getptOrderMoney() {
        ptPrice = "0";
        yiPrice = "0";
        binding.ptPrice.setText("0元");
        binding.yiPrice.setText("0元");
        if (CarBean == null) {
            return;
        }
        if (tjs == null || tjs.size() == 0 || TextUtils.isEmpty(cateId1)) {
            return;
        }
        for (ListBean bean : tjs) {
            if (TextUtils.isEmpty(bean.lat)) {
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cateId1", cateId1);
        map.put("cateId2", CarBean.id);
        map.put("strategy", TextUtils.equals("4", moneyCate) ? "10" : strategy);
        map.put("subs", tjs);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getptOrderMoney(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {
            @Override
            public void onResponse(ResultBean<String> resultBean) {
                super.onResponse(resultBean);
                binding.image2.setVisibility(View.VISIBLE);
                binding.tvPt.setVisibility(View.VISIBLE);
                binding.ptPrice.setVisibility(View.VISIBLE);
                ptPrice = resultBean.money;
                yiPrice = resultBean.teMoney;
                binding.ptPrice.setText(ptPrice + "元");
                binding.yiPrice.setText(yiPrice + "元");
                allDistance = resultBean.allDistance;
                qiDistance = resultBean.qiDistance;
                getPcPrice(resultBean.money);
                initPrice(binding.ptPrice, ptPrice);
                initPrice(binding.yiPrice, yiPrice);
            }
        });
    }

    /**
     * If the fragment is not attached yet, the id is kept in pendingOrderId and init loads it. It is cleared
     * once the request is made, so it loads only once.
     */
    public void getOrderInfoById(String id) {
        // The id is stored before the attached check, so a call made early leaves it pending for
        // init to load.
        pendingOrderId = id;
        if (!isAdded()) {
            return;
        }
        pendingOrderId = null;
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderInfoById(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                // The stop list and its views change on the UI thread through BackgroundTasks.
                BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order's stops replace the current ones. Each gets a new random id
                        // and an appended row, and a loading stop also reverse-geocodes its city
                        // so the categories follow that city.
                        tjs.clear();
                        tjs.addAll(resultBean.result.subs);
                        binding.layoutTj.removeAllViews();
                        for (ListBean bean : tjs) {
                            if (TextUtils.equals("1", bean.type)) {
                                getCity(bean.lat, bean.lng);
                            }
                            bean.id = "" + Math.random();
                            addTjView(-1, bean);
                        }
                        if (tjs != null) {
                            displayTjs.clear();
                            displayTjs.addAll(tjs);
                        }
                        getptOrderMoney();
                    }
                });
            }
        });
    }

    /**
     * Read in init to decide between seeding empty stops and loading a stored order.
     */
    private String pendingOrderId;

    /**
     * Sets only the driver id; sijiName keeps its current value.
     */
    public void setSijiId(String sijiId) {
        this.sijiId = sijiId;
    }

    /**
     * Reverse-geocodes one point with radius 200. Only result code 1000 is handled; when the
     * returned city differs from the label, the car is cleared, the label changes and the
     * categories reload. lat and lng go through Double.parseDouble, so they must be numeric
     * strings.
     */
    private void getCity(String lat, String lng) {
        try {
            geocoderSearch = new GeocodeSearch(getContext());
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    if (rCode == 1000) {
                        sprovince = result.getRegeocodeAddress().getProvince();
                        scity = result.getRegeocodeAddress().getCity();
                        if (!TextUtils.equals(scity, binding.tvCity.getText().toString())) {
                            CarBean = null;
                            binding.tvCity.setText(scity);
                            pageNo = 1;
                            getList();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is sent after the listener is set, so the asynchronous result reaches it.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)), 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 货主议价
     */
    private void getHzPrice(String money) {
        // Reads server parameters; the entry with id "13" holds a percent. Example: money 200 and
        // value 5 give 200 − 10.00 = 190.00. Without that entry hzPrice keeps its old value, which
        // initPrice then shows.
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                if (resultBean.dataList == null || resultBean.dataList.size() <= 0) {
                    return;
                }
                for (ListBean bean : resultBean.dataList) {
                    if ("13".equals(bean.id)) {
                        // Only the deducted part is rounded to two places (half up) before it is
                        // subtracted.
                        BigDecimal hz = new BigDecimal(money).subtract(new BigDecimal(money).multiply(new BigDecimal(bean.value)).divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP));
                        hzPrice = hz.toString();
                        break;
                    }
                }

                initPrice(binding.hzPrice, hzPrice);
            }
        });
    }

    /**
     * 拼车价格
     */
    private void getPcPrice(String money) {
        // Loads carpool settings for the category. xia = money × xiaScore / 100. With a setting,
        // the price is money × score / 100 − xia; with none, it is money − xia; both are rounded
        // to two places. Example: money 300, xiaScore 10, score 80 gives 240 − 30 = 210.00, or
        // 270.00 with no setting.
        Map<String, Object> map = new HashMap<>();
        map.put("carCate1", cateId1);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarcatePinSetList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                BigDecimal xia = new BigDecimal(money).multiply(new BigDecimal(resultBean.xiaScore)).divide(new BigDecimal(100));
                if (resultBean.dataList.size() > 0) {
                    pinScore = resultBean.dataList.get(0).score;
                    BigDecimal pingPrice = new BigDecimal(money).multiply(new BigDecimal(pinScore)).divide(new BigDecimal(100));
                    BigDecimal p = pingPrice.subtract(xia).setScale(2, BigDecimal.ROUND_HALF_UP);
                    pcPrice = p.toString();
                } else {
                    pcPrice = new BigDecimal(money).subtract(xia).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                }
                initPrice(binding.pcPrice, pcPrice);
            }
        });
    }

    /**
     * Shows money with fees added and leaves the label as it is when money is empty. The total is
     * money + gfmoney, plus banMoney while handling is on, plus money × banyunFree / 100 with the
     * return option, then × (1 + piaoFee / 100) for invoice type "2". Example: 100 + 10 + 20 + 50
     * = 180, with piaoFee 6 giving 190.80.
     */
    private void initPrice(TextView textView, String money) {
        if (TextUtils.isEmpty(money)) {
            return;
        }
        piaoFee = SharePrefUtil.getString("getParam17", "0");
        if (StringUtil.isBlank(gfmoney)) {
            gfmoney = "0";
        }
        price = new BigDecimal(money).add(new BigDecimal(gfmoney));
        if (binding.tvBtn3.isSelected()) {
            price = price.add(new BigDecimal(banMoney));
        }
        if (TextUtils.equals("1", isFan) && !TextUtils.isEmpty(banyunFree)) {
            BigDecimal bf = new BigDecimal(money).multiply(new BigDecimal(banyunFree)).divide(new BigDecimal("100"));
            price = price.add(bf);
        }
        if (TextUtils.equals("2", piaoType) && binding.tvBtn1.isSelected()) {
            price = price.add(price.multiply(new BigDecimal(piaoFee)).divide(new BigDecimal("100")));
        }
        textView.setText(price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // For the owner price, a total that differs from the raw money switches the label to the
        // wording that says a service fee is included.
        if (textView == binding.hzPrice) {
            if (Double.parseDouble(money) == price.doubleValue()) {
                binding.tvKeyijia.setText("可议价");
            } else {
                binding.tvKeyijia.setText("可议价（本订单含有服务费）");
            }
        }
    }

    /**
     * Applies a coupon to money. Type "1" subtracts money once manMoney is reached, type "2"
     * leaves price × zhe / 10 (200 with zhe 8 gives 160), and type "3" subtracts money only when
     * the price is larger. The invoice percent uses piaoFee as last loaded by the other overload.
     */
    private void initPrice(TextView textView, String money, ListBean bean) {
        price = new BigDecimal(money);
        if (TextUtils.equals("1", bean.type)) {//满减
            if (price.compareTo(new BigDecimal(bean.manMoney)) >= 0) {
                price = price.subtract(new BigDecimal(bean.money));
            }
        } else if (TextUtils.equals("2", bean.type)) {//打折
            BigDecimal dz = price.subtract(price.multiply(new BigDecimal(bean.zhe)).divide(new BigDecimal("10")));
            price = price.subtract(dz);
        } else if (TextUtils.equals("3", bean.type)) {//立减
            if (price.compareTo(new BigDecimal(bean.money)) > 0) {
                price = price.subtract(new BigDecimal(bean.money));
            }
        }
        if (TextUtils.equals("2", piaoType) && binding.tvBtn1.isSelected()) {
            price = price.add(price.multiply(new BigDecimal(piaoFee)).divide(new BigDecimal("100")));
        }
        textView.setText(price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
    }

    /**
     * 拿取最优惠券
     */
    private void getMaxCouponInfo(TextView textView, String money) {
        // Posts the amount and, when the response has a coupon with an id, shows the discounted
        // price through the coupon overload; otherwise the label is left as it is.
        if (TextUtils.isEmpty(money)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("money", money);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getMaxCouponInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                if (resultBean.result != null && !TextUtils.isEmpty(resultBean.result.id)) {
                    initPrice(textView, money, resultBean.result);
                }
            }
        });
    }

    /**
     * 计算高峰服务费
     */
    private void getGaofengMoney(String lat, String lng) {
        // Fetches the peak fee for the loading stop's coordinates, stores it in gfmoney and asks
        // for a new quote, so the next prices include it.
        Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getGaofengMoney(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                gfmoney = resultBean.result.money;
                getptOrderMoney();
            }
        });
    }
}
