/*
 * Lets the user pick a payment category (payCate "1" or "2") and an isDao option, and optionally
 * name another user by phone. It then returns these choices to the caller with result code 111.
 * init reads the order values from the intent. initListener wires the toggles and replays the
 * incoming choices with performClick so the views match them. Submit either returns at once or,
 * when the checkbox is on, first asks the server through checkPhoneTouser whether the second phone
 * belongs to a user. The result always carries duid, isDao and payCate; shouPhone and payType are
 * added only on some paths.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.dorrivik.freightlogistics.databinding.ActivityPayTypeBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.PayTypeDialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class PayTypeActivity extends BaseActivity<ActivityPayTypeBinding> {

    private String cateName1, shouPhone, piaoType;
    /**
     * These defaults are overwritten in init by getStringExtra. If the caller omits an extra, the
     * field becomes null, and null falls into the else branches in initListener (layout1 and
     * ttt1).
     */
    private String isDao = "0";
    private String payCate = "1"; //支付方式
    /**
     * price is shown in tvPrice and is also passed to PayTypeDialog when a payType must be chosen.
     */
    private String price, price1, price2;
    private String allDistance, qiDistance;

    @Override
    protected ActivityPayTypeBinding getBinding() {
        return ActivityPayTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("支付方式");
        price = getIntent().getStringExtra("price");
        price1 = getIntent().getStringExtra("price1");
        price2 = getIntent().getStringExtra("price2");
        piaoType = getIntent().getStringExtra("piaoType");
        cateName1 = getIntent().getStringExtra("cateName1");
        isDao = getIntent().getStringExtra("isDao");
        payCate = getIntent().getStringExtra("payCate");
        shouPhone = getIntent().getStringExtra("shouPhone");
        allDistance = getIntent().getStringExtra("allDistance");
        qiDistance = getIntent().getStringExtra("qiDistance");//起步公里
        binding.tvPhone.setText(shouPhone);//收货人手机号
        binding.tvPrice.setText(price);

        // radio1 and ttt1 start selected. The performClick calls in initListener then set the
        // selection from isDao and payCate.
        binding.radio1.setSelected(true);
        binding.ttt1.setSelected(true);

        // Only piaoType "1" or "2" reveals layout3. Any other value, including null, leaves
        // layout3 as the layout defines it.
        if (TextUtils.equals("1", piaoType)) {
            //发票类型
            binding.layout3.setVisibility(View.VISIBLE);
            binding.text2.setText("电子普通");
        } else if (TextUtils.equals("2", piaoType)) {
            //发票类型
            binding.layout3.setVisibility(View.VISIBLE);
            binding.text2.setText("纸质专票");
        }
    }


    @Override
    public void initListener() {
        binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same checked state is read again on submit to decide whether tvPhone2 must
                // be verified.
                binding.layout6.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // ttt1 and ttt2 form a two-way toggle. Each press selects one, clears the other and sets
        // payCate, and layout5 is shown only for "2".
        binding.ttt1.setOnClickListener(view -> {
            binding.ttt1.setSelected(true);
            binding.ttt2.setSelected(false);
            binding.layout5.setVisibility(View.GONE);
            payCate = "1";
        });

        binding.ttt2.setOnClickListener(view -> {
            binding.ttt1.setSelected(false);
            binding.ttt2.setSelected(true);
            binding.layout5.setVisibility(View.VISIBLE);
            payCate = "2";
        });

        // Option "0" is bound to the whole layout1 row, while option "1" is bound only to radio2.
        // Each option shows or hides layout4 and warn together.
        binding.layout1.setOnClickListener(view -> {
            binding.radio1.setSelected(true);
            binding.radio2.setSelected(false);
            isDao = "0";
            binding.layout4.setVisibility(View.GONE);
            binding.warn.setVisibility(View.GONE);
        });

        binding.radio2.setOnClickListener(view -> {
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
            isDao = "1";
            binding.layout4.setVisibility(View.VISIBLE);
            binding.warn.setVisibility(View.VISIBLE);
        });

        // The incoming choices are replayed only after their listeners are set, because
        // performClick with no listener would change nothing. For example, isDao "1" clicks radio2
        // and shows layout4 and warn; any other value clicks layout1.
        if (TextUtils.equals("1", isDao)) {
            binding.radio2.performClick();
        } else {
            binding.layout1.performClick();
        }

        if (TextUtils.equals("2", payCate)) {
            binding.ttt2.performClick();
        } else {
            binding.ttt1.performClick();
        }

        binding.btnSubmit.setOnClickListener(view -> {
            // The first phone is required only when isDao is "1".
            if (TextUtils.equals("1", isDao) && TextUtils.isEmpty(binding.tvPhone.getText())) {//收货人手机号
                ToastUtil.toastForShort("请输入手机号");
                return;
            }
            if (binding.checkbox.isChecked()) {  //是否代下单
                if (TextUtils.isEmpty(binding.tvPhone2.getText())) {//代下单手机号
                    ToastUtil.toastForShort("请输入代下单收货人手机号");
                    return;
                }

                // With the checkbox on, the screen does not return yet. setResult and finish
                // happen in the server callback once a user is found.
                checkPhoneTouser();
            } else {
                // duid is put as an empty string, so the caller finds the key on this path too.
                Intent intent = new Intent();
                intent.putExtra("duid", "");
                intent.putExtra("isDao", isDao);
                intent.putExtra("payCate", payCate);
                if (TextUtils.equals("1", isDao)) {
                    intent.putExtra("shouPhone", binding.tvPhone.getText().toString());
                }
                // Every setResult call in this class uses 111 as the result code.
                setResult(111, intent);
                finish();
            }
        });
    }

    //检测手机号是否存在
    private void checkPhoneTouser() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", binding.tvPhone2.getText().toString()); //代下单收货人手机号
        ObservableUtil.addObservable(RetrofitClient.getApiService().checkPhoneTouser(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> response) {
                super.onResponse(response);
                // An empty uid means no user matches the phone. The screen stays open so the phone
                // can be changed.
                if (TextUtils.isEmpty(response.uid)) { //未检测到该用户
                    ToastUtil.toastForShort("未检测到该用户");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("duid", response.uid);//代下单用户id
                    intent.putExtra("isDao", isDao);
                    intent.putExtra("payCate", payCate);
                    // When isDao is "1", payType is fixed to "1" and the screen closes at once.
                    // Otherwise PayTypeDialog asks for a payType, and the screen closes only when
                    // that is confirmed.
                    if (TextUtils.equals("1", isDao)) {
                        intent.putExtra("payType", "1");
                        intent.putExtra("shouPhone", binding.tvPhone.getText().toString());
                        setResult(111, intent);
                        finish();
                    } else {
                        new PayTypeDialog(mContext, price, new ComentLister() {
                            @Override
                            public void comfir
                                    (Object o, String payType) {
                                // The intent built in onResponse is finished here, so the duid,
                                // isDao and payCate captured before the dialog opened are kept.
                                intent.putExtra("payType", payType);
                                setResult(111, intent);
                                finish();
                            }
                        }).show();
                    }

                }
            }
        });
    }

    @Override
    protected void getList() {

    }
}
