/*
 * Shows the extra charges declared for an order and lets the user dispute, accept or pay them.
 * init reads the order id, declared total and isDao flag from the launching intent, then getList
 * fetches the itemized charges into listBean, which the dispute and preview handlers need before
 * they act. The confirm button either accepts the charges (isDao "1") or opens a pay-type dialog
 * whose choice lands in payType. saveOrderOtherPayById sends that choice, and its response goes to
 * payMoney, which starts Alipay or WeChat Pay or treats the order as settled. The dispute, accept,
 * Alipay and balance paths post a PayEvent, and onMessageEvent finishes the screen on any
 * PayEvent.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorrivik.freightlogistics.databinding.ActivityShenbaoBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.dialog.ShenbaoDialog;
import com.dorrivik.freightlogistics.ui.home.JijiaRuleActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 费用申报详情
 */
public class ShenBaoActivity extends BaseActivity<ActivityShenbaoBinding> {

    /**
     * All three come from intent extras in init; isDao equal to "1" turns the confirm button into
     * acceptance instead of payment.
     */
    private String orderId, shenMoney,isDao;
    /**
     * Set by the PayTypeDialog callback just before saveOrderOtherPayById runs, and read again by
     * payMoney when the server answers.
     */
    private String payType;
    /**
     * Stays null until getList's response arrives, so the handlers that depend on it check for
     * null first.
     */
    private ListBean listBean;

    @Override
    protected ActivityShenbaoBinding getBinding() {
        return ActivityShenbaoBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("申报费用详情");
        baseBinding.rightText.setText("收费标准");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        orderId = getIntent().getStringExtra("id");
        shenMoney = getIntent().getStringExtra("shenMoney");
        isDao = getIntent().getStringExtra("isDao");
        // The header total is shown as passed in by the caller, not taken from the server
        // response.
        binding.tvPrice.setText(shenMoney);
        getList();
    }

    @Override
    public void initListener() {
        // Passes the start coordinates and both category ids from this screen's intent on to the
        // fee rules screen unchanged.
        baseBinding.rightText.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, JijiaRuleActivity.class);
            intent.putExtra("starLat", getIntent().getStringExtra("starLat"));
            intent.putExtra("starLng", getIntent().getStringExtra("starLng"));
            intent.putExtra("cateId1", getIntent().getStringExtra("cateId1"));
            intent.putExtra("cateId2", getIntent().getStringExtra("cateId2"));
            startActivity(intent);
        });
        binding.tvCancle.setOnClickListener((v) -> {
            // Taps before the details load are ignored, because the dialog needs listBean.jutype.
            if (listBean == null) return;
            new ShenbaoDialog(mContext,listBean.jutype, new ComentLister<String>() {
                @Override
                public void comfir(String type, String juinfo) {
                    applyShenbaoMoney(type, juinfo);
                }
            }).show();
        });
        binding.tvComfir.setOnClickListener(v -> {
            // With isDao "1" the charges are confirmed without any payment step.
            if (TextUtils.equals("1",isDao)){
                saveShenbaoqueren();
            }else {
                // Raw ComentLister; the string argument is the pay type code that payMoney later
                // matches against "1", "2" and "3".
                new PayTypeDialog(mContext, shenMoney, new ComentLister() {
                    @Override
                    public void comfir(Object o, String chosenPayType) {
                        payType = chosenPayType;
                        saveOrderOtherPayById();
                    }
                }).show();
            }
        });
        binding.image1.setOnClickListener((v) -> {
            if (listBean != null) {
                ArrayList<LocalMedia> imgs = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                // image1 is made visible only when gaosImgs has an entry, so get(0) relies on
                // that; only the first picture is previewed.
                localMedia.setPath(listBean.gaosImgs.get(0));
                imgs.add(localMedia);
                GlideUtil.PicturePreview(mContext, 0, imgs, false);
            }
        });
        binding.image2.setOnClickListener((v) -> {
            if (listBean != null) {
                ArrayList<LocalMedia> imgs = new ArrayList<>();
                LocalMedia localMedia = new LocalMedia();
                // Same rule as image1: image2 is shown only when tingImgs is non-empty, and only
                // its first picture is previewed.
                localMedia.setPath(listBean.tingImgs.get(0));
                imgs.add(localMedia);
                GlideUtil.PicturePreview(mContext, 0, imgs, false);
            }
        });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getOrderOtherMoneyInfoList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>(mContext) {
                    @Override
                    public void onResponse(ResultBean<ListBean> result) {
                        // Lets the base callback handle the response before the fields are filled.
                        super.onResponse(result);
                        listBean = result.result;
                        binding.tvPrice1.setText(listBean.gaosMoney);
                        binding.tvPrice2.setText(listBean.tingMoney);
                        binding.tvPrice3.setText(listBean.banMoney);
                        binding.tvPrice4.setText(listBean.otherMoney);
                        binding.tvPrice5.setText(listBean.dengMoney);
                        // Each image slot shows just the first picture of its list and is hidden
                        // when the list is null or empty.
                        if (listBean.gaosImgs != null && listBean.gaosImgs.size() > 0) {
                            binding.image1.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(mContext, listBean.gaosImgs.get(0), binding.image1);

                        } else {
                            binding.image1.setVisibility(View.GONE);
                        }
                        if (listBean.tingImgs != null && listBean.tingImgs.size() > 0) {
                            binding.image2.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(mContext, listBean.tingImgs.get(0), binding.image2);
                        } else {
                            binding.image2.setVisibility(View.GONE);
                        }
                        if (listBean.dengImgs != null && listBean.dengImgs.size() > 0) {
                            binding.image3.setVisibility(View.VISIBLE);
                            GlideUtil.loadImg(mContext, listBean.dengImgs.get(0), binding.image3);
                        } else {
                            binding.image3.setVisibility(View.GONE);
                        }
                        // The bottom actions become visible only when status is "1"; for any other
                        // status they keep the layout's own visibility. The confirm label is
                        // switched to acceptance only when isDao is also "1".
                        if (TextUtils.equals("1", listBean.status)) {
                            if (TextUtils.equals("1",isDao)){
                                binding.tvComfir.setText("认可费用");
                            }
                            binding.bottomLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 申报费用
     */
    private void applyShenbaoMoney(String type,String juinfo) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("juinfo", juinfo);
        map.put("type", type);
        ObservableUtil.addObservable(RetrofitClient.getApiService().applyShenbaoMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        // PayEvent(1) makes onMessageEvent close this screen once the dispute is
                        // filed.
                        EventBus.getDefault().post(new PayEvent(1));
                    }
                });

    }/**
     * 认可费用
     */
    private void saveShenbaoqueren() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveShenbaoqueren(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        // Closing follows the same PayEvent route as after a dispute.
                        EventBus.getDefault().post(new PayEvent(1));
                    }
                });

    }

    /**
     * 提交支付
     */
    private void saveOrderOtherPayById() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("payType", payType);
        // appXcx is sent as "1" on every payment request from this screen.
        map.put("appXcx", "1");
        ObservableUtil.addObservable(RetrofitClient.getApiService().saveOrderOtherPayById(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> result) {
                        super.onResponse(result);
                        // The whole result goes to payMoney, which reads prepayInfo1 or
                        // prepayInfo2 depending on payType.
                        payMoney(result);

                    }
                });

    }

    /**
     * 调起支付宝或微信支付
     */
    private void payMoney(ResultBean info) {
        if (info == null) return;
        // A payType of "2" starts Alipay and "1" starts WeChat Pay; "3" was paid from the balance.
        if (TextUtils.equals("2", payType)) {
            // An empty Alipay order string returns without posting an event, so the screen stays
            // open.
            if (TextUtils.isEmpty(info.prepayInfo1)) return;
            final String orderInfo = info.prepayInfo1;
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow returns, which is why it runs on a new
                    // thread; true asks the SDK to show its loading indicator.
                    PayTask alipay = new PayTask(mContext);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    String resultStatus = result.get("resultStatus");
                    // Only resultStatus "9000" counts as success (PayEvent(1)); any other status
                    // posts PayEvent(2), and both close the screen because onMessageEvent ignores
                    // the code.
                    boolean success = TextUtils.equals("9000", resultStatus);
                    if (success) {
                        EventBus.getDefault().post(new PayEvent(1));
                    } else {
                        EventBus.getDefault().post(new PayEvent(2));
                    }
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (TextUtils.equals("1", payType)) {
            WxPaybean wxPay = info.prepayInfo2;
            // A missing WeChat payload or appid is treated as already paid and closes the screen.
            if (wxPay == null || TextUtils.isEmpty(wxPay.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, wxPay.appid, false);
            // Without the WeChat app a toast is shown and the screen stays open for another
            // attempt.
            if (!api.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = wxPay.appid;
            req.partnerId = wxPay.partnerid;
            req.prepayId = wxPay.prepayid;
            // WeChat app payment requests use the fixed package value "Sign=WXPay"; the remaining
            // fields are copied from the server payload.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxPay.noncestr;
            req.timeStamp = wxPay.timestamp;
            req.sign = wxPay.sign;
            // sendReq only launches WeChat; this method posts no PayEvent on this path.
            api.sendReq(req);
        } else if (TextUtils.equals("3", payType)) {
            EventBus.getDefault().post(new PayEvent(1));
        }

    }

    /**
     * Runs on the main thread and finishes for every PayEvent, whatever its code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        finish();
    }
}
