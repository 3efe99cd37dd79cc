/*
 * Shows the application form for a membership, or the state of an earlier application, and takes
 * the applicant through to payment. The code path runs as follows: `setData` and `initView` pick
 * the view from the applicant's record, the SMS button starts a 60-second countdown, and the
 * three-level picker fills the address. Signing goes through WebSignActivity and uploads the
 * result into `hetong`. `submit2` checks the form, shows PayTypeDialog with the fee from
 * `listBean2`, sends `fenhongApply`, and hands the reply to `payMoney`, which starts Alipay or
 * WeChat payment or posts a PayEvent. The fields `hetong`, `sprovince`/`scity`/`sregion` and
 * `listBean2` are shared between these steps.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrivik.freightlogistics.CityBean;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.FraFenhong1Binding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.freightlogistics.ui.home.WebSignActivity;
import com.dorrivik.mylibrary.base.BaseFragment;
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
import com.dorrivik.mylibrary.util.KeyboardUtil;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分红
 */
public class Fenghong1Fra extends BaseFragment<FraFenhong1Binding> {
    /**
     * URL of the signed contract image. `initView` copies it from `listBean`, and a successful
     * upload in `onActivityResult` sets it; `submit2` refuses to go on while it is empty.
     */
    private String hetong;

    /**
     * Three parallel lists indexed by picker position. Entry i of `options1Items3` holds the
     * cities of province i, and `options1Items4.get(i).get(j)` holds the regions of that
     * province's city j. They are filled on the first click of `text3`.
     */
    private List<String> options1Items2 = new ArrayList<>();
    private List<List<String>> options1Items3 = new ArrayList<>();
    private List<List<List<String>>> options1Items4 = new ArrayList<>();
    /**
     * These are set only by the picker callback. `submit2` checks only `sprovince`, since the
     * three are always set together.
     */
    private String sprovince;
    private String scity;
    private String sregion;
    private OptionsPickerView pvOptions;
    private TimeCount timeCount;
    /**
     * The applicant's existing record, passed in through `setData`; when it is null, `initView`
     * shows the empty form.
     */
    ListBean listBean;
    ListBean listBean2;//分红加盟协议，附带申请费用
    @Override
    protected FraFenhong1Binding getBinding() {
        return FraFenhong1Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        // listBean2 is set only when this response arrives. It supplies the fee for submit2, the
        // file for signing and the URL for event 21; until then those do nothing.
        getFenhongXyInfo();
        initView();
        // The picker is built once here, and the `text3` click handler gives it its data each time
        // before showing it.
        pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three positions index the nested lists in turn. For example, (0, 1, 2) picks
                // province 0, its second city and that city's third region.
                sprovince = options1Items2.get(options1);
                scity = options1Items3.get(options1).get(options2);
                sregion = options1Items4.get(options1).get(options2).get(options3);

                binding.text3.setText(sprovince + "\t" + scity + "\t" + sregion);
            }
        }).setCancelColor(Color.parseColor("#666666"))
                .setSubmitColor(getResources().getColor(R.color.main_color)).build();
    }

    @Override
    public void initListener() {
        binding.sendCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(binding.edit3.getText())) {
                ToastUtil.toastForShort("请输入手机号");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("phone", binding.edit3.getText().toString());
            ObservableUtil.addObservable(RetrofitClient.getApiService().sendSms(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(getContext()) {

                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // 60000 ms with 1000 ms ticks disables `sendCode` and counts its label down in
                    // whole seconds until `onFinish` re-enables it. A new timer is made only after
                    // the server accepts the SMS request.
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    ToastUtil.toastForShort(msg);
                }
            });

        });

        binding.text3.setOnClickListener(v -> {
            KeyboardUtil.hideKeyboard(getActivity());
            // The lists are parsed only while they are empty, so later clicks reuse them.
            if (options1Items2 == null || options1Items2.size() == 0) {
                //解析数据
                String JsonData = BaseUtil.getJson("province.json",
                        getContext());

                Gson gson = new Gson();
                List<CityBean> provinceList = gson.fromJson(JsonData, new TypeToken<List<CityBean>>() {
                }.getType());

                // For each province, one name is added to `options1Items2`, one city list to
                // `options1Items3` and one list of region lists to `options1Items4`. This keeps
                // index i the same province at every level; a province with 2 cities adds 2 names
                // and 2 region lists.
                for (CityBean city : provinceList) {
                    options1Items2.add(city.name);
                    List<String> son1 = new ArrayList<>();
                    List<List<String>> son2 = new ArrayList<>();
                    options1Items3.add(son1);
                    options1Items4.add(son2);
                    for (CityBean child2 : city.children) {
                        son1.add(child2.name);
                        List<String> son3 = new ArrayList<>();//地区
                        son2.add(son3);
                        for (CityBean child3 : child2.children) {
                            son3.add(child3.name);
                        }
                    }
                }
            }
            pvOptions.setTitleText("城市");
            pvOptions.setPicker(options1Items2, options1Items3, options1Items4);
            pvOptions.show(binding.text3);
        });

        binding.text2.setOnClickListener(v -> {
            // The signing page needs `fileUrl` from `listBean2`. The current `hetong` is passed
            // along, and request code 111 is matched in `onActivityResult`.
            if (listBean2 == null)
                return;
            Intent intent = new Intent(getContext(), WebSignActivity.class);
            intent.putExtra("url", listBean2.fileUrl);
            intent.putExtra("hetong", hetong);
            startActivityForResult(intent, 111);
        });

        binding.submit.setOnClickListener(v -> {
            // `submit` is made visible only by the rejected state in `initView`; tapping it hides
            // the state text and reopens the form.
            binding.ll.setVisibility(View.VISIBLE);
            binding.tvState.setVisibility(View.GONE);
            binding.submit.setVisibility(View.GONE);
        });

        binding.submit2.setOnClickListener(v -> {
            // Fields are checked top to bottom, and the first empty one stops the submit with its
            // own hint as the toast. The contract and address are checked after the text fields.
            if (TextUtils.isEmpty(binding.edit1.getText())) {
                ToastUtil.toastForShort(binding.edit1.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(binding.edit2.getText())) {
                ToastUtil.toastForShort(binding.edit2.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(binding.edit3.getText())) {
                ToastUtil.toastForShort(binding.edit3.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(binding.smsCode.getText())) {
                ToastUtil.toastForShort(binding.smsCode.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(hetong)) {
                ToastUtil.toastForShort("请签署合同");
                return;
            }
            if (TextUtils.isEmpty(sprovince)) {
                ToastUtil.toastForShort(binding.text3.getHint().toString());
                return;
            }

            if (listBean2 == null)
                return;
            // The dialog shows the fee from `listBean2.money` and calls `comfir` with the pay type
            // the user chose; nothing is sent before that.
            PayTypeDialog payTypeDialog = new PayTypeDialog(getContext(), listBean2.money, new ComentLister() {

                @Override
                public void comfir(Object obj, String payType) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", "1");

                    map.put("sprovince", sprovince);
                    map.put("scity", scity);
                    map.put("sregion", sregion);
                    map.put("hetong", hetong);
                    map.put("realName", binding.edit1.getText().toString());
                    map.put("idcard", binding.edit2.getText().toString());
                    map.put("phone", binding.edit3.getText().toString());
                    map.put("code", binding.smsCode.getText().toString());

                    map.put("appXcx", "1");
                    // payType is the one chosen in the dialog. payMoney treats "2" as Alipay and
                    // "1" as WeChat.
                    map.put("payType", payType);

                    // No `onFailure` is overridden, so `payMoney` runs only for a successful
                    // response.
                    ObservableUtil.addObservable(RetrofitClient.getApiService().fenhongApply(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            payMoney(bean, payType);
                        }
                    });
                }
            });
            payTypeDialog.show();

        });

    }


    public void setData(ListBean listBean) {
        this.listBean = listBean;

        initView();
    }

    /**
     * Sends an empty request body. The response fills `listBean2` and writes the fee into the
     * `submit2` label.
     */
    private void getFenhongXyInfo() {
        HashMap<String, Object> map = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().getFenhongXyInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(getContext()) {

            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                listBean2 = bean.result;
                SpannableStringBuilder builder = new SpannableStringBuilder("支付￥");
                builder.append(listBean2.money);
                // The prefix "支付￥" is 3 characters, so the span runs from index 3 to the current
                // end, which covers only the money. With money "99" that is indexes 3 to 5, drawn
                // at 22dp. " 立即入会" is appended afterwards and keeps the normal size.
                builder.setSpan(new AbsoluteSizeSpan(22, true), 3, builder.toString().length(), 0);
                builder.append(" 立即入会");
                binding.submit2.setText(builder);
            }
        });
    }


    /**
     * 注册接受事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // Event type 21 opens `listBean2.conUrl` in WebActivity; it is ignored while the agreement
        // info has not loaded.
        if (event.type == 21) {
            if (listBean2 != null) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", listBean2.conUrl);
                startActivity(intent);
            }

        }
    }

    private void payMoney(ResultBean bean, String payType) {
        // A null reply posts PayEvent(1) without starting any payment.
        if (bean == null) {
            EventBus.getDefault().post(new PayEvent(1));
            return;
        }
        if (TextUtils.equals("2", payType)) {
            // Missing Alipay order info returns without posting any event.
            if (TextUtils.isEmpty(bean.prepayInfo1))
                return;

            final String orderInfo = bean.prepayInfo1;

            // `payV2` blocks until the Alipay flow ends, so it runs on a new thread. Its result is
            // reported through EventBus: resultStatus "9000" posts PayEvent(1), and any other
            // value posts PayEvent(2).
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2(orderInfo, true);

                    if (TextUtils.equals("9000", result.get("resultStatus"))) {
                        EventBus.getDefault().post(new PayEvent(1));
                    } else {
                        EventBus.getDefault().post(new PayEvent(2));
                    }

                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (TextUtils.equals("1", payType)) {
            //微信支付
            WxPaybean wxPaybean = bean.prepayInfo2;
            // A missing WeChat payload or app id posts PayEvent(1) and starts no payment.
            if (wxPaybean == null || TextUtils.isEmpty(wxPaybean.appid)) {
                EventBus.getDefault().post(new PayEvent(1));
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), wxPaybean.appid,false);

            // Without WeChat installed, only a toast is shown and no event is posted.
            if (!api.isWXAppInstalled()) {
                ToastUtil.toastForShort("请先安装微信");
                return;
            }
            PayReq req = new PayReq();
            req.appId = wxPaybean.appid;
            req.partnerId = wxPaybean.partnerid;
            req.prepayId = wxPaybean.prepayid;
            // `packageValue` is the fixed string "Sign=WXPay". Every other field of the request is
            // copied from the server's payload.
            req.packageValue = "Sign=WXPay";
            req.nonceStr = wxPaybean.noncestr;
            req.timeStamp = wxPaybean.timestamp;
            req.sign = wxPaybean.sign;

            // On this branch `payMoney` posts no PayEvent after `sendReq`.
            api.sendReq(req);

        }else{
            // Any pay type other than "1" or "2" is treated as completed: a toast is shown and
            // PayEvent(1) is posted.
            ToastUtil.toastForShort("请求成功");
            EventBus.getDefault().post(new PayEvent(1));
        }

    }

    private void initView() {
        // `setData` can be called before the view exists. The guard makes that call only store
        // `listBean`, and `init` later draws it.
        if (binding == null)
            return;
        // With no record the form is shown and the state text hidden. The method returns before
        // the contract part, so `hetong` keeps its current value.
        if (listBean == null) {
            binding.ll.setVisibility(View.VISIBLE);
            binding.tvState.setVisibility(View.GONE);
            return;
        }
        //1待审核 3拒绝 (2 is a member, shown by Fenghong2Fra)
        if (TextUtils.equals("1", listBean.status)) {
            binding.ll.setVisibility(View.GONE);
            binding.tvState.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("3", listBean.status)) {
            binding.tvState.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_fail, 0, 0);
            binding.tvState.setText("审核拒绝\n拒绝原因：" + listBean.juInfo);
            binding.submit.setVisibility(View.VISIBLE);
        }

        // Each call copies the record's `hetong`, replacing any value set by an earlier upload.
        hetong = listBean.hetong;
        if (TextUtils.isEmpty(hetong)) {
            binding.image.setVisibility(View.GONE);
            binding.text2.setText("签约合同");
        } else {
            binding.image.setVisibility(View.VISIBLE);
            GlideUtil.loadImg(getContext(), hetong, binding.image);
            binding.text2.setText("重新签名");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked. The "path" extra is uploaded, and
        // on success the returned URL becomes `hetong` and is shown.
        if (requestCode == 111 && data != null) {
            BaseUtil.upLoad(data.getStringExtra("path"), new SpotsCallBack<String>() {

                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    hetong = bean.url;
                    binding.image.setVisibility(View.VISIBLE);
                    GlideUtil.loadImg(getContext(), hetong, binding.image);
                    binding.text2.setText("重新签名");
                }
            });

        }
    }

    @Override
    protected void getList() {

    }
    /**
     * Drives the `sendCode` button while a code is pending. Ticks keep it unclickable with the
     * seconds left, and finishing restores the label and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            binding.sendCode.setText("点击发送");
            binding.sendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            binding.sendCode.setClickable(false);
            // Integer division drops the remainder; for example, 45300 ms left shows "45s后重新获取".
            binding.sendCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
