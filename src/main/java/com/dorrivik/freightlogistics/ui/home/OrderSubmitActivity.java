/*
 * Runs the order confirmation screen for a freight booking: it reads the vehicle, route and option
 * values from the launching intent, shows the route stops, and keeps a payable total in the
 * `price` field. Each sub-screen is opened with startActivityForResult and hands its choice back
 * through onActivityResult, which stores it in fields and usually calls getGaofengMoney. The
 * getGaofengMoney response, the getMaxCouponInfo response and a fare refetch through
 * getptOrderMoney all end in initPrice, which rebuilds `price` from the stored strings. Submitting
 * sends every field to placeAnOrder, and payMoney then starts Alipay, WeChat or balance payment. A
 * PayEvent with type 1 received by onMessageEvent opens the order detail for `orderId` and closes
 * this screen.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.FlexBoxDbAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityOrderSubmitBinding;
import com.dorrivik.freightlogistics.databinding.LayoutTjingBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.ImgDialog;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.mine.InvoiceTypeActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderActivity;
import com.dorrivik.freightlogistics.ui.mine.OrderDetailActivity;
import com.dorrivik.freightlogistics.ui.mine.PayTypeActivity;
import com.dorrivik.freightlogistics.ui.mine.RefreshActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.GlideUtil;
import com.dorrivik.mylibrary.util.MyClickSpan;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every money value is kept as a decimal string and parsed with BigDecimal when needed, so each
 * one must hold a number or a parse fails. "0" is the neutral default.
 */
public class OrderSubmitActivity extends BaseActivity<ActivityOrderSubmitBinding> {

    /**
     * Supplies the category name, icon, route stops (displayTjs) and sub-items (subs). init
     * dereferences it after both branches, so one of the "bean" or "CarBean" extras must provide
     * it.
     */
    private ListBean mCarBean;
    /**
     * Set by addTjView from the stop whose type is "1". These coordinates are the only input sent
     * by getGaofengMoney, and they are also passed to the fee-detail screen.
     */
    private String mStarLat;
    private String mStarLng;
    private String allDistance;
    private String qiDistance;
    private String sijiId;
    private String pinScore;
    private String cateId1;
    private String cateId2;
    private String moneyCate;
    /**
     * Base fare before any extras. init turns an empty value into "0", and a getptOrderMoney
     * response replaces it.
     */
    private String chumoney = "0";
    /**
     * Booking time sent with the order. yueDateStr is only its display label, and an empty label
     * sends order type "1" and shows the "use now" text.
     */
    private String yueDate;
    private String yueDateStr;
    private String banyunType = "1";
    /**
     * Loading fee, added to the total by initPrice and shown in red on tv2 when it is neither
     * empty nor "0".
     */
    private String banMoney = "0";
    private String banInfo = "";
    private String banMoneyType = "2";
    private String huiType = "2";
    private String huiAddId;
    private String huiSprovinces;
    private String huiAddress;
    private String huiphone;
    private String huiname;
    /**
     * When this is "1" and banyunFree is set, initPrice adds banyunFree percent of chumoney to the
     * total.
     */
    private String isFan = "0";
    private String banyunFree;
    private String genType = "1";
    private String isBenr = "0";
    private String isPiao = "0";
    private String piaoType = "1";
    private String piaoAddId;
    private String piaoSprovinces;
    private String piaoSaddress;
    private String couponId = "";
    /**
     * The discount that initPrice last applied. It is sent with the order and as price2 to the fee
     * screens, and is reset to "0" when a coupon does not qualify.
     */
    private String couponMoney = "0";
    private ListBean couponBean;
    /**
     * "1" makes the submit button skip the pay-type dialog and send the order with payType "1".
     */
    private String isDao = "0";
    private String payCate = "1";
    private String payType = "1";
    private String shouPhone = "";
    private String gfname;
    /**
     * Peak surcharge from the getGaofengMoney response; gfname is its label. It stays "0" in the
     * bean branch until that response arrives.
     */
    private String gfmoney = "0";
    /**
     * Set by initPrice, first in init from the amounts passed in. It is rebuilt from chumoney on
     * every call, so a coupon or invoice fee never stacks across recomputes.
     */
    private BigDecimal price;
    private FlexBoxDbAdapter adapter;
    /**
     * Invoice fee percentage read from preferences with a default of "0". initPrice applies it
     * only when piaoType is "2".
     */
    private String piaoFee;
    private String duid = "";
    /**
     * Set only when placeAnOrder succeeds without an image. onMessageEvent ignores successful
     * payments while it is empty.
     */
    private String orderId;

    @Override
    protected ActivityOrderSubmitBinding getBinding() {
        return ActivityOrderSubmitBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("确认订单");
        baseBinding.getRoot().setBackgroundResource(R.color.bg);
        mCarBean = (ListBean) getIntent().getSerializableExtra("bean");
        piaoFee = SharePrefUtil.getString("getParam17", "0");
        if (mCarBean != null) {
            allDistance = mCarBean.allDistance;
            qiDistance = mCarBean.qiDistance;
            cateId1 = mCarBean.cateId1;
            cateId2 = mCarBean.cateId2;
            moneyCate = "1";
            chumoney = mCarBean.luMoney;
            // Formats the current time, so a booking opened this way is timed for "now" while
            // yueDateStr stays null.
            yueDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // tv8 selected means strategy "20" with highway use in placeAnOrder, and tv9 means
            // "10". This line restores the strategy carried by the bean.
            if (TextUtils.equals("20", mCarBean.strategy)) {
                binding.tv9.setSelected(false);
                binding.tv8.setSelected(true);
            } else {
                binding.tv9.setSelected(true);
                binding.tv8.setSelected(false);
            }
        } else {
            pinScore = getIntent().getStringExtra("pinScore");
            allDistance = getIntent().getStringExtra("allDistance");
            qiDistance = getIntent().getStringExtra("qiDistance");
            sijiId = getIntent().getStringExtra("sijiId");
            cateId1 = getIntent().getStringExtra("cateId1");
            cateId2 = getIntent().getStringExtra("cateId2");
            moneyCate = getIntent().getStringExtra("moneyCate");
            chumoney = getIntent().getStringExtra("chumoney");
            yueDateStr = getIntent().getStringExtra("yueDateStr");
            yueDate = getIntent().getStringExtra("yueDate");
            mCarBean = (ListBean) getIntent().getSerializableExtra("CarBean");
            // Here only an explicit "10" selects tv9; any other value, including a missing one,
            // selects tv8.
            if (TextUtils.equals("10", getIntent().getStringExtra("strategy"))) {
                binding.tv9.setSelected(true);
                binding.tv8.setSelected(false);
            } else {
                binding.tv9.setSelected(false);
                binding.tv8.setSelected(true);
            }
            // Each hasExtra check guards a whole group, so when the marker is absent the field
            // defaults above stay in place.
            if (getIntent().hasExtra("genType")) {
                genType = getIntent().getStringExtra("genType");
                isBenr = getIntent().getStringExtra("isBenr");
            }
            if (getIntent().hasExtra("piaoType")) {
                isPiao = getIntent().getStringExtra("isPiao");
                piaoType = getIntent().getStringExtra("piaoType");
                piaoAddId = getIntent().getStringExtra("piaoAddId");
                piaoSprovinces = getIntent().getStringExtra("piaoSprovinces");
                piaoSaddress = getIntent().getStringExtra("piaoSaddress");
                if (TextUtils.equals("1", piaoType)) {
                    binding.tv6.setText("电子普通");
                } else {
                    binding.tv6.setText("专票");
                }
            }
            if (getIntent().hasExtra("banyunType")) {
                banyunType = getIntent().getStringExtra("banyunType");
                banMoney = getIntent().getStringExtra("banMoney");
                banInfo = getIntent().getStringExtra("banInfo");
                banMoneyType = getIntent().getStringExtra("banMoneyType");
            }
            if (getIntent().hasExtra("huiType")) {
                huiType = getIntent().getStringExtra("huiType");
                huiAddId = getIntent().getStringExtra("huiAddId");
                huiname = getIntent().getStringExtra("huiname");
                huiphone = getIntent().getStringExtra("huiphone");
                huiSprovinces = getIntent().getStringExtra("huiSprovinces");
                huiAddress = getIntent().getStringExtra("huiAddress");
            }
            gfmoney = getIntent().getStringExtra("gfmoney");
            isFan = getIntent().getStringExtra("isFan");
            banyunFree = getIntent().getStringExtra("banyunFree");
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(banMoney) && !TextUtils.equals("0", banMoney)) {
                sb.append("搬运费");
                sb.append(banMoney);
                sb.append("元，");
                // Colors the amount and the "元" but not the trailing comma. Example: banMoney "50"
                // builds "搬运费50元，" with 7 chars, and the span from 3 to 6 covers "50元".
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, sb.length() - 1, 0);
            }
            if (TextUtils.equals("1", huiType)) {
                sb.append("纸质回单");
            } else {
                sb.append("拍照回单");
            }
            binding.tv2.setText(sb);

            binding.collectSjName.setText(getIntent().getStringExtra("sijiName"));
        }
        // Both branches can leave chumoney empty. Replacing it with "0" keeps the BigDecimal
        // parsing in initPrice and getMaxCouponInfo from failing.
        if (TextUtils.isEmpty(chumoney)) {
            chumoney = "0";
        }
        initView();

        if (TextUtils.isEmpty(yueDateStr)) {
            binding.tvTime.setText("现在用车");
        } else {
            binding.tvTime.setText(yueDateStr);
        }
        binding.name.setText(mCarBean.cateName1);
        GlideUtil.loadImg(mContext, mCarBean.icon, binding.image);
        // addTjView sets mStarLat and mStarLng from the start stop. This loop must therefore run
        // before getGaofengMoney, which sends those coordinates.
        for (ListBean bean : mCarBean.displayTjs) {
            addTjView(bean);
        }
        adapter = new FlexBoxDbAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.tv4.setText(SharePrefUtil.getString("phone", ""));
        // Shows a first total at once from the values already known. The three requests that
        // follow each recompute it when they answer, in whatever order they arrive.
        initPrice();
        getList();
        getGaofengMoney();
        getMaxCouponInfo();
    }

    /**
     * Asks the server for the best coupon for the pre-coupon total, using the same sum initPrice
     * builds. A result with a non-empty id becomes the selected coupon and triggers a recompute.
     */
    private void getMaxCouponInfo() {
        if (TextUtils.isEmpty(chumoney)) {
            return;
        }
        BigDecimal prices = new BigDecimal(chumoney);
        prices = prices.add(new BigDecimal(banMoney));
        prices = prices.add(new BigDecimal(gfmoney));

        if (TextUtils.equals("1", isFan) && !TextUtils.isEmpty(banyunFree)) {
            // Adds banyunFree percent of the fare. Example: chumoney 120 and banyunFree 5 give 120
            // × 5 / 100 = 6. Plain divide is exact here because dividing by 100 always terminates.
            prices = prices.add(new BigDecimal(chumoney).multiply(new BigDecimal(banyunFree)).divide(
                    new BigDecimal("100").setScale(2, RoundingMode.HALF_UP)));
        }

        Map<String, Object> map = new HashMap<String, Object>();
        // Sends the total rounded half-up to two decimals.
        map.put("money", prices.setScale(2, RoundingMode.HALF_UP).toString());

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().getMaxCouponInfo(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        if (bean.result != null && !TextUtils.isEmpty(bean.result.id)) {
                            couponBean = bean.result;
                            couponId = bean.result.id;
                            initPrice();
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        // Opens the fee breakdown. price1 is fare plus loading fee plus the optional percentage,
        // price3 is that percentage alone or "", and price2 is the coupon discount. The surcharge
        // travels separately as gfname and gfmoney.
        binding.llPrice.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, FeiyongMxActivity.class);
            intent.putExtra("moneyCate", moneyCate);
            intent.putExtra("price", price.toString());
            if (TextUtils.equals("1", isFan) && !TextUtils.isEmpty(banyunFree)) {
                intent.putExtra("price3", (new BigDecimal(chumoney)).multiply(new BigDecimal(banyunFree)).divide(
                        new BigDecimal("100").setScale(2, RoundingMode.HALF_UP)).toString());

                // Example: fare 120, loading fee 30 and banyunFree 5 give price1 = 120 + 30 + 6 =
                // 156.00, and price3 = 6.
                intent.putExtra("price1",
                        new BigDecimal(chumoney).add(new BigDecimal(banMoney)).add(new BigDecimal(chumoney).multiply(new BigDecimal(banyunFree)).divide(
                                new BigDecimal("100").setScale(2, RoundingMode.HALF_UP))).setScale(2, RoundingMode.HALF_UP).toString());
            } else {
                intent.putExtra("price3", "");
                intent.putExtra("price1",
                        new BigDecimal(chumoney).add(new BigDecimal(banMoney)).setScale(2, RoundingMode.HALF_UP).toString());
            }
            intent.putExtra("price2", couponMoney);
            intent.putExtra("cateName1", mCarBean.cateName1);
            intent.putExtra("allDistance", allDistance);
            intent.putExtra("qiDistance", qiDistance);
            intent.putExtra("starLat", mStarLat);
            intent.putExtra("starLng", mStarLng);
            intent.putExtra("cateId1", cateId1);
            intent.putExtra("cateId2", cateId2);
            intent.putExtra("gfname", gfname);
            intent.putExtra("gfmoney", gfmoney);
            startActivity(intent);
        });

        // Picks a driver from a selectable list; the result comes back under code 116.
        binding.collectSj.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("isSelect", true);
            intent.putExtra("type", 5);
            startActivityForResult(intent, 116);
        });

        binding.tv1.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, EditRemarkActivity.class);
            startActivityForResult(intent, 200);
        });
        // Passes the current loading and receipt settings so the sub-screen can start from them.
        // The edited values return under code 201.
        binding.tv2.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ByhdjfwActivity.class);
            intent.putExtra("CarBean", mCarBean);
            intent.putExtra("banyunType", banyunType);
            intent.putExtra("banyunFree", banyunFree);
            intent.putExtra("banMoney", banMoney);
            intent.putExtra("banInfo", banInfo);
            intent.putExtra("huiType", huiType);
            intent.putExtra("huiAddId", huiAddId);
            intent.putExtra("huiname", huiname);
            intent.putExtra("huiphone", huiphone);
            intent.putExtra("huiSprovinces", huiSprovinces);
            intent.putExtra("huiAddress", huiAddress);
            intent.putExtra("banMoneyType", banMoneyType);
            intent.putExtra("isFan", isFan);
            startActivityForResult(intent, 201);
        });
        binding.tv3.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, GenCheNumActivity.class);
            intent.putExtra("genType", genType);
            intent.putExtra("isBenr", isBenr);
            startActivityForResult(intent, 202);
        });
        // Opens payment-method selection with the same price breakdown as the fee screen, here not
        // rescaled. isDao, payCate, duid, payType and shouPhone return under code 203.
        binding.tv5.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PayTypeActivity.class);
            intent.putExtra("price", price.toString());
            if (TextUtils.equals("1", isFan) && !TextUtils.isEmpty(banyunFree)) {
                intent.putExtra("price1",
                        new BigDecimal(chumoney).add(new BigDecimal(banMoney)).add(new BigDecimal(chumoney).multiply(new BigDecimal(banyunFree)).divide(
                                new BigDecimal("100").setScale(2, RoundingMode.HALF_UP))).toString());
            } else {
                intent.putExtra("price1", new BigDecimal(chumoney).add(new BigDecimal(banMoney)).toString());
            }
            intent.putExtra("price2", couponMoney);
            intent.putExtra("piaoType", piaoType);
            intent.putExtra("shouPhone", shouPhone);
            intent.putExtra("cateName1", mCarBean.cateName1);
            intent.putExtra("allDistance", allDistance);
            intent.putExtra("qiDistance", qiDistance);
            intent.putExtra("isDao", isDao);
            intent.putExtra("payCate", payCate);
            startActivityForResult(intent, 203);
        });
        binding.tv6.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, InvoiceTypeActivity.class);
            intent.putExtra("piaoType", piaoType);
            intent.putExtra("piaoAddId", piaoAddId);
            intent.putExtra("piaoSprovinces", piaoSprovinces);
            intent.putExtra("piaoSaddress", piaoSaddress);
            startActivityForResult(intent, 204);
        });

        binding.tv7.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 11);
            intent.putExtra("isSelect", true);
            startActivityForResult(intent, 205);
        });

        // Both strategy toggles keep exactly one of tv9 and tv8 selected, then refetch the fare
        // for the new strategy.
        binding.tv9.setOnClickListener(v -> {
            binding.tv9.setSelected(true);
            binding.tv8.setSelected(false);
            getptOrderMoney();
        });

        binding.tv8.setOnClickListener(v -> {
            binding.tv9.setSelected(false);
            binding.tv8.setSelected(true);
            getptOrderMoney();
        });

        // Pay on delivery sends the order at once with payType "1". Otherwise PayTypeDialog shows
        // the rounded total and stores the chosen payType before the order is sent.
        binding.btnSubmit.setOnClickListener(v -> {
            if (TextUtils.equals("1", isDao)) {
                payType = "1";
                placeAnOrder();
            } else {
                new PayTypeDialog(mContext, price.setScale(2, RoundingMode.HALF_UP).toString(), new ComentLister() {
                    @Override
                    public void comfir(Object bean, String payType) {
                        OrderSubmitActivity.this.payType = payType;
                        placeAnOrder();
                    }
                }).show();
            }
        });
    }

    /**
     * Sends every collected field as one order request. The response either starts payment for the
     * returned orderId or shows an image dialog that closes this screen when dismissed.
     */
    private void placeAnOrder() {
        Map<String, Object> map = new HashMap<>();

        map.put("pinScore", pinScore);
        map.put("cateId1", cateId1);
        map.put("cateId2", cateId2);
        // An empty display label means an immediate order ("1"); a scheduled time sends "2".
        map.put("type", TextUtils.isEmpty(yueDateStr) ? "1" : "2");
        map.put("moneyCate", moneyCate);
        map.put("yueDate", yueDate);
        map.put("remark", binding.tv1.getText().toString());
        map.put("banyunType", banyunType);
        map.put("banyuncate", banMoneyType);
        map.put("banMoney", banMoney);
        map.put("banInfo", banInfo);
        map.put("huiType", huiType);
        map.put("huiAddId", huiAddId);
        map.put("huiSprovinces", huiSprovinces);
        map.put("huiAddress", huiAddress);
        map.put("isFan", isFan);
        map.put("huiphone", huiphone);
        map.put("huiname", huiname);
        map.put("genType", genType);
        map.put("isBenr", isBenr);
        map.put("phone", binding.tv4.getText().toString());
        map.put("isPiao", isPiao);
        map.put("piaoType", piaoType);
        map.put("piaoAddId", piaoAddId);
        map.put("piaoSprovinces", piaoSprovinces);
        map.put("piaoSaddress", piaoSaddress);
        map.put("couponId", couponId); // 优惠券id
        map.put("couponMoney", couponMoney); // 优惠券金额
        if (TextUtils.equals("4", moneyCate)) {
            map.put("strategy", "10"); // moneyCate 为4 时策略固定为10
            map.put("isGaosu", "0"); // 是否高速，0不是1 是
        } else {
            map.put("strategy", binding.tv8.isSelected() ? "20" : "10");
            map.put("isGaosu", binding.tv8.isSelected() ? "1" : "0"); // 是否高速，0不是1 是
        }
        map.put("shouPhone", shouPhone);
        // Sends the unrounded BigDecimal string, while tvPrice and the pay dialog show the value
        // rounded to two places.
        map.put("dactMoney", price.toString()); // 实付款
        map.put("chumoney", chumoney);
        map.put("isDao", isDao); // 0 不是 1 是
        map.put("duid", duid);
        map.put("payCate", payCate); // 1自己支付 其他为代付
        map.put("appXcx", "1");
        map.put("payType", payType); // 支付方式 1 微信 2支付宝
        map.put("subs1", mCarBean.subs);
        map.put("subs", mCarBean.displayTjs);
        map.put("sijiId", sijiId);
        map.put("gfname", gfname);
        map.put("gfmoney", gfmoney);
        ObservableUtil.addObservable(
                RetrofitClient.getApiService().placeAnOrder(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {

                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);

                        // With no image in the response, orderId is stored before payMoney so that
                        // onMessageEvent can open the detail screen after payment.
                        if (TextUtils.isEmpty(bean.img)) {
                            orderId = bean.orderId;
                            payMoney(bean);
                        } else {
                            Dialog dialog = new ImgDialog(mContext, bean.img);
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                        // Only code "310" is handled beyond the base callback. It offers to settle
                        // earlier orders or to switch away from pay on delivery.
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        if (TextUtils.equals(code, "310")) {
                            new NormalDialog(mContext, "您有订单待结清", "暂时不能使用到付下单，请选择现在支付下单或结清历史订单", "去结清", "现在支付下单", new ComentLister() {
                                @Override
                                public void comfir(Object bean, String payType) {
                                    new PayTypeDialog(mContext, price.setScale(2, RoundingMode.HALF_UP).toString(), new ComentLister() {
                                        @Override
                                        public void comfir(Object bean, String payType) {
                                            // Switches to pay now on the user's own account and
                                            // replays the submit button. With isDao now "0", that
                                            // opens the pay-type dialog again, and the choice made
                                            // there sets payType for the new order.
                                            isDao = "0";
                                            payCate = "1";
                                            binding.btnSubmit.performClick();
                                        }
                                    }).show();
                                }

                                @Override
                                public void cancel() {
                                    super.cancel();
                                    // Takes the user to their order list (type 4) to settle
                                    // outstanding orders.
                                    Intent intent = new Intent(mContext, OrderActivity.class);
                                    intent.putExtra("id", SharePrefUtil.getString("userId", ""));
                                    intent.putExtra("type", 4);
                                    startActivity(intent);
                                }
                            }).show();
                        }
                    }
                });
    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(
                RetrofitClient.getApiService().getDanbaoInfoList(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<String>(mContext) {
                    @Override
                    public void onResponse(ResultBean<String> bean) {
                        super.onResponse(bean);
                        adapter.loadData(bean.dataList);
                    }
                });
    }

    /**
     * Inflates one route-stop row. A stop without sprovinces closes the screen, though init's loop
     * still goes on with the remaining stops.
     */
    private void addTjView(ListBean bean) {
        if (TextUtils.isEmpty(bean.sprovinces)) {
            finish();
            return;
        }
        LayoutTjingBinding tjingBinding = LayoutTjingBinding.inflate(getLayoutInflater());
        binding.layout_2.addView(tjingBinding.getRoot());
        // A start stop also records the coordinates used for the surcharge lookup. If several
        // stops have type "1", the last one wins.
        if (TextUtils.equals("1", bean.type)) { // 起点
            mStarLat = bean.lat;
            mStarLng = bean.lng;
            tjingBinding.image.setImageResource(R.mipmap.h_1);

        } else if (TextUtils.equals("2", bean.type)) { // 终点
            tjingBinding.image.setImageResource(R.mipmap.h_4);
            // The end stop hides image2 on its row.
            tjingBinding.image2.setVisibility(View.GONE);
        } else if (TextUtils.equals("3", bean.type)) { // 经停点
            tjingBinding.image.setImageResource(R.mipmap.h_3);
        }
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(bean.sprovinces);
        tjingBinding.text1.setText(stringBuilder);
        tjingBinding.text2.setText(bean.saddress);
    }

    //客户协议书
    private void initView() {
        binding.checkbox.setMovementMethod(LinkMovementMethod.getInstance());//使协议文字中的链接可点击
        SpannableStringBuilder spannable = new SpannableStringBuilder("我已阅读并同意《货物托运居间服务协议》和《安途通软件信息服务协议》及《随车人员意外险赠险须知及授权》");
        // Finds the second closing bracket instead of hard-coding it: the search starts at 19,
        // past the first title, and finds index 32, so endOfAgree is 33.
        int endOfAgree = "我已阅读并同意《货物托运居间服务协议》和《安途通软件信息服务协议》及《随车人员意外险赠险须知及授权》".indexOf("》", 19) + 1;
        spannable.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "货物托运居间服务协议");
                intent.putExtra("id", "8");
                startActivity(intent);
            }
        }, 7, 19, 0);
        spannable.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "软件信息服务协议");
                intent.putExtra("id", "9");
                startActivity(intent);

            }
        }, 20, endOfAgree, 0);
        spannable.setSpan(new MyClickSpan(mContext, getResources().getColor(R.color.main_color), false) {
            @Override
            public void onClick(View widget) {
                super.onClick(widget);
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "随车人员意外险赠险须知及授权");
                intent.putExtra("id", "10");
                startActivity(intent);

            }
        }, 34, 50, 0);
        binding.checkbox.setText(spannable);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && data != null) {
            binding.tv1.setText(data.getStringExtra("remark"));
        } else if (requestCode == 201 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            // Takes the sub-items edited on the loading screen into mCarBean. getptOrderMoney and
            // placeAnOrder send them from there.
            mCarBean.subs = bean.subs;
            banyunType = data.getStringExtra("banyunType");
            banyunFree = data.getStringExtra("banyunFree");
            banMoney = data.getStringExtra("banMoney");
            banInfo = data.getStringExtra("banInfo");
            huiType = data.getStringExtra("huiType");
            huiAddId = data.getStringExtra("huiAddId");
            huiname = data.getStringExtra("huiname");
            huiphone = data.getStringExtra("huiphone");
            huiSprovinces = data.getStringExtra("huiSprovinces");
            huiAddress = data.getStringExtra("huiAddress");
            banMoneyType = data.getStringExtra("banMoneyType");
            isFan = data.getStringExtra("isFan");
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(banMoney) && !TextUtils.equals("0", banMoney)) {
                sb.append("搬运费");
                sb.append(banMoney);
                sb.append("元，");
                sb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 3, sb.length() - 1, 0);
            }
            if (TextUtils.equals("1", huiType)) {
                sb.append("纸质回单");
            } else {
                sb.append("拍照回单");
            }
            binding.tv2.setText(sb);
            // Recomputes the total so that a changed loading fee or percentage reaches tvPrice.
            getGaofengMoney();
        } else if (requestCode == 202 && data != null) {
            genType = data.getStringExtra("genType");
            isBenr = data.getStringExtra("isBenr");
            if (TextUtils.equals("1", genType)) {
                binding.tv3.setText("无人跟车");
            } else {
                binding.tv3.setText("1人跟车");
            }
        } else if (requestCode == 203 && data != null) {
            isDao = data.getStringExtra("isDao");
            duid = data.getStringExtra("duid");
            payCate = data.getStringExtra("payCate");
            payType = data.getStringExtra("payType");
            shouPhone = data.getStringExtra("shouPhone");
            if (TextUtils.equals("1", isDao)) {
                binding.tv5.setText("到付");
            } else {
                if (TextUtils.equals("1", payCate)) {
                    binding.tv5.setText("我支付");
                } else {
                    binding.tv5.setText("朋友代付");
                }
            }

        } else if (requestCode == 204 && data != null) {
            // Any invoice result turns invoicing on; nothing here turns it back off.
            isPiao = "1";
            piaoType = data.getStringExtra("piaoType");
            piaoAddId = data.getStringExtra("piaoAddId");
            piaoSprovinces = data.getStringExtra("piaoSprovinces");
            piaoSaddress = data.getStringExtra("piaoSaddress");
            if (TextUtils.equals("1", piaoType)) {
                binding.tv6.setText("电子普通");
            } else {
                binding.tv6.setText("专票");
            }
            getGaofengMoney();
        } else if (requestCode == 205 && data != null) {
            // Stores the chosen coupon; getGaofengMoney then leads to initPrice, which checks its
            // conditions and may clear couponId again.
            couponBean = (ListBean) data.getSerializableExtra("bean");
            couponId = couponBean.id;
            getGaofengMoney();
        } else if (requestCode == 116 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            sijiId = bean.id;
            binding.collectSjName.setText(bean.nickname);
        }

    }

    /**
     * Rebuilds the payable total from the stored strings. It adds fare, loading fee and surcharge,
     * plus the optional percentage, then applies the selected coupon, then the invoice fee. It
     * writes price, couponMoney, possibly couponId, and the tvPrice, tt1 and tt2 views.
     */
    private void initPrice() {
        price = new BigDecimal(chumoney);
        price = price.add(new BigDecimal(banMoney));
        price = price.add(new BigDecimal(gfmoney));

        if (TextUtils.equals("1", isFan) && !TextUtils.isEmpty(banyunFree)) {
            price = price.add(new BigDecimal(chumoney).multiply(new BigDecimal(banyunFree)).divide(
                    new BigDecimal("100").setScale(2, RoundingMode.HALF_UP)));
        }

        if (couponBean != null) {
            binding.tt1.setVisibility(View.VISIBLE);
            if (TextUtils.equals("1", couponBean.type)) {
                // A threshold coupon applies only when the total reaches manMoney. Example: a
                // total of 150 with manMoney 100 and money 20 gives 130.
                if (price.compareTo(new BigDecimal(couponBean.manMoney)) >= 0) {
                    price = price.subtract(new BigDecimal(couponBean.money));
                    couponId = couponBean.id;
                    couponMoney = couponBean.money;
                    binding.tt1.setText("已选" + couponBean.money + "元红包");
                    binding.tt2.setText("-￥" + couponMoney);
                } else {
                    ToastUtil.toastForShort("不符合使用条件");
                    binding.tt1.setVisibility(View.GONE);
                    binding.tt2.setText(null);
                    // Clearing the id stops the rejected coupon from being sent with the order.
                    // couponBean stays, so the check repeats on the next recompute and an
                    // applied coupon sets its id again.
                    couponId = "";
                    couponMoney = "0";
                }
            } else if (TextUtils.equals("2", couponBean.type)) {
                binding.tt1.setText("已选" + couponBean.zhe +
                        "折优惠");
                // zhe is out of 10. Example: price 200 at zhe 8.5 gives 200 × 8.5 / 10 = 170.00,
                // so discount = 30.00 and price becomes 170.00.
                BigDecimal discount = price.subtract(price
                        .multiply(new BigDecimal(couponBean.zhe)).divide(
                                new BigDecimal("10")).setScale(2, RoundingMode.HALF_UP));
                price = price.subtract(discount);
                couponMoney = discount.toString();
                binding.tt2.setText("-￥" + couponMoney);
            } else if (TextUtils.equals("3", couponBean.type)) {
                // Applies only when the total is strictly above the coupon value. A total of 20
                // with a 20 coupon is rejected, so the total never drops to zero or below this
                // way.
                if (price.compareTo(new BigDecimal(couponBean.money)) > 0) {
                    price = price.subtract(new BigDecimal(couponBean.money));
                    couponId = couponBean.id;
                    binding.tt1.setText("已选" + couponBean.money + "元红包");
                    couponMoney = couponBean.money;
                    binding.tt2.setText("-￥" + couponMoney);
                } else {
                    ToastUtil.toastForShort("不符合使用条件");
                    binding.tt1.setVisibility(View.GONE);
                    binding.tt2.setText(null);
                    couponId = "";
                    couponMoney = "0";
                }
            } else if (TextUtils.equals("4", couponBean.type)) { //返现卷
                binding.tt1.setVisibility(View.GONE);
                binding.tt1.setText(null);
                binding.tt2.setText("已选返现卷");
                couponMoney = "0";
            }
        }

        // The invoice fee is charged on the total after the coupon. Example: 170 with piaoFee 6
        // adds 10.2, giving 180.2, shown as 180.20.
        if (TextUtils.equals("2", piaoType)) {
            price = price.add(price.multiply(new BigDecimal(piaoFee)).divide(
                    new BigDecimal("100").setScale(2, RoundingMode.HALF_UP)));
        }

        binding.tvPrice.setText(price.setScale(2, RoundingMode.HALF_UP).toString());
    }

    /**
     * Refetches the fare only for moneyCate "1"; other categories keep their fare when the
     * strategy changes. The response also replaces both distances and then chains to
     * getGaofengMoney for a recompute.
     */
    private void getptOrderMoney() {
        if (TextUtils.equals("1", moneyCate)) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("cateId1", cateId1);
            map.put("cateId2", cateId2);
            map.put("subs", mCarBean.subs);
            map.put("strategy", binding.tv8.isSelected() ? "20" : "10");

            ObservableUtil.addObservable(
                    RetrofitClient.getApiService().getptOrderMoney(ObservableUtil.getRequestBody(map)),
                    new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            chumoney = bean.money;
                            allDistance = bean.allDistance;
                            qiDistance = bean.qiDistance;
                            getGaofengMoney();
                        }
                    });
        }
    }

    /**
     * Looks up the surcharge for the start coordinates. Every option change goes through here, so
     * its response is the step that recomputes price.
     */
    private void getGaofengMoney() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("lat", mStarLat);
        map.put("lng", mStarLng);

        ObservableUtil.addObservable(
                RetrofitClient.getApiService().getGaofengMoney(ObservableUtil.getRequestBody(map)),
                new SpotsCallBack<ListBean>() {
                    @Override
                    public void onResponse(ResultBean<ListBean> bean) {
                        super.onResponse(bean);
                        gfname = bean.result.name;
                        gfmoney = bean.result.money;
                        initPrice();
                    }
                });
    }

    /**
     * Starts payment for the order just created, based on payType. Each path reports through a
     * PayEvent, except the WeChat hand-off, which posts nothing here.
     */
    private void payMoney(ResultBean bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals("2", payType)) { // 支付宝
            if (TextUtils.isEmpty(bean.prepayInfo1)) {
                return;
            }
            final String orderInfo = bean.prepayInfo1;
            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
            // event is posted from that thread and delivered on the main thread because of the
            // subscriber's thread mode.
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
            WxPaybean paybean = bean.prepayInfo2;
            // With no WeChat prepay data, the order is treated as paid and success is posted at
            // once.
            if (paybean == null || TextUtils.isEmpty(paybean.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI wxapi = WXAPIFactory.createWXAPI(mContext, paybean.appid, false);
            // Without WeChat installed, the method stops after the toast and the screen stays open
            // with the order already created.
            if (!wxapi.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = paybean.appid;
            req.partnerId = paybean.partnerid;
            req.prepayId = paybean.prepayid;
            // The WeChat app-payment request takes this fixed package value; the other fields come
            // from the server's prepay data.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = paybean.noncestr;
            req.timeStamp = paybean.timestamp;
            req.sign = paybean.sign;
            wxapi.sendReq(req);
        } else if (TextUtils.equals("3", payType)) { // 余额：已由服务端扣款
            EventBus.getDefault().post(new PayEvent(1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            if (!TextUtils.isEmpty(orderId)) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
                finish();
            }
        }
    }

}
