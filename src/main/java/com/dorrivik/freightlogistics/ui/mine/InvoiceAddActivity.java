/*
 * Collects invoice title details in a form and saves them through saveOrEditInvoiceInfo, for both
 * new and existing titles. When the starting Intent carries a ListBean under "bean", init fills
 * the form from it, and the submit handler adds that bean's id to the request. Submit checks the
 * first four fields in order and stops at the first empty one with a toast; the last two fields
 * are optional. After a successful save it posts RefreshEvent(101) and closes the screen.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivityInvoiceAddBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InvoiceAddActivity extends BaseActivity<ActivityInvoiceAddBinding> {

    /**
     * Null when adding a new title. When non-null it drives both the prefill in init and the id
     * sent on submit.
     */
    ListBean listBean;
    private String ttType = "1";

    @Override
    protected ActivityInvoiceAddBinding getBinding() {
        return ActivityInvoiceAddBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("添加抬头");

        // The key "bean" must match the caller's extra. A missing extra leaves listBean null and
        // the form empty.
        listBean = (ListBean) getIntent().getSerializableExtra("bean");
        if (listBean != null) {
            binding.text1.setContent(listBean.ttName);
            binding.text2.setContent(listBean.dutyNo);
            binding.text3.setContent(listBean.regAddress);
            binding.text4.setContent(listBean.regPhone);
            binding.text5.setContent(listBean.regBank);
            binding.text6.setContent(listBean.bankNo);
            // ttType "1" checks radiogroup2Two and any other value checks radiogroup2One,
            // mirroring the mapping used on submit.
            if (TextUtils.equals("1", listBean.ttType)) {
                binding.radiogroup2Two.setChecked(true);
            } else {
                binding.radiogroup2One.setChecked(true);

            }
        }

    }


    @Override
    public void initListener() {
        binding.submit.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            // The checks run from text1 to text4 and return on the first empty field, so each tap
            // shows at most one toast and sends nothing.
            if (TextUtils.isEmpty(binding.text1.getContent())) {
                ToastUtil.toastForShort("请填写发票抬头");
                return;
            }
            if (TextUtils.isEmpty(binding.text2.getContent())) {
                ToastUtil.toastForShort("请填写纳税人人识别号");
                return;
            }
            if (TextUtils.isEmpty(binding.text3.getContent())) {
                ToastUtil.toastForShort("注册地址");
                return;
            }
            if (TextUtils.isEmpty(binding.text4.getContent())) {
                ToastUtil.toastForShort("注册电话");
                return;
            }
            // Reverse of the prefill: radiogroup2One gives "2", otherwise "1". A bean with ttType
            // "1" that is loaded and saved unchanged therefore keeps "1".
            map.put("ttType", binding.radiogroup2One.isChecked() ? "2" : "1");
            map.put("ttName", binding.text1.getContent());
            map.put("dutyNo", binding.text2.getContent());
            map.put("regAddress", binding.text3.getContent());
            map.put("regPhone", binding.text4.getContent());
            map.put("regBank", binding.text5.getContent());
            map.put("bankNo", binding.text6.getContent());
            // Only an entry loaded from a bean carries an id; a new title sends the map without
            // one.
            if (listBean != null) {
                map.put("id", listBean.id);
            }
            ObservableUtil.addObservable(
                    RetrofitClient.getApiService().saveOrEditInvoiceInfo(ObservableUtil.getRequestBody(map)),
                    new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(ResultBean<String> bean) {
                            super.onResponse(bean);
                            // Posted before finish, so subscribers on the default bus that handle
                            // code 101 receive it.
                            EventBus.getDefault().post(new RefreshEvent(101));
                            finish();
                        }
                    });
        });


    }


    @Override
    protected void getList() {

    }
}
