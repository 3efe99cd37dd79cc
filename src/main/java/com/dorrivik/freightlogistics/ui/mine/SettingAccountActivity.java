/*
 * Account screen that shows the stored phone number and offers changing the phone, changing the
 * password, or closing the account. Closing first fetches the user's info: a positive balance
 * leads to a prompt to withdraw it, otherwise a warning dialog whose confirm calls custlogout. A
 * successful custlogout posts RefreshEvent(-1) on EventBus and closes this screen.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivitySettingAccountBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.freightlogistics.ui.login.UpdatePhoneActivity;
import com.dorrivik.freightlogistics.ui.login.UpdatePwdActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*
设置账号
 */
public class SettingAccountActivity extends BaseActivity<ActivitySettingAccountBinding> {
    @Override
    protected ActivitySettingAccountBinding getBinding() {
        return ActivitySettingAccountBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("账号");
        // The phone comes from shared preferences under "phone" and is shown after passing through
        // StringUtil.settingphone.
        binding.tvPhone.setText(StringUtil.settingphone(SharePrefUtil.getString("phone",null)));
    }

    @Override
    public void initListener() {
        binding.rl1.setOnClickListener(v -> startActivity(new Intent(mContext, UpdatePhoneActivity.class)));
        binding.rl2.setOnClickListener(v -> startActivity(new Intent(mContext, UpdatePwdActivity.class)));
        // This row does not close the account directly; getUserInfo checks the balance first.
        binding.rl3.setOnClickListener(v -> getUserInfo() );
    }

    @Override
    protected void getList() {

    }


    /**
     * Sends an empty request body; only a successful response posts the -1 refresh event and
     * finishes the activity.
     */
    public void custlogout() {
        Map<String, Object> paramsMap = new HashMap<>();
        ObservableUtil.addObservable(RetrofitClient.getApiService().custlogout( ObservableUtil.getRequestBody(
                paramsMap)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                EventBus.getDefault().post(new RefreshEvent(-1));
                finish();
            }

        });
    }

    public void getUserInfo() {  //查询个人中心信息
        Map<String, Object> paramsMap = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getUserInfo( ObservableUtil.getRequestBody(
                paramsMap)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> response) {
                super.onResponse(response);
                // The balance string is parsed as a float; e.g. "12.50" gives the withdraw dialog,
                // while "0" or "0.00" falls through to the closing warning.
                if (!TextUtils.isEmpty(response.result.balance)&& Float.parseFloat(response.result.balance)>0){
                    new NormalDialog(mContext, "您的余额还有未进行提现的", "", "取消", "前去提现", new ComentLister() {
                        @Override
                        public void comfir(Object objData, String type) {
                            Intent intent=new Intent(mContext, MyWallectActivity.class);
                            // The wallet screen receives the balance string exactly as returned by
                            // the server.
                            intent.putExtra("balance",response.result.balance);
                            startActivity(intent);
                        }
                    }).show();
                }else{
                    new NormalDialog(mContext, "注销后您的身份、账户信息、钱包余额及优惠券、订单信息都将会被清空且无法找回", "", "我再想想", "确定注销", new ComentLister() {
                        @Override
                        public void comfir(Object objData, String type) {
                            // Closing happens only after the user confirms this warning.
                            custlogout();
                        }
                    }).show();
                }
            }

        });
    }



}
