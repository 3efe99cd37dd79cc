/*
 * Notification settings held as three "1"/"0" flags under fwMsgTx, yhMsgTx and sjMsgTx. init ticks
 * the boxes from shared preferences, the boxes have no listeners, and the chosen state is sent to
 * the server only once, from onDestroy. The preferences are rewritten only when that request
 * reports success.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivitySettingNotiyBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import java.util.HashMap;
import java.util.Map;

/*
消息通知
 */
public class SettingNotiyActivity extends BaseActivity<ActivitySettingNotiyBinding> {
    @Override
    protected ActivitySettingNotiyBinding getBinding() {
        return ActivitySettingNotiyBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("消息通知设置");

        // Only the exact value "1" ticks a box, so a missing key (default "") or "0" leaves it
        // unticked.
        binding.checkbox1.setChecked(TextUtils.equals("1",SharePrefUtil.getString("fwMsgTx","")));
        binding.checkbox2.setChecked(TextUtils.equals("1",SharePrefUtil.getString("yhMsgTx","")));
        binding.checkbox3.setChecked(TextUtils.equals("1",SharePrefUtil.getString("sjMsgTx","")));

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        // The request is built before super.onDestroy, while the checkbox states can still be read
        // from binding.
        editUserInfo();
        super.onDestroy();
    }

    private void editUserInfo() {
        Map<String, Object> paramsMap = new HashMap<>();
        // All three flags are sent every time, whether or not they changed.
        paramsMap.put("fwMsgTx", binding.checkbox1.isChecked()?"1":"0");
        paramsMap.put("yhMsgTx", binding.checkbox2.isChecked()?"1":"0");
        paramsMap.put("sjMsgTx", binding.checkbox3.isChecked()?"1":"0");
        ObservableUtil.addObservable(RetrofitClient.getApiService().editUserInfo(ObservableUtil.getRequestBody(
                paramsMap)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                // The saved values are read again from the checkboxes when the response arrives,
                // so a failed request leaves the old preferences in place and the next visit shows
                // them.
                SharePrefUtil.saveString("fwMsgTx", binding.checkbox1.isChecked()?"1":"0");
                SharePrefUtil.saveString("yhMsgTx", binding.checkbox2.isChecked()?"1":"0");
                SharePrefUtil.saveString("sjMsgTx", binding.checkbox3.isChecked()?"1":"0");

            }

        });
    }

    @Override
    protected void getList() {

    }
}
