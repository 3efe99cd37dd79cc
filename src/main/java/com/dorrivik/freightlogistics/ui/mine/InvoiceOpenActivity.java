/*
 * Applies for an invoice on one order through applyOrderFapiao. The order id and amount come from
 * Intent extras. The title fields are filled by picking a saved title in InvoiceTaitouActivity,
 * whose result comes back in onActivityResult under request code 112. Submit requires a title name
 * and an email and sends the amount from the extra rather than from any field. It then opens
 * SubmitActivity with type 7, posts RefreshEvent(101) and finishes.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivityInvoiceOpenBinding;
import com.dorrivik.freightlogistics.ui.home.SubmitActivity;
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

public class InvoiceOpenActivity extends BaseActivity<ActivityInvoiceOpenBinding> {

    /**
     * Both values come from extras in init and are sent unchanged on submit; money also feeds the
     * text3 hint.
     */
    private String orderId, money;


    @Override
    protected ActivityInvoiceOpenBinding getBinding() {
        return ActivityInvoiceOpenBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("开发票");

        orderId = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        // Sets a hint only; for example, money "100" shows "100元，共一张发票". text3's content is never
        // read on submit.
        binding.text3.setHitText(money + "元，共一张发票");

    }

    @Override
    public void initListener() {
        binding.text1.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, InvoiceTaitouActivity.class);
            intent.putExtra("isSelect", true);
            // 112 must match the check in onActivityResult. isSelect true is passed to the title
            // screen, whose result is handled under this code.
            startActivityForResult(intent, 112);
        });
        binding.submit.setOnClickListener(view -> {
            Map<String, Object> map = new HashMap<>();
            // Only the title name (text1) and the email (text10) are required; the other fields
            // may be sent empty.
            if (TextUtils.isEmpty(binding.text1.getContent())) {
                ToastUtil.toastForShort("请选择发票抬头");
                return;
            }
            if (TextUtils.isEmpty(binding.text10.getContent())) {
                ToastUtil.toastForShort("请填写发票接收邮箱");
                return;
            }
            map.put("orderId", orderId);
            map.put("money", money);
            // Uses the same mapping as the title form: radiogroup2One gives "2", otherwise "1".
            map.put("ttType", binding.radiogroup2One.isChecked() ? "2" : "1");
            map.put("ttName", binding.text1.getContent());
            map.put("dutyNo", binding.text2.getContent());
            map.put("regAddress", binding.text4.getContent());
            map.put("regPhone", binding.text5.getContent());
            map.put("regBank", binding.text6.getContent());
            map.put("bankNo", binding.text7.getContent());
            map.put("detail", binding.text8.getContent());
            map.put("email", binding.text10.getContent());
            ObservableUtil.addObservable(RetrofitClient.getApiService().applyOrderFapiao(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // SubmitActivity is started before finish, so it stays open after this screen
                    // closes.
                    Intent intent = new Intent(mContext, SubmitActivity.class);
                    intent.putExtra("type", 7);
                    startActivity(intent);
                    EventBus.getDefault().post(new RefreshEvent(101));
                    finish();
                }
            });
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null Intent are checked. The returned "bean" fills the
        // same fields that the submit handler reads.
        if (requestCode == 112 && data != null) {
            ListBean listBean = (ListBean) data.getSerializableExtra("bean");
            binding.text1.setContent(listBean.ttName);
            binding.text2.setContent(listBean.dutyNo);
            binding.text4.setContent(listBean.regAddress);
            binding.text5.setContent(listBean.regPhone);
            binding.text6.setContent(listBean.regBank);
            binding.text7.setContent(listBean.bankNo);

            // ttType "1" selects radiogroup2Two and any other value selects radiogroup2One,
            // matching the submit mapping.
            if (TextUtils.equals("1", listBean.ttType)) {
                binding.radiogroup2Two.setChecked(true);
            } else {
                binding.radiogroup2One.setChecked(true);

            }

        }


    }

    @Override
    protected void getList() {

    }
}
