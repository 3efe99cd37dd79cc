/*
 * Shows one freight order's detail screen and lets the user act on it. init sets up the map, route
 * search, track client and lists, then getList fetches the order by the id extra. Each response
 * replaces listBean, and initView redraws the screen from the order status: it rebuilds the
 * address rows, the action menu and the timeline card. While the order has a tid, forGuiji polls
 * the driver's latest point every two seconds and hands it to RouteSearch, whose
 * onDriveRouteSearched draws the route, the car marker and the distance text. Actions call the
 * server and then reload, or start a payment through payMoney, whose result returns as a PayEvent
 * that reloads the order.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBoxDbAdapter;
import com.dorrivik.freightlogistics.adapter.MenuOrderAdapter;
import com.dorrivik.freightlogistics.adapter.ZhuijiaAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityOrderDetailBinding;
import com.dorrivik.freightlogistics.databinding.ItemMenuOrderBinding;
import com.dorrivik.freightlogistics.databinding.LayoutTjingBinding;
import com.dorrivik.freightlogistics.dialog.ComentEditDialog;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.EvaluateDialog;
import com.dorrivik.freightlogistics.dialog.Hzzj2Dialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.dialog.TelDialog;
import com.dorrivik.freightlogistics.dialog.UpdateSjDialog;
import com.dorrivik.freightlogistics.ui.home.FeiyongMxActivity;
import com.dorrivik.freightlogistics.ui.home.OrderZongjiActivity;
import com.dorrivik.freightlogistics.ui.map.AMapUtil;
import com.dorrivik.freightlogistics.ui.map.DrivingRouteOverlay;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.ImgAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.StringUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuicore.TUICore;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RouteSearch.OnRouteSearchListener so drive route results arrive in
 * onDriveRouteSearched; the bus, ride and walk callbacks are empty. Two Handlers carry the
 * repeating work: mHandler ticks the waiting counter in dengSecondView and mHandler2 repeats
 * forGuiji. initView and onDestroy clear both.
 */
public class OrderDetailActivity extends BaseActivity<ActivityOrderDetailBinding> implements RouteSearch.OnRouteSearchListener {

    /**
     * Order id read from the launching intent's "id" extra and sent as orderId in most requests;
     * getStringExtra replaces the empty default, so it is null when the extra is absent.
     */
    protected String id = "";
    /**
     * Adapter for the list returned by getDanbaoInfoList; nothing else reads that data.
     */
    private FlexBoxDbAdapter adapter;
    /**
     * Latest order from getOrderInfoById. It is null until the first response, which is why
     * several click handlers return early on null, and every getList success replaces it.
     */
    private ListBean listBean;
    /**
     * Action menu in recycler3; its items are rebuilt by initView on every reload and clicks are
     * dispatched by item id in initListener.
     */
    private MenuOrderAdapter menuAdapter;
    /**
     * Bid history list shown in recycler2, filled by getOrderChuList while the driver is
     * bargaining.
     */
    private ZhuijiaAdapter zhuijiaAdapter;
    /**
     * Receipt photo grid, loaded from huiImg in statuses 11 and 20.
     */
    private ImgAdapter imageAdapter;
    /**
     * Start point coordinates kept as the raw strings of the type 1 sub entry, so they can be
     * passed unchanged to FeiyongMxActivity and ShenBaoActivity.
     */
    private String mStarLat;
    private String mStarLng;

    @Override
    protected ActivityOrderDetailBinding getBinding() {
        return ActivityOrderDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The right title text becomes a fee-details link; its click handler forwards to
        // layout7Txt3 so both entry points send the same extras.
        baseBinding.title.setText("订单详情");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("费用明细");
        baseBinding.rightText.setTextColor(Color.parseColor("#195FBC"));
        id = getIntent().getStringExtra("id");
        mMapView = binding.mapView;
        // MapView needs onCreate with the saved state before getMap is used; the matching
        // lifecycle calls follow in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);
        // The map stays hidden until initView picks a status that shows it, namely 12 and the
        // in-progress group.
        binding.layoutMap.setVisibility(View.GONE);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Location type 1 with a 2000 ms interval for the location dot; the dot is switched off in
        // initView and turned back on only for statuses 12 and 13.
        myLocationStyle.myLocationType(1);
        myLocationStyle.interval(2000);
        mMapView.getMap().setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        // If any of these constructors throws, the trace is printed and the later fields stay
        // null; initMapView then returns at once because mRouteSearch is null.
        try {
            mMapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(17.0F));
            aMapTrackClient = new AMapTrackClient(getApplicationContext());
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // recycler2 starts with its visibility untouched here; sjLayout2Txt4 toggles it later.
        zhuijiaAdapter = new ZhuijiaAdapter();
        binding.recycler2.setAdapter(zhuijiaAdapter);
        binding.recycler2.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new FlexBoxDbAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        menuAdapter = new MenuOrderAdapter();
        binding.recycler3.setAdapter(menuAdapter);
        // Four-column menu grid with 10 dp spacing.
        binding.recycler3.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The count check stops a second decoration from being added, which would double the
        // spacing between items.
        if (binding.recycler3.getItemDecorationCount() == 0) {
            binding.recycler3.addItemDecoration(new GridSpacingItemDecoration(4, BaseUtil.dpToPx(10), true));
        }
        imageAdapter = new ImgAdapter();
        // Three-column receipt photo grid; tapping an item opens the preview set up in
        // initListener.
        binding.ryHuiDan.setLayoutManager(new GridLayoutManager(mContext, 3));
        binding.ryHuiDan.setAdapter(imageAdapter);
        if (binding.ryHuiDan.getItemDecorationCount() == 0) {
            binding.ryHuiDan.addItemDecoration(new com.yalantis.ucrop.decoration.GridSpacingItemDecoration(3, BaseUtil.dpToPx(10), false));
        }

        // The two requests are independent: the first only fills the flex box adapter, and getList
        // loads the order that drives the rest of the screen.
        getDanbaoInfoList();
        getList();
    }

    /**
     * Starts an asynchronous drive route query whose answer arrives in onDriveRouteSearched. It
     * returns silently when route search could not be built and shows a toast when either end is
     * missing. wayList may be null, as forGuiji passes for the driver-to-start and
     * driver-to-waypoint legs.
     */
    private void initMapView(LatLonPoint startLatLonPoint, LatLonPoint endLatLonPoint, ArrayList<LatLonPoint> wayList) {
        if (mRouteSearch == null) {
            return;
        }
        if (startLatLonPoint == null) {
            ToastUtil.toastForShort("起点未设置");
            return;
        }
        if (endLatLonPoint == null) {
            ToastUtil.toastForShort("终点未设置");
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
        // The plate is split into its first character as province and the rest as number, only
        // when longer than two characters; a seven-character plate becomes 1 plus 6 characters.
        // Without sijiInfo no plate is set.
        if (listBean.sijiInfo != null) {
            String plateNo = listBean.sijiInfo.plateNo;
            if (!TextUtils.isEmpty(plateNo) && plateNo.length() > 2) {
                fromAndTo.setPlateProvince(plateNo.substring(0, 1));
                fromAndTo.setPlateNumber(plateNo.substring(1, plateNo.length()));
            }
        }
        // Route strategy is 20 when isGaosu is "1" and 10 for any other value, including empty;
        // the last two arguments pass no avoid areas and an empty avoid road.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, TextUtils.equals("1", listBean.isGaosu) ? 20 : 10, wayList, null, "");
        //异步路径规划驾车模式查询
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void initListener() {
        // Returns on a missing order and otherwise triggers the same handler as the fee card so
        // the extras stay identical.
        baseBinding.rightText.setOnClickListener(v -> {
            if (listBean == null) {
                return;
            }
            binding.layout7Txt3.performClick();
        });
        // Opens FeiyongMxActivity with the order's money fields; price3 carries fanmoney only when
        // isFan is "1", otherwise an empty string.
        binding.layout7Txt3.setOnClickListener(v -> {
            if (listBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, FeiyongMxActivity.class);
            intent.putExtra("id", listBean.id);
            intent.putExtra("moneyCate", listBean.moneyCate);
            intent.putExtra("price1", listBean.luMoney);
            intent.putExtra("price2", listBean.couponMoney);
            if (TextUtils.equals("1", listBean.isFan)) {
                intent.putExtra("price3", listBean.fanmoney);
            } else {
                intent.putExtra("price3", "");
            }

            intent.putExtra("cateName1", listBean.carCateName2);
            intent.putExtra("allDistance", listBean.allDistance);
            intent.putExtra("qiDistance", listBean.qiDistance);
            intent.putExtra("starLat", mStarLat);
            intent.putExtra("starLng", mStarLng);
            intent.putExtra("cateId1", listBean.carCateId1);
            intent.putExtra("cateId2", listBean.carCateId2);

            intent.putExtra("gfname", listBean.gfname);
            intent.putExtra("gfmoney", listBean.gfmoney);

            intent.putExtra("jiaMoney", listBean.jiaMoney);
            intent.putExtra("tujMoney", listBean.tujMoney);
            // When isDao is "1" and isShen is "3", price is dactMoney plus shenMoney, for example
            // "100" + "20.5" gives "120.5". The BigDecimal constructor throws
            // NumberFormatException if either string is empty or not a number.
            if (TextUtils.equals("1", listBean.isDao) && TextUtils.equals("3", listBean.isShen)) {
                String totalMoney = new BigDecimal(listBean.dactMoney).add(new BigDecimal(listBean.shenMoney)).toString();
                intent.putExtra("price", totalMoney);
                intent.putExtra("otherMoney", listBean.shenMoney);
            } else {
                // Without isDao "1", a confirmed shenMoney is still passed as otherMoney, but
                // price stays dactMoney alone.
                if (TextUtils.equals("3", listBean.isShen)) {
                    intent.putExtra("otherMoney", listBean.shenMoney);
                }
                intent.putExtra("price", listBean.dactMoney);
            }

            startActivity(intent);
        });
        // Route-add row calls addOrderToAdd; initView hides this row once isAddLuxian is "1".
        binding.layout6Ll.setOnClickListener(v -> addOrderToAdd());
        // Toggles the selected state and shows recycler2, the bid history, only while selected.
        binding.sjLayout2Txt4.setOnClickListener(v -> {
            binding.sjLayout2Txt4.setSelected(!binding.sjLayout2Txt4.isSelected());
            binding.recycler2.setVisibility(binding.sjLayout2Txt4.isSelected() ? View.VISIBLE : View.GONE);
        });
        binding.sjTxt3.setOnClickListener(v -> {
            // EvaluateDialog reports a flag and a content string: content "1" blacklists the
            // driver when the flag is true or saves the driver when false, and any other content
            // only reloads the order.
            new EvaluateDialog(mContext, listBean.id, listBean.sijiInfo.isCang, listBean.sijiInfo.sjhei, new ComentLister<Boolean>() {
                @Override
                public void comfir(Boolean blacklist, String content) {
                    if (TextUtils.equals("1", content)) {
                        if (blacklist){
                            saveSijiBalack();
                        }else {
                            saveCangSiji();
                        }
                    } else {
                        getList();
                    }
                }
            }).show();
        });
        // Call button; does nothing when the driver phone is empty.
        binding.sjImg1.setOnClickListener(v -> {
            if (TextUtils.isEmpty(listBean.sijiInfo.phone)) {
                return;
            }
            new TelDialog(mContext, listBean.sijiInfo.phone).show();
        });
        // Each menu item's id is the string index of its entry in the order_menu_title and
        // order_menu_resid arrays, as initView builds them, so each case below matches one array
        // position.
        menuAdapter.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemMenuOrderBinding>() {
            @Override
            public void onItem(ItemMenuOrderBinding itemBinding, ListBean bean, int position) {
                switch (bean.id) {
                    case "0":
                        // Entry 0: the amount must be non-empty and digits only, so "5.5" or "-3"
                        // is rejected with a toast. A valid amount opens PayTypeDialog and the
                        // chosen pay type goes to saveDashangSiji.
                        new ComentEditDialog(mContext, "打赏金额", "取消", "确定", new ComentLister() {
                            @Override
                            public void comfir(Object dialog, String content) {
                                if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content)) {
                                    ToastUtil.toastForShort("请输入正确的金额");
                                    return;
                                }
                                new PayTypeDialog(mContext, content, new ComentLister() {
                                    @Override
                                    public void comfir(Object dialog, String payType) {
                                        saveDashangSiji(content, payType);
                                    }
                                }).show();
                            }
                        }).show();
                        break;
                    case "1":
                        // Entry 1 saves the driver without a confirmation dialog.
                        saveCangSiji();
                        break;
                    case "2":
                        // Entry 2: when sjhei is already "1" the request goes straight to
                        // saveSijiBalack with no dialog; otherwise the user confirms first.
                        if (listBean.sijiInfo != null && TextUtils.equals("1", listBean.sijiInfo.sjhei)) {
                            saveSijiBalack();
                            return;
                        }

                        new NormalDialog(mContext, "拉黑后他无法再接到您的订单， 确认拉黑？", "", "取消", "确定", new ComentLister() {
                            @Override
                            public void comfir(Object dialog, String content) {
                                saveSijiBalack();
                            }
                        }).show();
                        break;
                    case "3":
                        // Entry 3 opens KefuActivity with no extras.
                        Intent intent = new Intent(mContext, KefuActivity.class);
                        startActivity(intent);
                        break;
                    case "4":
                        // Entry 4 reuses btnSubmit1's handler, which branches on piaoStatus.
                        binding.btnSubmit1.performClick();
                        break;
                    case "5":
                        // Entry 5 reuses the call button handler, including its empty-phone check.
                        binding.sjImg1.performClick();
                        break;
                    case "6":
                        // Entry 6 opens chat only with a known driver id; the bundle passes
                        // chatType 1, the driver id, name and head image to the TUICore C2C chat
                        // page.
                        if (listBean.sijiInfo == null || TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("chatType", 1);
                        bundle.putString("chatId", listBean.sijiInfo.sijiId);
                        bundle.putString("chatName", listBean.sijiInfo.nickname);
                        bundle.putString("faceUrl", listBean.sijiInfo.headImg);
                        TUICore.startActivity("TUIC2CChatActivity", bundle);
                        break;
                    case "7":
                        // Entry 7: after the warning dialog, AddAdd2Activity opens for request
                        // code 113 with isSelect true and type 2; onActivityResult sends the
                        // picked address id to editOrderXieAdd.
                        new NormalDialog(mContext, "温馨提示", "请您与司机双方协商后再更改，产生的其它费用双方协商，避免产生纠纷！平台不承担任何责任！", "我再想想", "确认", new ComentLister() {
                            @Override
                            public void comfir(Object dialog, String content) {
                                Intent intent = new Intent(mContext, AddAdd2Activity.class);
                                intent.putExtra("isSelect", true);
                                intent.putExtra("type", 2);
                                startActivityForResult(intent, 113);
                            }
                        }).show();
                        break;
                    case "8":
                        // Entry 8 reuses layoutBtn, which opens OrderCancelActivity.
                        binding.layoutBtn.performClick();
                        break;
                    case "9":
                        // Entry 9: the typed phone is sent with the order id to
                        // saveShareOrderToPhone as entered, with no local check, and a toast
                        // confirms on success.
                        new ComentEditDialog(mContext, "请输入需要接收短信的手机号", "取消", "确定", new ComentLister() {
                            @Override
                            public void comfir(Object dialog, String content) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("orderId", id);
                                map.put("phone", content);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().saveShareOrderToPhone(ObservableUtil.getRequestBody(map)),
                                        new SpotsCallBack<String>() {
                                            @Override
                                            public void onResponse(ResultBean<String> bean) {
                                                super.onResponse(bean);
                                                ToastUtil.toastForShort("分享成功");
                                            }
                                        });
                            }
                        }).show();
                        break;
                    case "10":
                        // Entry 10 shares a web page link carrying this order id to a WeChat chat
                        // session, with the launcher icon as thumbnail; sendReq hands the request
                        // to the WeChat SDK.
                        IWXAPI api = WXAPIFactory.createWXAPI(
                                mContext,
                                "YOUR_WECHAT_APP_ID",
                                true);
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = "https://share.example/h5/#/pagesA/orderDetail/orderDetail?id=" + id;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = "行程分享";
                        msg.description = "";
                        msg.thumbData = BaseUtil.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "webpage";
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                        break;
                    case "11":
                        // Entry 11 opens UpdateSjDialog for this order, and the screen closes once
                        // the dialog confirms.
                        new UpdateSjDialog(mContext, id, new ComentLister() {
                            @Override
                            public void comfir(Object dialog, String content) {
                                finish();
                            }
                        }).show();
                        break;
                }
            }
        });

        // Opens RefreshActivity with type 13 and the order id.
        binding.layout1Txt2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 13);
            intent.putExtra("id", listBean.id);
            startActivity(intent);
        });
        // Timeline card opens OrderZongjiActivity with the order status and id.
        binding.layout10.setOnClickListener(v -> {
            if (listBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, OrderZongjiActivity.class);
            intent.putExtra("status", listBean.status);
            intent.putExtra("id", listBean.id);
            startActivity(intent);
        });
        binding.layoutBtn.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, OrderCancelActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });
        // Add-money card: Hzzj2Dialog returns a pay type and an amount, and saveOrderZhuiMoney
        // starts the payment.
        binding.layout3.setOnClickListener(v -> {
            new Hzzj2Dialog(mContext, listBean.isDao, new ComentLister<String>() {
                @Override
                public void comfir(String payType, String money) {
                    saveOrderZhuiMoney(payType, money);
                }
            }).show();
        });
        // Sends the counter-offer typed in sjLayout2Txt1.
        binding.zjBtn.setOnClickListener(v -> {
            saveOrderBaojia();
        });
        // btn1 calls saveNoChuoMoney, which closes the screen on success.
        binding.btn1.setOnClickListener(v -> {
            saveNoChuoMoney();
        });
        // Bid button: before confirmation (isquer not "1") it calls saveQueChuMoney; after
        // confirmation it offers payment of chumoney only while ispaychu is not "1", and does
        // nothing once that is paid.
        binding.btn2.setOnClickListener(v -> {
            if (TextUtils.equals("1", listBean.isquer)) {
                if (!TextUtils.equals("1", listBean.ispaychu)) {
                    new PayTypeDialog(mContext, listBean.chumoney, new ComentLister() {
                        @Override
                        public void comfir(Object dialog, String payType) {
                            saveChujiaMoney(listBean.chumoney, payType);
                        }
                    }).show();
                }
            } else {
                saveQueChuMoney();
            }
        });
        // Receipt confirmation is inert once yhIsHuid is "1"; initView also greys the button in
        // that state.
        binding.hdBtn.setOnClickListener(v -> {
            if (TextUtils.equals("1", listBean.yhIsHuid)) {
                return;
            }
            confirmHuiDanById();
        });
        // Tapping the order number copies it.
        binding.tv5.setOnClickListener(v -> {
            BaseUtil.copy(mContext, binding.tv5.getText().toString());
        });
        // piaoStatus "1" opens invoicing with the paid amount, "4" opens the invoice detail, "2"
        // and "3" show a toast, and any other value does nothing.
        binding.btnSubmit1.setOnClickListener(v -> {
            switch (listBean.piaoStatus) {
                case "1":
                    Intent intent = new Intent(mContext, InvoiceOpenActivity.class);
                    intent.putExtra("id", listBean.id);
                    intent.putExtra("money", listBean.dactMoney);
                    startActivity(intent);
                    break;
                case "2":
                    ToastUtil.toastForShort("不可开票");
                    break;
                case "3":
                    ToastUtil.toastForShort("开票中");
                    break;
                case "4":
                    Intent intent1 = new Intent(mContext, InvoiceDetailActivity.class);
                    intent1.putExtra("id", listBean.id);
                    startActivity(intent1);
                    break;
            }
        });
        // Preview rebuilds the full list from huiImg split on a literal "|", escaped because split
        // takes a regex, so the tapped position indexes the same order the grid shows.
        imageAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object binding, Object bean, int position) {
                String[] split = listBean.huiImg.split("\\|");
                ArrayList<LocalMedia> pics = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(split[i]);
                    pics.add(localMedia);
                }
                GlideUtil.PicturePreview(mContext, position, pics, false);
            }
        });
        // Cargo photo preview shows the single huoImg.
        binding.layout6Img.setOnClickListener(v -> {
            if (listBean != null) {
                ArrayList<LocalMedia> pics = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(listBean.huoImg);
                pics.add(localMedia);
                GlideUtil.PicturePreview(mContext, 0, pics, false);
            }
        });
        // Posts RefreshEvent type 5 with this order id, the same event the status 21 branch of
        // btnSubmit posts.
        binding.btnSubmit2.setOnClickListener(v -> {
            RefreshEvent refreshEvent = new RefreshEvent(5);
            refreshEvent.id = id;
            EventBus.getDefault().post(refreshEvent);
        });
        // Main button: status 11 pays the amount shown in tvPrice through saveOrdertoPayById,
        // status 21 posts the reorder event, and any other status does nothing.
        binding.btnSubmit.setOnClickListener(v -> {
            if (TextUtils.equals("11", listBean.status)) {
                new PayTypeDialog(mContext, binding.tvPrice.getText().toString(), new ComentLister() {
                    @Override
                    public void comfir(Object dialog, String payType) {
                        saveOrdertoPayById(payType);
                    }
                }).show();
            } else if (TextUtils.equals("21", listBean.status)) {
                RefreshEvent refreshEvent = new RefreshEvent(5);
                refreshEvent.id = id;
                EventBus.getDefault().post(refreshEvent);
            }
        });
        // Opens ShenBaoActivity with shenMoney, isDao, the start coordinates and both car category
        // ids.
        binding.layout9.setOnClickListener(v -> {
            if (listBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, ShenBaoActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("shenMoney", listBean.shenMoney);
            intent.putExtra("isDao", listBean.isDao);
            intent.putExtra("starLat", mStarLat);
            intent.putExtra("starLng", mStarLng);
            intent.putExtra("cateId1", listBean.carCateId1);
            intent.putExtra("cateId2", listBean.carCateId2);
            startActivity(intent);
        });
    }


    @Override
    protected void getList() {
        if (BaseUtil.isFastDoubleClick()) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderInfoById(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        listBean = bean.result;
                        binding.layoutTjing.removeAllViews();
                        initView();
                    }
                });
    }

    /**
     * Requests a list with an empty body and hands its dataList to the flex box adapter.
     */
    protected void getDanbaoInfoList() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getDanbaoInfoList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>() {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        adapter.loadData(bean.dataList);
                    }
                });
    }

    /**
     * Redraws the screen from listBean. It stops both timers, hides every optional section, then
     * one branch per status shows its parts and gathers menu indexes: 11, 12, 20, 21, and a last
     * branch for every other status, with 13 to 19 handled inside it. It ends by loading the menu,
     * asking for the chat unread count of entry 6 and filling the timeline card.
     */
    protected void initView() {
        // Responses can arrive after the activity is destroyed; returning here keeps the redraw
        // off a torn-down screen.
        if (isDestroyed()) return;
        // Clearing both handlers first means a reload never leaves two waiting ticks or two track
        // polls running; the branches below restart them when still needed.
        mHandler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        binding.warn.setVisibility(View.GONE);
        binding.layout_2.setVisibility(View.GONE);
        binding.layout1.setVisibility(View.GONE);
        binding.layout2.setVisibility(View.GONE);
        binding.layout3.setVisibility(View.GONE);
        binding.layout4.setVisibility(View.GONE);
        binding.layout5.setVisibility(View.GONE);
        binding.layout7.setVisibility(View.GONE);
        binding.layout8.setVisibility(View.GONE);
        binding.line1.setVisibility(View.GONE);
        binding.layout9.setVisibility(View.GONE);
        binding.layout10.setVisibility(View.GONE);
        binding.sjLayout2.setVisibility(View.GONE);
        binding.sjImg1.setVisibility(View.GONE);
        binding.layout6Txt2.setVisibility(View.GONE);
        binding.layout6Img.setVisibility(View.GONE);
        binding.layout6Ll.setVisibility(View.GONE);
        binding.layoutTxt3.setVisibility(View.GONE);
        binding.layoutTxt3.setVisibility(View.GONE);
        binding.layoutD.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.textMsg.setVisibility(View.GONE);
        binding.textMsg2.setVisibility(View.GONE);
        binding.btnSubmit.setVisibility(View.GONE);

        ArrayList<ListBean> menuList = new ArrayList<>();
        // Titles and icon ids are looked up by the same index, and that index becomes the menu
        // item's id for the click switch in initListener.
        String[] menuTitle = getResources().getStringArray(R.array.order_menu_title);
        TypedArray menuResid = getResources().obtainTypedArray(R.array.order_menu_resid);
        // With no order everything stays hidden and no menu is loaded.
        if (listBean == null) {
            return;
        }
        Log.e("TAD", "listBean.tujMone:" + listBean.tujMoney);
        // The highway row shows only when isGaosu is "1"; empty or any other value hides both
        // views.
        binding.tv13.setText(TextUtils.equals("1", listBean.isGaosu) ? "需走高速" : "不走高速");
        if (TextUtils.isEmpty(listBean.isGaosu)) {
            binding.layout6Txt3.setVisibility(View.GONE);
            binding.tv13.setVisibility(View.GONE);
        } else if (listBean.isGaosu.equals("1")) {
            binding.layout6Txt3.setVisibility(View.VISIBLE);
            binding.tv13.setVisibility(View.VISIBLE);
        } else {
            binding.layout6Txt3.setVisibility(View.GONE);
            binding.tv13.setVisibility(View.GONE);
        }

        // Review fee label: isShen "1" shows awaiting confirmation for isDao "1" or go-to-pay
        // otherwise, "2" shows not accepted, and "3" confirmed; other values leave layout9 hidden
        // here.
        if (TextUtils.equals("1", listBean.isShen)) {
            binding.layout9.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", listBean.isDao)) {
                binding.layout9Txt3.setText("待确认");
            } else {
                binding.layout9Txt3.setText("去支付");
            }
        } else if (TextUtils.equals("2", listBean.isShen)) {
            binding.layout9.setVisibility(View.VISIBLE);
            binding.layout9Txt3.setText("不认可");
        } else if (TextUtils.equals("3", listBean.isShen)) {
            binding.layout9.setVisibility(View.VISIBLE);
            binding.layout9Txt3.setText("已确认");
        }
        binding.layout9Txt1.setText(listBean.shenMoney);
        // Fee summary card, shown only when isFeiInfo is "1". For isDao "1" the paid state follows
        // payStatus; otherwise it always reads paid, and payType "1" shows WeChat while any other
        // value shows Alipay.
        if (TextUtils.equals("1", listBean.isFeiInfo)) {
            binding.layout7.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", listBean.isDao)) {
                if (TextUtils.equals("1", listBean.payStatus)) {
                    binding.layout7Txt.setText("已支付");
                } else {
                    binding.layout7Txt.setText("未支付");
                }
                binding.layout7Txt1.setText("到付");
            } else {
                binding.layout7Txt.setText("已支付");
                if (TextUtils.equals("1", listBean.payType)) {
                    binding.layout7Txt1.setText("微信支付");
                } else {
                    binding.layout7Txt1.setText("支付宝支付");
                }
            }
            // Same sum rule as the fee-details intent: review money joins the total only when
            // isDao is "1" and isShen is "3".
            if (TextUtils.equals("1", listBean.isDao) && TextUtils.equals("3", listBean.isShen)) {
                String totalMoney = new BigDecimal(listBean.dactMoney).add(new BigDecimal(listBean.shenMoney)).toString();
                binding.layout7Txt2.setText(totalMoney + "元");
            } else {
                binding.layout7Txt2.setText(listBean.dactMoney + "元");
            }
        }
        // Car category label prefers the driver's category whenever sijiInfo is present.
        binding.text12.setText(listBean.cateName1 + " 金额:");
        if (listBean.sijiInfo != null) {
            binding.text12.setText(listBean.sijiInfo.cateName1 + " 金额:");
        }
        // Rows and coordinates are rebuilt only when the container is empty, which getList
        // ensures. Sub type "1" is the start and also fills mStarLat and mStarLng, "2" the end and
        // "3" a waypoint; parseDouble throws if lat or lng is not numeric.
        if (binding.layoutTjing.getChildCount() <= 0) {
            points.clear();
            for (ListBean bean : listBean.subs) {
                addTjView(bean);
                if (TextUtils.equals("1", bean.type)) {
                    mStarLat = bean.lat;
                    mStarLng = bean.lng;
                    mStartPoint = new LatLonPoint(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng));
                } else if (TextUtils.equals("2", bean.type)) {
                    mEndPoint = new LatLonPoint(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng));
                } else if (TextUtils.equals("3", bean.type)) {
                    LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng));
                    points.add(latLonPoint);
                }
            }
        }
        // A non-empty tid starts track polling; any earlier poll loop is cancelled first so only
        // one runs.
        mHandler2.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(listBean.tid)) {
            forGuiji();
        }

        // The address card total adds shenMoney whenever isShen is "3", whatever isDao is.
        if (TextUtils.equals("3", listBean.isShen)) {
            binding.layout6Txt1.setText(new BigDecimal(listBean.dactMoney).add(new BigDecimal(listBean.shenMoney)).toString());
        } else {
            binding.layout6Txt1.setText(listBean.dactMoney);
        }

        binding.tv5.setText(listBean.orderNo);
        binding.tv6.setText(listBean.createDate);
        binding.tv7.setText(listBean.carCateName2);
        binding.tv8.setText(listBean.phone);
        SpannableStringBuilder span = new SpannableStringBuilder();
        // For banyunType "2" with a non-empty, non-"0" banMoney, the text starts with the handling
        // fee. With banMoney "50" the text "搬运费50元，" has length 7, and the red span [3, 6) covers
        // "50元" but not the trailing comma.
        if (TextUtils.equals("2", listBean.banyunType)) {
            if (!TextUtils.isEmpty(listBean.banMoney) && !TextUtils.equals("0", listBean.banMoney)) {
                span.append("搬运费");
                span.append(listBean.banMoney);
                span.append("元，");
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, span.length() - 1, 0);
            }
        }
        if (TextUtils.equals("1", listBean.huiType)) {
            span.append("纸质回单");
        } else {
            span.append("拍照回单");
        }
        binding.tv9.setText(span);
        // Payer label: isDao "1" takes precedence; otherwise payCate "1" shows self-pay and any
        // other value shows paid by a friend.
        if (TextUtils.equals("1", listBean.isDao)) {
            binding.tv10.setText("到付");
        } else {
            if (TextUtils.equals("1", listBean.payCate)) {
                binding.tv10.setText("我支付");
            } else {
                binding.tv10.setText("朋友代付");
            }
        }
        if (TextUtils.equals("1", listBean.piaoType)) {
            binding.tv11.setText("电子普票");
        } else {
            binding.tv11.setText("纸质专票");
        }
        binding.tv12.setText(listBean.remark);
        if (TextUtils.equals("1", listBean.isAddLuxian)) {
            binding.layout6Ll.setVisibility(View.GONE);
        } else {
            binding.layout6Ll.setVisibility(View.VISIBLE);
        }

        // The location dot is off unless a later branch, 12 or 13, turns it on.
        mMapView.getMap().setMyLocationEnabled(false);
        binding.llDengdai.setVisibility(View.GONE);
        // Status 11, awaiting payment: the waiting time, waiting fee and free-wait terms come
        // straight from server values.
        if (TextUtils.equals("11", listBean.status)) {
            binding.llDengdai.setVisibility(View.VISIBLE);
            binding.tvDengdaiTime.setText(secondsToHMS(listBean.dengSecond));
            binding.tvDengdaiMoney.setText("费用" + listBean.dengMoney + "元");
            binding.tvDengdaiPrice.setText("免费等候" + listBean.dengMian + "分钟，超出按照" + listBean.chaoDmoney + "元/分");
            ArrayList<Integer> custermMenu = new ArrayList<>();
            binding.warn.setVisibility(View.VISIBLE);
            binding.layout1.setVisibility(View.VISIBLE);
            binding.layout1Txt1.setText("订单待付款");
            // Receipt photos show when sjIsh is "1" and huiType is "2"; paths come from huiImg
            // split on "|" and are typed as JPEG for the grid.
            if (TextUtils.equals("1", listBean.sjIsh) && TextUtils.equals("2", listBean.huiType)) {
                binding.layout4.setVisibility(View.VISIBLE);
                if (!StringUtil.isBlank(listBean.huiImg)) {
                    ArrayList<LocalMedia> pics = new ArrayList<>();
                    String[] split = listBean.huiImg.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(split[i]);
                        localMedia.setMimeType("image/jpeg");
                        pics.add(localMedia);
                    }
                    imageAdapter.loadData(pics);
                }
                // The receipt button background only signals state; the click handler does the
                // yhIsHuid check.
                if (TextUtils.equals("1", listBean.yhIsHuid)) {
                    binding.hdBtn.setBackgroundResource(R.drawable.rect_999_50);
                } else {
                    binding.hdBtn.setBackgroundResource(R.drawable.rect_main_50);
                }
            }
            // With a driver id, the driver card and timeline card show and menu entries 5 and 6
            // are queued.
            if (listBean.sijiInfo != null && !TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                binding.layout5.setVisibility(View.VISIBLE);
                binding.layout10.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.sijiInfo.headImg, binding.sjImg);
                binding.name.setText(listBean.sijiInfo.nickname);
                binding.carNo.setText(listBean.sijiInfo.plateNo);
                binding.cateName.setText(listBean.sijiInfo.cateName1);
                binding.sjTxt3.setVisibility(View.GONE);
                binding.sjTxt1.setText(String.format("车厢长宽高：%sx%sx%s", listBean.sijiInfo.chang, listBean.sijiInfo.kuan, listBean.sijiInfo.gao));
                if (!TextUtils.isEmpty(listBean.sijiInfo.pingScore)) {
                    binding.ratingBar.setRating(Float.parseFloat(listBean.sijiInfo.pingScore));
                }
                custermMenu.add(5);
                custermMenu.add(6);
            }
            binding.layout6Txt2.setVisibility(View.VISIBLE);
            binding.layout6Img.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(mContext, listBean.huoImg, binding.layout6Img);
            // The pay button shows when isDao is "1" or no driver id is known. With isShen "0"
            // layout9 shows but its inner layout and divider stay hidden, and the next check shows
            // both for any other isShen.
            if (TextUtils.equals("1", listBean.isDao) || listBean.sijiInfo == null || TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                if (TextUtils.equals("0", listBean.isShen)) {
                    binding.layout9.setVisibility(View.VISIBLE);
                    binding.layout9Layout.setVisibility(View.GONE);
                    binding.line1.setVisibility(View.GONE);
                }
                binding.btnSubmit.setVisibility(View.VISIBLE);
                binding.btnSubmit.setText("去付款");
            }
            if (!TextUtils.equals("0", listBean.isShen)) {
                binding.line1.setVisibility(View.VISIBLE);
                binding.layout9Layout.setVisibility(View.VISIBLE);
            }

            binding.layout8.setVisibility(View.VISIBLE);
            // Amount to pay adds shenMoney only for isDao "1" with isShen "3"; btnSubmit passes
            // this exact text to PayTypeDialog.
            if (TextUtils.equals("1", listBean.isDao) && TextUtils.equals("3", listBean.isShen)) {
                binding.tvPrice.setText(new BigDecimal(listBean.dactMoney).add(new BigDecimal(listBean.shenMoney)).toString());
            } else {
                binding.tvPrice.setText(listBean.dactMoney);
            }
            // Sorting makes the menu follow array order whatever order indexes were added in.
            if (custermMenu.size() > 0) {
                Collections.sort(custermMenu);
                for (Integer i : custermMenu) {
                    ListBean menu = new ListBean();
                    menu.name = menuTitle[i];
                    menu.resId = menuResid.getResourceId(i, 0);
                    menu.id = i + "";
                    menuList.add(menu);
                }

            }
        } else if (TextUtils.equals("12", listBean.status)) {
            // Status 12, calling drivers: the map shows the planned route from start to end
            // through the waypoints, and getFujinSIjiNum fills both message lines with the nearby
            // driver count, so mStartPoint must already be set from the subs.
            mMapView.getMap().setMyLocationEnabled(true);
            initMapView(mStartPoint, mEndPoint, points);
            binding.layoutMap.setVisibility(View.VISIBLE);
            binding.textMsg.setVisibility(View.VISIBLE);
            binding.textMsg2.setVisibility(View.VISIBLE);
            getFujinSIjiNum();
            binding.layout_2.setVisibility(View.VISIBLE);
            binding.layoutTxt1.setText("正在呼叫司机");
            if (listBean.sijiInfo != null && !TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                binding.layout5.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.sijiInfo.headImg, binding.sjImg);
                binding.name.setText(listBean.sijiInfo.nickname);
                binding.carNo.setText(listBean.sijiInfo.plateNo);
                binding.cateName.setText(listBean.sijiInfo.cateName1);
                binding.sjTxt3.setVisibility(View.GONE);
                binding.sjTxt1.setText(String.format("车厢长宽高：%sx%sx%s", listBean.sijiInfo.chang, listBean.sijiInfo.kuan, listBean.sijiInfo.gao));
                if (!TextUtils.isEmpty(listBean.sijiInfo.pingScore)) {
                    binding.ratingBar.setRating(Float.parseFloat(listBean.sijiInfo.pingScore));
                }
                // Bargaining view for moneyCate "2" or "3" with isbaojia "1": it shows the
                // driver's bid chumoney against dactMoney, clears the calling text and loads the
                // bid history.
                if ((TextUtils.equals("2", listBean.moneyCate) || TextUtils.equals("3", listBean.moneyCate)) && TextUtils.equals("1", listBean.isbaojia)) {
                    binding.layoutTxt1.setText("司机议价中");
                    binding.textMsg.setText(null);
                    binding.textMsg2.setText(null);
                    binding.sjLayout2.setVisibility(View.VISIBLE);
                    binding.sjLayout2Txt2.setText(listBean.chumoney + "  元");
                    binding.sjLayout2Txt3.setText(listBean.dactMoney);
                    binding.btn2.setText("同意出价");
                    // Once confirmed (isquer "1") the counter-offer row hides, and the button
                    // reads go-to-pay until ispaychu becomes "1".
                    if (TextUtils.equals("1", listBean.isquer)) {
                        binding.sjLayout2Ll2.setVisibility(View.GONE);
                        if (!TextUtils.equals("1", listBean.ispaychu)) {
                            binding.btn2.setText("去支付");
                        }
                    } else {
                        binding.sjLayout2Ll2.setVisibility(View.VISIBLE);
                    }
                    getOrderChuList();
                }
            }
            // moneyCate "1" or "4" offers the add-money card, labelled with jiaMoney when it is
            // present.
            if (TextUtils.equals("1", listBean.moneyCate) || TextUtils.equals("4", listBean.moneyCate)) {
                binding.layout3.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(listBean.jiaMoney)) {
                    binding.layout3Txt1.setText("追加金额");
                } else {
                    binding.layout3Txt1.setText(String.format("已追加%s元", listBean.jiaMoney));
                }
            }
        } else if (TextUtils.equals("20", listBean.status)) {
            // Status 20, completed: waiting details and receipt photos show as in status 11, while
            // the driver card offers rating and calling in place of car size and score.
            binding.layout10.setVisibility(View.VISIBLE);
            binding.layoutMap.setVisibility(View.GONE);
            binding.warn.setVisibility(View.VISIBLE);
            binding.layout1.setVisibility(View.VISIBLE);
            binding.layout1Txt1.setText("订单已完成");


            binding.llDengdai.setVisibility(View.VISIBLE);
            binding.tvDengdaiTime.setText(secondsToHMS(listBean.dengSecond));
            binding.tvDengdaiMoney.setText("费用" + listBean.dengMoney + "元");
            binding.tvDengdaiPrice.setText("免费等候" + listBean.dengMian + "分钟，超出按照" + listBean.chaoDmoney + "元/分");

            if (TextUtils.equals("1", listBean.sjIsh) && TextUtils.equals("2", listBean.huiType)) {
                binding.layout4.setVisibility(View.VISIBLE);
                if (!StringUtil.isBlank(listBean.huiImg)) {
                    ArrayList<LocalMedia> pics = new ArrayList<>();
                    String[] split = listBean.huiImg.split("\\|");
                    for (int i = 0; i < split.length; i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(split[i]);
                        localMedia.setMimeType("image/jpeg");
                        pics.add(localMedia);
                    }
                    imageAdapter.loadData(pics);
                }
                if (TextUtils.equals("1", listBean.yhIsHuid)) {
                    binding.hdBtn.setBackgroundResource(R.drawable.rect_999_50);
                } else {
                    binding.hdBtn.setBackgroundResource(R.drawable.rect_main_50);
                }
            }

            if (listBean.sijiInfo != null && !TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                binding.layout5.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.sijiInfo.headImg, binding.sjImg);
                binding.name.setText(listBean.sijiInfo.nickname);
                binding.carNo.setText(listBean.sijiInfo.plateNo);
                binding.cateName.setText(listBean.sijiInfo.cateName1);
                binding.sjTxt3.setVisibility(View.VISIBLE);
                binding.sjTxt1.setVisibility(View.GONE);
                binding.sjTxt2.setVisibility(View.GONE);
                binding.ratingBar.setVisibility(View.GONE);
                binding.sjImg1.setVisibility(View.VISIBLE);
                // With a driver id, entries 0 to 4 are added in order, each carrying isCang and
                // sjhei; entry 6 is added whenever sijiInfo exists, even without a driver id.
                for (int i = 0; i < 5; i++) {
                    ListBean menu = new ListBean();
                    menu.name = menuTitle[i];
                    menu.resId = menuResid.getResourceId(i, 0);
                    menu.id = i + "";
                    menu.isCang = listBean.sijiInfo.isCang;
                    menu.sjhei= listBean.sijiInfo.sjhei;
                    menuList.add(menu);
                }
            }
            binding.bottomLayout.setVisibility(View.VISIBLE);
            if (listBean.sijiInfo != null) {
                ListBean menu = new ListBean();
                menu.name = menuTitle[6];
                menu.resId = menuResid.getResourceId(6, 0);
                menu.id = "6";
                menu.isCang = listBean.sijiInfo.isCang;
                menu.sjhei= listBean.sijiInfo.sjhei;
                menuList.add(menu);
            }
        } else if (TextUtils.equals("21", listBean.status)) {
            // Status 21, cancelled: the refund line shows dactMoney, a driver gets entries 2 and
            // 3, and the main button becomes reorder.
            ArrayList<Integer> custermMenu = new ArrayList<>();
            binding.layoutMap.setVisibility(View.GONE);
            binding.layout1.setVisibility(View.VISIBLE);
            binding.layout1Txt1.setText("订单已取消");
            binding.layout1Txt2.setVisibility(View.GONE);
            binding.layout2.setVisibility(View.VISIBLE);
            binding.tkTxt.setText(String.format("退款成功，%s元", listBean.dactMoney));

            if (listBean.sijiInfo != null && !TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                binding.layout5.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.sijiInfo.headImg, binding.sjImg);
                binding.name.setText(listBean.sijiInfo.nickname);
                binding.carNo.setText(listBean.sijiInfo.plateNo);
                binding.cateName.setText(listBean.sijiInfo.cateName1);
                binding.sjTxt3.setVisibility(View.VISIBLE);
                binding.sjTxt1.setVisibility(View.GONE);
                binding.sjTxt2.setVisibility(View.GONE);
                binding.ratingBar.setVisibility(View.GONE);
                custermMenu.add(2);
                custermMenu.add(3);
            }
            binding.btnSubmit.setVisibility(View.VISIBLE);
            binding.btnSubmit.setText("再来一单");
            if (custermMenu.size() > 0) {
                Collections.sort(custermMenu);
                for (Integer i : custermMenu) {
                    ListBean menu = new ListBean();
                    menu.name = menuTitle[i];
                    menu.resId = menuResid.getResourceId(i, 0);
                    menu.id = i + "";
                    menu.isCang = listBean.sijiInfo.isCang;
                    menu.sjhei= listBean.sijiInfo.sjhei;
                    menuList.add(menu);
                }
            }
        } else {
            // Every other status is an order in progress: map, progress text and timeline show,
            // entry 6 is always queued, 5 only with a driver id, and 11 unless iscf is "1".
            ArrayList<Integer> custermMenu = new ArrayList<>();
            binding.layout10.setVisibility(View.VISIBLE);
            binding.layoutMap.setVisibility(View.VISIBLE);
            binding.layout_2.setVisibility(View.VISIBLE);
            binding.layoutTxt2.setVisibility(View.GONE);
            binding.layoutBtn.setVisibility(View.GONE);
            if (listBean.sijiInfo != null && !TextUtils.isEmpty(listBean.sijiInfo.sijiId)) {
                binding.layout5.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.sijiInfo.headImg, binding.sjImg);
                binding.name.setText(listBean.sijiInfo.nickname);
                binding.carNo.setText(listBean.sijiInfo.plateNo);
                binding.cateName.setText(listBean.sijiInfo.cateName1);
                binding.sjTxt3.setVisibility(View.GONE);
                binding.sjTxt1.setText(String.format("车厢长宽高：%sx%sx%s", listBean.sijiInfo.chang, listBean.sijiInfo.kuan, listBean.sijiInfo.gao));
                if (!TextUtils.isEmpty(listBean.sijiInfo.pingScore)) {
                    binding.ratingBar.setRating(Float.parseFloat(listBean.sijiInfo.pingScore));
                }
                custermMenu.add(5);
            }
            custermMenu.add(6);
            // Status 13, driver on the way: entry 8 is added, plus entry 7 when eaddnum is
            // non-empty and isFan is "0"; the same entry 7 rule repeats for 14 to 17.
            if (TextUtils.equals("13", listBean.status)) {
                mMapView.getMap().setMyLocationEnabled(true);
                binding.layoutTxt1.setText("司机正在赶来");
                custermMenu.add(8);
                if (!TextUtils.isEmpty(listBean.eaddnum) && TextUtils.equals("0", listBean.isFan))
                    custermMenu.add(7);
            } else if (TextUtils.equals("14", listBean.status)) {
                if (!TextUtils.isEmpty(listBean.eaddnum) && TextUtils.equals("0", listBean.isFan))
                    custermMenu.add(7);
                // Statuses 14 and 18 show the live waiting counter only for moneyCate "1", or "4"
                // with isOpenDeng "1"; otherwise they show arrival text only.
                if (TextUtils.equals("1", listBean.moneyCate) || (TextUtils.equals("4", listBean.moneyCate) && TextUtils.equals("1", listBean.isOpenDeng))) {
                    binding.layoutTxt1.setText("司机等待中");
                    custermMenu.add(8);
                    binding.layoutTxt2.setVisibility(View.INVISIBLE);
                    binding.layoutTxt3.setVisibility(View.VISIBLE);
                    binding.layoutD.setVisibility(View.VISIBLE);
                    dengSecondView();
                } else {
                    binding.layoutTxt1.setText("司机已到达装货地");
                    custermMenu.add(8);
                }
            } else if (TextUtils.equals("15", listBean.status)) {
                if (!TextUtils.isEmpty(listBean.eaddnum) && TextUtils.equals("0", listBean.isFan))
                    custermMenu.add(7);
                binding.layoutTxt1.setText("司机等待中");

                custermMenu.add(8);
                binding.layoutTxt2.setVisibility(View.INVISIBLE);
                // Status 15 always reads waiting but runs the counter only when moneyCate is
                // neither "2" nor "3".
                if (TextUtils.equals("2", listBean.moneyCate) || TextUtils.equals("3", listBean.moneyCate)) {
                } else {
                    binding.layoutTxt3.setVisibility(View.VISIBLE);
                    binding.layoutD.setVisibility(View.VISIBLE);
                    dengSecondView();
                }
            } else if (TextUtils.equals("16", listBean.status)) {
                if (!TextUtils.isEmpty(listBean.eaddnum) && TextUtils.equals("0", listBean.isFan))
                    custermMenu.add(7);
                binding.layoutTxt1.setText("司机装货中");
            } else if (TextUtils.equals("17", listBean.status)) {
                // Status 17: mTjPoint becomes the first waypoint with neither isd nor ist equal to
                // "1", the next route target for forGuiji. A waypoint with isd "1" and ist not "1"
                // stops the loop and switches the text. For A (isd 1, ist 1) then B (isd 0, ist
                // 0), mTjPoint is B and isFinish stays false.
                mTjPoint = null;
                if (!TextUtils.isEmpty(listBean.eaddnum) && TextUtils.equals("0", listBean.isFan))
                    custermMenu.add(7);
                binding.layoutTxt1.setText("司机运输中");
                boolean isFinish = false;
                for (ListBean p : listBean.subs) {
                    if (TextUtils.equals("3", p.type)) {
                        if (mTjPoint == null) {
                            if (!TextUtils.equals("1", p.isd) && !TextUtils.equals("1", p.ist)) {
                                mTjPoint = new LatLonPoint(Double.parseDouble(p.lat), Double.parseDouble(p.lng));
                            }
                        }
                        if (TextUtils.equals("1", p.isd)) {
                            isFinish = !TextUtils.equals("1", p.ist);
                            if (isFinish) {
                                break;
                            }
                        }
                    }
                }
                if (isFinish) {
                    binding.layoutTxt1.setText("到达途经点，装/卸货中");
                }
            } else if (TextUtils.equals("18", listBean.status)) {
                if (TextUtils.equals("1", listBean.moneyCate) || (TextUtils.equals("4", listBean.moneyCate) && TextUtils.equals("1", listBean.isOpenDeng))) {
                    binding.layoutTxt1.setText("司机等待中");

                    custermMenu.add(8);
                    binding.layoutTxt2.setVisibility(View.INVISIBLE);
                    binding.layoutTxt3.setVisibility(View.VISIBLE);
                    binding.layoutD.setVisibility(View.VISIBLE);
                    dengSecondView();
                } else {
                    binding.layoutTxt1.setText("司机已到达卸货地");
                }
            } else if (TextUtils.equals("19", listBean.status)) {
                binding.layoutTxt1.setText("司机卸货中");
            }
            if (!TextUtils.equals("1", listBean.iscf)) {
                custermMenu.add(11);
            }
            // Status 13 with a driver, eaddnum set, isFan "0" and iscf not "1" queues 5, 6, 8, 7,
            // 11, which sorts to 5, 6, 7, 8, 11.
            if (custermMenu.size() > 0) {
                Collections.sort(custermMenu);
                for (Integer i : custermMenu) {
                    ListBean menu = new ListBean();
                    menu.name = menuTitle[i];
                    menu.resId = menuResid.getResourceId(i, 0);
                    menu.id = i + "";
                    menuList.add(menu);
                }
            }
        }
        // Entries 9 and 10 are appended after the status entries only when at least one exists and
        // the status is not 21; an empty list hides the menu.
        if (menuList.size() > 0) {
            binding.recycler3.setVisibility(View.VISIBLE);
            if (!TextUtils.equals("21", listBean.status)) {
                ListBean menu1 = new ListBean();
                menu1.name = menuTitle[9];
                menu1.resId = menuResid.getResourceId(9, 0);
                menu1.id = "9";
                menuList.add(menu1);
                ListBean menu2 = new ListBean();
                menu2.name = menuTitle[10];
                menu2.resId = menuResid.getResourceId(10, 0);
                menu2.id = "10";
                menuList.add(menu2);
            }
            menuAdapter.loadData(menuList);
        } else {
            binding.recycler3.setVisibility(View.GONE);
        }
        // Looks up entry 6 with a probe item whose id is "6"; indexOf compares with equals, so the
        // match depends on ListBean's equality. When found, the unread count is written to that
        // stored item.
        ListBean item = new ListBean();
        item.id = "6";
        int index = menuAdapter.getData().indexOf(item);
        if (index != -1) {
            item = menuAdapter.getData().get(index);
            getUnread(item);
        }
        // Filled last because it reads the same status and sets its own visibility.
        initLayou10();
    }

    /**
     * Formats seconds as hh:mm:ss with at least two digits per field: 3725 gives 1 hour, 125 left,
     * 2 minutes, 5 seconds, "01:02:05". Hours above 99 print all their digits.
     */
    public static String secondsToHMS(int seconds) {
        int hours = (int) TimeUnit.SECONDS.toHours(seconds);
        seconds -= TimeUnit.HOURS.toSeconds(hours);
        int minutes = (int) TimeUnit.SECONDS.toMinutes(seconds);
        seconds -= TimeUnit.MINUTES.toSeconds(minutes);
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Adds one address row to layoutTjing with province text above the address and an icon by sub
     * type; the end row also hides image2.
     */
    private void addTjView(ListBean bean) {
        LayoutTjingBinding tjingBinding = LayoutTjingBinding.inflate(LayoutInflater.from(mContext));
        binding.layoutTjing.addView(tjingBinding.getRoot());
        SpannableStringBuilder spn = new SpannableStringBuilder(bean.sprovinces);
        tjingBinding.text1.setText(spn);
        tjingBinding.text2.setText(bean.saddress);
        if (TextUtils.equals("1", bean.type)) {
            tjingBinding.image.setImageResource(R.mipmap.h_1);
        } else if (TextUtils.equals("2", bean.type)) {
            tjingBinding.image.setImageResource(R.mipmap.h_4);
            tjingBinding.image2.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", bean.type)) {
            tjingBinding.image.setImageResource(R.mipmap.h_3);
        }
    }

    /**
     * Draws the waiting counter and fee and, while isOpenDeng is "1", reschedules itself each
     * second after adding one to dengSecond. The count is local; the next getList replaces it with
     * the server value. Pending ticks are removed first so only one chain runs, and the chain ends
     * once the activity is finishing or destroyed.
     */
    private void dengSecondView() {
        if (!isFinishing() && !isDestroyed()) {
            String dengMian = listBean.dengMian;
            String chaoDmoney = listBean.chaoDmoney;
            binding.layoutTxt3.setText(String.format("免费等候%s分钟 超出按照%s元/分", dengMian, chaoDmoney));
            // Minutes and leftover seconds show separately: 725 seconds shows 12 and 5.
            binding.layoutDTxt1.setText(listBean.dengSecond / 60 + "");
            binding.layoutDTxt2.setText(listBean.dengSecond % 60 + "");
            // 超时费用 = 单价 × (已等待分钟数 + 1 - 免费分钟数)
            BigDecimal fee = new BigDecimal(chaoDmoney)
                    .multiply(new BigDecimal("" + (listBean.dengSecond / 60 + 1)).subtract(new BigDecimal(dengMian)))
                    .setScale(2, RoundingMode.HALF_UP);
            // With dengSecond 725, dengMian "10" and chaoDmoney "1.5": (12 + 1 - 10) × 1.5 = 4.50.
            // Within the free period the result is zero or negative and the text shows zero
            // instead.
            if (fee.compareTo(BigDecimal.ZERO) > 0) {
                binding.layoutDTxt3.setText("费用" + fee.toString() + "元");
            } else {
                binding.layoutDTxt3.setText("费用0元");
            }
            mHandler.removeCallbacksAndMessages(null);
            if (TextUtils.equals("1", listBean.isOpenDeng)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listBean.dengSecond = listBean.dengSecond + 1;
                        dengSecondView();
                    }
                }, 1000);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops both timers so no tick or poll reaches a destroyed view, then releases the map and
        // the location client if one was started.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        mHandler2.removeCallbacksAndMessages(null);
        mMapView.onDestroy();
        if (mLocationClient != null)
            mLocationClient.onDestroy();
    }

    /**
     * Asks the track service for the driver's latest point and redraws the route, then schedules
     * itself again after 2000 ms whether or not the answer has arrived. sid and tid must be
     * numeric, or parseLong throws. The loop ends only when mHandler2 is cleared, in initView or
     * onDestroy.
     */
    private void forGuiji() {
        long serviceId = Long.parseLong(listBean.sid);
        long terminalId = Long.parseLong(listBean.tid);
        LatestPointRequest latestPointRequest = new LatestPointRequest(serviceId, terminalId);
        aMapTrackClient.queryLatestPoint(latestPointRequest, new OnTrackListener() {
            @Override
            public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {

            }

            @Override
            public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {

            }

            @Override
            public void onDistanceCallback(DistanceResponse distanceResponse) {

            }

            @Override
            public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                // With no latest point, it falls back to the planned route from start to end
                // through the waypoints and centres on the start.
                if (!latestPointResponse.isSuccess()) {
                    initMapView(mStartPoint, mEndPoint, points);
                    mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(mStartPoint.getLatitude(), mStartPoint.getLongitude())));
                } else {
                    Point point = latestPointResponse.getLatestPoint().getPoint();
                    Log.e("TAD", "latestPointResponse:" + point.getLat());
                    // Latitude 0 counts as no fix and is skipped, leaving the route that was last
                    // drawn.
                    if (point.getLat() == 0)
                        return;
                    mSjPoint = new LatLonPoint(point.getLat(), point.getLng());
                    // Route target by status: 13 goes from the driver to the start, 17 to the
                    // pending waypoint when there is one, and any other status to the end through
                    // the waypoints.
                    if (TextUtils.equals("13", listBean.status)) {
                        initMapView(mSjPoint, mStartPoint, null);
                    } else if (TextUtils.equals("17", listBean.status) && mTjPoint != null) {
                        initMapView(mSjPoint, mTjPoint, null);
                    } else {
                        initMapView(mSjPoint, mEndPoint, points);
                    }
                }
            }

            @Override
            public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {

            }

            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {

            }

            @Override
            public void onAddTrackCallback(AddTrackResponse addTrackResponse) {

            }

            @Override
            public void onParamErrorCallback(ParamErrorResponse paramErrorResponse) {

            }
        });
        mHandler2.removeCallbacksAndMessages(null);
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                forGuiji();
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Posts RefreshEvent type 15, which onMessageEvent below handles by refreshing the chat
        // unread count.
        EventBus.getDefault().post(new RefreshEvent(15));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Map lifecycle forwarding continues here and in onSaveInstanceState, matching the
        // onCreate call in init.
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 定位监听
     */
    AMapLocationListener mLocationListener = aMapLocation -> {
        // Error code 0 means a fix: coordinates and region names go to SharePrefUtil and location
        // stops after that first fix. The camera moves there only while no driver point is known,
        // so driver tracking keeps control of the view.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                SharePrefUtil.saveString("lat", aMapLocation.getLatitude() + "");
                SharePrefUtil.saveString("lng", aMapLocation.getLongitude() + "");
                SharePrefUtil.saveString("province", aMapLocation.getProvince());
                SharePrefUtil.saveString("city", aMapLocation.getCity());
                SharePrefUtil.saveString("cityCode", aMapLocation.getCityCode());
                SharePrefUtil.saveString("district", aMapLocation.getDistrict() + aMapLocation.getDescription());
                this.mLocationClient.stopLocation();
                if (this.mSjPoint == null) {
                    this.mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                }
            }
        }
    };
    /**
     * Start and end come from the order subs, the driver point from track polling, and the
     * waypoint target is set only in status 17.
     */
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;
    private LatLonPoint mSjPoint = null;
    private LatLonPoint mTjPoint = null;
    AMapLocationClient mLocationClient = null;
    AMapLocationClientOption mLocationOption = null;

    RouteSearch mRouteSearch;
    MapView mMapView = null;
    /**
     * Waypoint coordinates in sub order, cleared and refilled together with the address rows.
     */
    private ArrayList<LatLonPoint> points = new ArrayList<>();
    private AMapTrackClient aMapTrackClient = null;
    /**
     * Both handlers are created with the activity on the main thread, so their runnables touch
     * views directly.
     */
    private Handler mHandler2 = new Handler();
    private Handler mHandler = new Handler();
    /**
     * The single car marker, removed and added again on each route result.
     */
    private Marker mSjMarker;
    /**
     * Status at the last full redraw; the map is cleared and redrawn only when the status changes,
     * or every time in status 13.
     */
    private String lastStatus = "";

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
        // 1000 is the success code; other codes, null results or empty path lists draw nothing,
        // and only the first path is used.
        if (errorCode == 1000) {
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                if (driveRouteResult.getPaths().size() > 0) {
                    final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (TextUtils.equals("13", listBean.status) || !TextUtils.equals(lastStatus, listBean.status)) {
                        lastStatus = listBean.status;
                        // Clearing the map also removes the car marker, which is added again below
                        // from mSjPoint.
                        mMapView.getMap().clear();
                        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                mContext,
                                mMapView.getMap(), drivePath,
                                driveRouteResult.getStartPos(),
                                mEndPoint, points, null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                        drivingRouteOverlay.removeFromMap();
                        drivingRouteOverlay.addToMap();
                        mMapView.getMap().addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.h_1)).title("起点"));
                        mMapView.getMap().addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mEndPoint))
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.h_4)).title("终点"));
                    }
                    // Without a driver point the route and end markers are drawn, but no car
                    // marker or distance text.
                    if (mSjPoint == null) {
                        return;
                    }
                    if (mSjMarker != null) {
                        mSjMarker.remove();
                    }
                    mSjMarker = mMapView.getMap().addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mSjPoint))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_car)).title("起点"));
                    mMapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(mSjPoint.getLatitude(), mSjPoint.getLongitude())));
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    String des = AMapUtil.getFriendlyLength(dis);
                    String time = AMapUtil.getFriendlyTime(dur);
                    SpannableStringBuilder spnDes = new SpannableStringBuilder();
                    // Distance text: the prefix is four characters for the start and waypoint
                    // cases and three for the end case, so the coloured span starts there; a des
                    // five characters long gets the span [4, 9).
                    if (TextUtils.equals("13", listBean.status)) {
                        if (mSjPoint == null) {
                            binding.textMsg.setText("暂无司机位置");
                            binding.textMsg.setVisibility(View.VISIBLE);
                            binding.textMsg2.setText("暂无司机位置");
                            binding.textMsg2.setVisibility(View.VISIBLE);
                            return;
                        }
                        spnDes.append("距发货地");
                        spnDes.append(des);
                        spnDes.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")),
                                4, des.length() + 4, 0);
                    } else if (TextUtils.equals("17", listBean.status) && mTjPoint != null) {
                        spnDes.append("距途经点");
                        spnDes.append(des);
                        spnDes.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")),
                                4, des.length() + 4, 0);
                    } else {
                        spnDes.append("距终点");
                        spnDes.append(des);
                        spnDes.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")),
                                3, des.length() + 3, 0);
                    }
                    spnDes.append(" 预计");
                    spnDes.append(time);
                    spnDes.append("到达");
                    // After " 预计", time and "到达" are appended, time occupies the range that ends
                    // two characters before the end, which this span colours.
                    spnDes.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")),
                            spnDes.length() - 2 - time.length(), spnDes.length() - 2, 0);

                    binding.textMsg.setText(spnDes);
                    binding.textMsg.setVisibility(View.VISIBLE);
                    binding.textMsg2.setText(spnDes);
                    // In status 11 only the first message line stays visible.
                    if (TextUtils.equals("11", listBean.status)) {
                        binding.textMsg2.setVisibility(View.GONE);
                    } else {
                        binding.textMsg2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Continuous low-power location; the listener stops it after the first successful fix. A setup
     * exception is printed and leaves the client in whatever state it reached.
     */
    private void initLocation() {
        try {
            //初始化client
            mLocationClient = new AMapLocationClient(mContext);
            //设置定位监听
            mLocationClient.setLocationListener(mLocationListener);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(false);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 112: only the first result is checked; on a grant a flag is saved and
        // location starts.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SharePrefUtil.saveString("isDenied", "yes");
                initLocation();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the address picker started with code 113; a non-null intent is expected to
        // carry the picked ListBean under "bean".
        if (requestCode == 113) {
            if (data != null) {
                ListBean bean = (ListBean) data.getSerializableExtra("bean");
                editOrderXieAdd(bean.addId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        // payMoney posts type 1 after a successful Alipay result or when WeChat pay info is
        // missing, and that reloads the order; type 2 is ignored here.
        if (event.type == 1) {
            getList();
        }
    }

    /**
     * Server returns pay info that payMoney sends to the chosen channel; appXcx "1" goes with
     * every payment request in this class.
     */
    private void saveDashangSiji(final String money, final String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("money", money);
        map.put("payType", payType);
        map.put("appXcx", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveDashangSiji(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        payMoney(bean, payType);
                    }
                });
    }

    /**
     * Confirms the receipt, then reloads so the button state follows yhIsHuid.
     */
    private void confirmHuiDanById() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().confirmHuiDanById(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        getList();
                    }
                });
    }

    /**
     * Requests the route addition, then reloads so the row hides through isAddLuxian.
     */
    private void addOrderToAdd() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().addOrderToAdd(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        getList();
                    }
                });
    }

    /**
     * Saves the driver and reloads; it reads listBean.sijiInfo, so it assumes a driver is present.
     */
    private void saveCangSiji() {
        Map<String, Object> map = new HashMap<>();
        map.put("sijiId", listBean.sijiInfo.sijiId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveCangSiji(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("已添加成功！");
                        getList();
                    }
                });
    }

    /**
     * Sends the driver to the blacklist endpoint and reloads; it is called from the menu, with or
     * without a dialog, and from the rating dialog.
     */
    private void saveSijiBalack() {
        Map<String, Object> map = new HashMap<>();
        map.put("sijiId", listBean.sijiInfo.sijiId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveSijiBalack(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        getList();
                    }
                });
    }

    /**
     * Pays the order itself with the chosen channel; the amount comes from the server, not from
     * tvPrice.
     */
    private void saveOrdertoPayById(final String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("payType", payType);
        map.put("appXcx", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveOrdertoPayById(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        payMoney(bean, payType);
                    }
                });
    }

    /**
     * Sends the picked address id for this order, then toasts and reloads.
     */
    private void editOrderXieAdd(String addId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("addId", addId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().editOrderXieAdd(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        ToastUtil.toastForShort("修改成功");
                        getList();
                    }
                });
    }

    /**
     * Asks for the count of drivers near the start point; mStartPoint must be non-null.
     */
    private void getFujinSIjiNum() {
        Map<String, Object> map = new HashMap<>();
        map.put("lat", mStartPoint.getLatitude() + "");
        map.put("lng", mStartPoint.getLongitude() + "");
        ObservableUtil.addObservable(RetrofitClient.getApiService().getFujinSIjiNum(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        SpannableStringBuilder sp = new SpannableStringBuilder("已呼叫");
                        sp.append(bean.num);
                        sp.append("位司机");
                        // With num "12" the text is "已呼叫12位司机" and the span [3, 5) covers the
                        // count.
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FE6601")), 3, 3 + bean.num.length(), 0);
                        binding.textMsg.setText(sp);
                        binding.textMsg2.setText(sp);
                    }
                });
    }

    /**
     * Confirms the driver's bid, reloads, and unless isDao is "1" offers payment of chumoney.
     * getList is asynchronous, so chumoney here comes from the order loaded before this reload.
     */
    private void saveQueChuMoney() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("type", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveQueChuMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        getList();
                        if (!TextUtils.equals("1", listBean.isDao)) {
                            new PayTypeDialog(mContext, listBean.chumoney, new ComentLister() {
                                @Override
                                public void comfir(Object dialog, String payType) {
                                    saveChujiaMoney(listBean.chumoney, payType);
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Bid history goes straight into the list in recycler2.
     */
    private void getOrderChuList() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderChuList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        zhuijiaAdapter.loadData(bean.dataList);
                    }
                });
    }

    /**
     * Sends the counter-offer from sjLayout2Txt1. Empty text returns; intValue truncates, so "0.5"
     * counts as zero and is not sent while "1.5" is. Text that is not a number throws from the
     * BigDecimal constructor.
     */
    private void saveOrderBaojia() {
        if (TextUtils.isEmpty(binding.sjLayout2Txt1.getText())) {
            return;
        }
        BigDecimal big = new BigDecimal(binding.sjLayout2Txt1.getText().toString());
        if (big.intValue() == 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("type", "1");
        map.put("money", binding.sjLayout2Txt1.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveOrderBaojia(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        getList();
                    }
                });
    }

    /**
     * On success posts RefreshEvent type 100 and closes the screen.
     */
    private void saveNoChuoMoney() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveNoChuoMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        EventBus.getDefault().post(new RefreshEvent(100));
                        finish();
                    }
                });
    }

    /**
     * Pays the accepted bid amount through the chosen channel.
     */
    private void saveChujiaMoney(final String money, final String payType) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("money", money);
        map.put("payType", payType);
        map.put("appXcx", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveChujiaMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        payMoney(bean, payType);
                    }
                });
    }

    /**
     * Takes payType first and money second, the reverse of saveChujiaMoney's arguments.
     */
    private void saveOrderZhuiMoney(final String payType, final String money) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", id);
        map.put("money", money);
        map.put("payType", payType);
        map.put("appXcx", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveOrderZhuiMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        payMoney(bean, payType);
                    }
                });
    }

    /**
     * Routes server pay info by payType: "2" uses Alipay with prepayInfo1, "1" uses WeChat with
     * prepayInfo2, and any other value means nothing to pay outside, so it toasts and reloads.
     */
    private void payMoney(ResultBean bean, String payType) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals("2", payType)) {
            if (TextUtils.isEmpty(bean.prepayInfo1)) {
                return;
            }
            final String orderInfo = bean.prepayInfo1;
            // payV2 returns only when the pay flow ends, so it runs on a new thread; the result
            // goes out as a PayEvent received on the main thread. resultStatus "9000" posts type
            // 1, any other value type 2.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(mContext);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    String resultStatus = result.get("resultStatus");
                    if (TextUtils.equals("9000", resultStatus)) {
                        EventBus.getDefault().post(new PayEvent(1));
                    } else {
                        EventBus.getDefault().post(new PayEvent(2));
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (TextUtils.equals("1", payType)) {
            WxPaybean wxpay = bean.prepayInfo2;
            // A missing WeChat appid means nothing to pay; type 1 is posted so the order reloads
            // as if paid.
            if (wxpay == null || TextUtils.isEmpty(wxpay.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxpay.appid, false);
            // With WeChat not installed it toasts and stops, and no PayEvent is posted.
            if (!api.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = wxpay.appid;
            req.partnerId = wxpay.partnerid;
            req.prepayId = wxpay.prepayid;
            // packageValue is the fixed "Sign=WXPay"; the other fields are copied from the
            // server's prepay data unchanged.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxpay.noncestr;
            req.timeStamp = wxpay.timestamp;
            req.sign = wxpay.sign;
            api.sendReq(req);
        } else {
            ToastUtil.toastForShort("请求成功");
            getList();
        }
    }

    /**
     * Reads conversation "c2c_" plus the driver id and writes its unread count as text into
     * item.num; on error num becomes empty. Both paths refresh the whole menu. It reads
     * listBean.sijiInfo, which entry 6 can only exist with.
     */
    private void getUnread(ListBean item) {
        V2TIMConversationListFilter filter = new V2TIMConversationListFilter();
        filter.setHasUnreadCount(true);
        filter.setConversationType(1);
        V2TIMManager.getConversationManager().getConversation("c2c_" + listBean.sijiInfo.sijiId, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                Log.e("TAD", "v2TIMConversation:" + v2TIMConversation.getUnreadCount());
                item.num = v2TIMConversation.getUnreadCount() + "";
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TAD", "onError:" + desc);
                item.num = "";
                menuAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Fills the timeline card: hides optional texts, sets step icons by status, then for 11 and 20
     * shows the summary image and photo counts, and for other statuses zongInfo, zongDate and up
     * to three images.
     */
    private void initLayou10() {
        binding.layout10Txt2.setVisibility(View.GONE);
        binding.layout10Txt3.setVisibility(View.GONE);
        binding.layout10Txt4.setVisibility(View.GONE);
        binding.layout10Txt6.setVisibility(View.GONE);
        binding.layout10Txt7.setVisibility(View.GONE);
        binding.layout10Txt8.setVisibility(View.GONE);
        binding.layout10Cl.setVisibility(View.GONE);
        switch (listBean.status) {
            // 11 and 20 set zj_1 on the first three icons and zj_2 on the fourth; 14 to 17 set
            // zj_1 then zj_2 on two icons; 18 and 19 on three. Other statuses keep what the layout
            // or the last redraw set.
            case "11":
            case "20":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_1);
                binding.zjImg3.setImageResource(R.mipmap.zj_1);
                binding.zjImg4.setImageResource(R.mipmap.zj_2);
                break;
            case "14":
            case "15":
            case "16":
            case "17":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_2);
                break;
            case "18":
            case "19":
                binding.zjImg1.setImageResource(R.mipmap.zj_1);
                binding.zjImg2.setImageResource(R.mipmap.zj_1);
                binding.zjImg3.setImageResource(R.mipmap.zj_2);
                break;
        }
        switch (listBean.status) {
            case "11":
            case "20":
                binding.layout10Txt2.setVisibility(View.VISIBLE);
                binding.layout10Txt6.setVisibility(View.VISIBLE);
                binding.layout10Txt7.setVisibility(View.VISIBLE);
                binding.layout10Txt8.setVisibility(View.VISIBLE);
                GlideUtil.loadImg(mContext, listBean.zongpingImg, binding.layout10Img1);
                // Photo counts come from list sizes, so three loading photos show a count of 3;
                // without photos the text keeps its previous value.
                if (listBean.zongzimgs != null && listBean.zongzimgs.size() > 0) {
                    GlideUtil.loadImg(mContext, listBean.zongzimgs.get(0), binding.layout10Img2);
                    binding.layout10Txt7.setText("装货照" + listBean.zongzimgs.size() + "张");
                }
                if (listBean.zongximgs != null && listBean.zongximgs.size() > 0) {
                    GlideUtil.loadImg(mContext, listBean.zongximgs.get(0), binding.layout10Img3);
                    binding.layout10Txt8.setText("卸货照" + listBean.zongximgs.size() + "张");
                }
                break;
            default:
                binding.layout10Cl.setVisibility(View.VISIBLE);
                binding.layout10Txt3.setVisibility(View.VISIBLE);
                binding.layout10Txt4.setVisibility(View.VISIBLE);
                binding.layout10Txt3.setText(listBean.zongInfo);
                binding.layout10Txt4.setText(listBean.zongDate);
                // Up to three images load in list order; extra entries are ignored.
                if (listBean.zongImg != null) {
                    if (listBean.zongImg.size() > 0) {
                        GlideUtil.loadImg(mContext, listBean.zongImg.get(0), binding.layout10Img1);
                    }
                    if (listBean.zongImg.size() > 1) {
                        GlideUtil.loadImg(mContext, listBean.zongImg.get(1), binding.layout10Img2);
                    }
                    if (listBean.zongImg.size() > 2) {
                        GlideUtil.loadImg(mContext, listBean.zongImg.get(2), binding.layout10Img3);
                    }
                }
                break;
        }
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        if (event.type == 12) {
            if (TextUtils.isEmpty(event.id) || TextUtils.equals(id, event.id))
                getList();
        } else if (event.type == 15) {
            ListBean item = new ListBean();
            item.id = "6";
            int index = menuAdapter.getData().indexOf(item);
            if (index != -1) {
                item = menuAdapter.getData().get(index);
                getUnread(item);
            }
        }
    }
}
