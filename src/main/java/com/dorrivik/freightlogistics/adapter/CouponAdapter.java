/*
 * Lists purchasable coupons and runs their purchase. Each row shows the discount kind, value,
 * count and price. Tapping the buy text opens a pay-type dialog, then sends the chosen type with
 * the coupon id to orderPaymentById. The response goes to payMoney, which launches Alipay or
 * WeChat Pay. Results reach the rest of the app as PayEvent posts on EventBus.
 */
package com.dorrivik.freightlogistics.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.dorrivik.freightlogistics.databinding.ItemCouponBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.bean.WxPaybean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseAdapter<ListBean, ItemCouponBinding> {
    @Override
    protected void onBindViewHolder(int i, ItemCouponBinding binding, ListBean bean) {
        // A null bean means the extra row added by getItemCount. It shows only the no-data text.
        if (bean == null) {
            binding.text1.setVisibility(View.GONE);
            binding.text2.setVisibility(View.GONE);
            binding.tvNoData.setVisibility(View.VISIBLE);
        } else {
            binding.text1.setVisibility(View.VISIBLE);
            binding.text2.setVisibility(View.VISIBLE);
            binding.tvNoData.setVisibility(View.GONE);
            //  1：满减 2：折扣 3：无门槛
            if (TextUtils.equals("1", bean.type)) {
                // Threshold coupons show manMoney as the spend needed and money as the amount off.
                // For example, manMoney "100" and money "10" give "满100元使用" over "10".
                binding.tv4.setText("满" + bean.manMoney + "元使用");
                binding.tv2.setText("元X");
                binding.tv1.setText(bean.money);
            } else if (TextUtils.equals("2", bean.type)) {
                binding.tv4.setText("折扣卷");
                binding.tv1.setText(bean.zhe);
                binding.tv2.setText("折X");
            } else if (TextUtils.equals("3", bean.type)) {
                binding.tv4.setText("无门槛卷");
                binding.tv1.setText(bean.money);
                binding.tv2.setText("元X");
            }
            // num and price are set for every non-null bean. An unknown type leaves tv1, tv2 and
            // tv4 with whatever a recycled row last showed.
            binding.tv3.setText(bean.num);
            binding.text1.setText(bean.price + "元");
        }
        // The listener is attached on every bind, including the null-bean row.
        binding.text2.setOnClickListener(v -> {
            PayTypeDialog payTypeDialog = new PayTypeDialog(context, bean.price, new ComentLister() {
                @Override
                public void comfir(Object o, String payType) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("setId", bean.id);
                    map.put("payType", payType);
                    // appXcx is always sent as "1" along with the coupon id and pay type.
                    map.put("appXcx","1");
                    ObservableUtil.addObservable(RetrofitClient.getApiService().orderPaymentById(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(context) {
                        @Override
                        public void onResponse(ResultBean<ListBean> response) {
                            super.onResponse(response);
                            // super.onResponse runs first, and then the same response is handed to
                            // payMoney with the pay type chosen in the dialog.
                            payMoney(response, payType);
                        }
                    });
                }
            });
            payTypeDialog.show();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCouponBinding binding = ItemCouponBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Reports one row more than the data holds. The final position is the one bound as the
        // no-data row.
        return data.size() + 1;
    }

    /**
     * A null response does nothing. An Alipay response without prepayInfo1 also does nothing.
     */
    private void payMoney(ResultBean response, String payType) {
        if (response == null) {
            return;
        }
        if (TextUtils.equals("2", payType)) {
            if (TextUtils.isEmpty(response.prepayInfo1)) {
                return;
            }
            final String orderInfo = response.prepayInfo1;   // 订单信息
            // The PayTask payV2 call blocks until the Alipay flow returns, so it runs on a new
            // thread instead of the UI thread. The result is reported only through EventBus.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    String resultStatus = result.get("resultStatus");
                    // Only resultStatus "9000" posts PayEvent(1). Every other status, including a
                    // missing one, posts PayEvent(2).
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
            WxPaybean wxPayBean = response.prepayInfo2;
            // WeChat Pay needs prepayInfo2 with a non-empty appid. When it is missing or empty,
            // PayEvent(1) is posted directly and no WeChat request is sent.
            if (wxPayBean != null && !TextUtils.isEmpty(wxPayBean.appid)) {
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, wxPayBean.appid, false);
                // Without the WeChat app installed, only a toast is shown and no PayEvent is
                // posted.
                if (!msgApi.isWXAppInstalled()) {
                    ToastUtil.toastForShort("请先安装微信");
                    return;
                }
                // Every request field except packageValue is copied from the server's prepay data.
                // packageValue is the fixed "Sign=WXPay".
                PayReq request = new PayReq();
                request.appId = wxPayBean.appid;
                request.partnerId = wxPayBean.partnerid;
                request.prepayId = wxPayBean.prepayid;
                request.packageValue = "Sign=WXPay";
                request.nonceStr = wxPayBean.noncestr;
                request.timeStamp = wxPayBean.timestamp;
                request.sign = wxPayBean.sign;
                msgApi.sendReq(request);
            } else {
                EventBus.getDefault().post(new PayEvent(1));
            }
        }
    }
}
