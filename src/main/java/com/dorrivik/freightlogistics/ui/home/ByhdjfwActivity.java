/*
 * Lets the user choose a carrying mode, a carrying-fee mode, a receipt type with its delivery
 * address and a toggle option, then hands every choice back to the screen that opened it. init
 * copies the earlier choices from the launching intent, restores the fee radio button and starts a
 * request for the server's rate. initListener wires the handlers and then replays clicks so the
 * carrying and receipt selections match the restored fields. The quote screen, the fee calculator
 * and the address picker send prices, vehicle data and the address back through onActivityResult.
 * The submit button packs all fields into a result intent with code 111.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityByhdjfwBinding;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;

// 搬运回单及其他服务
public class ByhdjfwActivity extends BaseActivity<ActivityByhdjfwBinding> {

    /**
     * init assigns this and most fields below from the launching intent's extras, replacing these
     * initial values.
     */
    private String banyunType = "1"; //搬运类型
    /**
     * Rate percentage taken from the server parameter with id "16". It is returned to the caller
     * unchanged otherwise.
     */
    private String banyunFree;
    private String banMoney = "0"; //搬运费
    private String banInfo = ""; //搬运说明
    private String huiType = "2"; //回单类型，1 时需选择发票接收地址
    private String huiAddId, huiname, huiphone, huiSprovinces, huiAddress;

    private String isFan = "0";

    /**
     * "1" means a quoted fee from ToBaojiaActivity, "2" means no fee and clears banMoney and
     * banInfo, "3" means a fee computed by ByfjsActivity.
     */
    private String banMoneyType = "2";
    /**
     * Last quoted price, sent to the quote screen as "money" so that reopening it shows the
     * previous amount.
     */
    private String baojiaPrice="0";

    /**
     * Vehicle bean sent to ByfjsActivity and replaced by the bean it returns; it goes back to the
     * caller under "bean".
     */
    private ListBean mCarBean;

    @Override
    protected ActivityByhdjfwBinding getBinding() {
        return ActivityByhdjfwBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        baseBinding.title.setText("搬运回单及其他服务");
        baseBinding.rightText.setVisibility(View.VISIBLE);
        baseBinding.rightText.setText("服务介绍");

        mCarBean = (ListBean) getIntent().getSerializableExtra("CarBean");

        banyunType = getIntent().getStringExtra("banyunType");
        banyunFree = getIntent().getStringExtra("banyunFree");
        banMoney = getIntent().getStringExtra("banMoney");
        banInfo = getIntent().getStringExtra("banInfo");
        huiType = getIntent().getStringExtra("huiType");
        huiAddId = getIntent().getStringExtra("huiAddId");
        huiname = getIntent().getStringExtra("huiname");
        huiphone = getIntent().getStringExtra("huiphone");
        huiSprovinces = getIntent().getStringExtra("huiSprovinces");
        huiAddress = getIntent().getStringExtra("huiAddress");
        banMoneyType = getIntent().getStringExtra("banMoneyType");
        isFan = getIntent().getStringExtra("isFan");

        // The earlier fee counts as a quote only in mode "1". For example, banMoneyType "1" with
        // banMoney "150" seeds baojiaPrice with "150".
        if (TextUtils.equals("1", banMoneyType)) {
            baojiaPrice = banMoney;
        }

        // radio3 uses its selected state as an on/off flag instead of being a checkable button.
        binding.radio3.setSelected(TextUtils.equals("1", isFan));

        if (!TextUtils.isEmpty(huiSprovinces)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(huiSprovinces);
            binding.text3.setText(spannableString);
        }

        Log.e("TAD", "banMoneyType:" + banMoneyType);
        // A value other than "1", "2" or "3" leaves no fee option checked.
        switch (banMoneyType) {
            case "1":
                binding.radiogroupOne.setChecked(true);
                break;

            case "2":
                binding.radiogroupTwo.setChecked(true);
                break;

            case "3":
                binding.radiogroupThree.setChecked(true);
                break;
        }

        // The response fills banyunFree and the rate label asynchronously.
        getParam();
    }

    @Override
    public void initListener() {
        baseBinding.rightText.setOnClickListener(v -> {
            startActivity(new Intent(mContext, FwJsActivity.class));
        });

        // tv1, tv2 and tv3 act as three mutually exclusive tabs. Only mode "2" (tv2) shows the fee
        // options.
        binding.tv1.setOnClickListener(v -> {
            binding.tv1.setSelected(true);
            binding.tv2.setSelected(false);
            binding.tv3.setSelected(false);

            binding.radiogroup.setVisibility(View.GONE);

            banyunType = "1";
        });

        binding.tv2.setOnClickListener(v -> {
            binding.tv1.setSelected(false);
            binding.tv2.setSelected(true);
            binding.tv3.setSelected(false);

            binding.radiogroup.setVisibility(View.VISIBLE);

            banyunType = "2";
        });

        binding.tv3.setOnClickListener(v -> {
            binding.tv1.setSelected(false);
            binding.tv2.setSelected(false);
            binding.tv3.setSelected(true);

            binding.radiogroup.setVisibility(View.GONE);

            banyunType = "3";
        });

        // layout1 and layout2 pick the receipt type. Type "1" requires an address before submit
        // succeeds.
        binding.layout1.setOnClickListener(v -> {
            binding.radio1.setSelected(true);
            binding.radio2.setSelected(false);
            huiType = "1";
        });

        binding.layout2.setOnClickListener(v -> {
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
            huiType = "2";
        });

        // Only toggles the flag; its state is read at submit to produce isFan.
        binding.layout3.setOnClickListener(v -> {
            binding.radio3.setSelected(!binding.radio3.isSelected());
        });

        // Tapping the shown address opens the same picker as text4.
        binding.text3.setOnClickListener(v -> {
            binding.text4.performClick();
        });

        binding.text4.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyAddressActivity.class);
            intent.putExtra("isSelect", true);
            // The picker's reply is matched in onActivityResult by result code 112, not by this
            // request code.
            startActivityForResult(intent, 112);
        });

        binding.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Opens the quote screen preloaded with the last quoted price; its reply returns
                // under request code 200.
                if (checkedId == R.id.radiogroup_one) {
                    Intent intent = new Intent(mContext, ToBaojiaActivity.class);
                    intent.putExtra("money", baojiaPrice);
                    startActivityForResult(intent, 200);
                    banMoneyType = "1";
                } else if (checkedId == R.id.radiogroup_two) {
                    // Choosing no fee discards any earlier quote amount and description.
                    banMoneyType = "2";
                    banMoney = "0";
                    banInfo = "";
                } else if (checkedId == R.id.radiogroup_three) {
                    banMoneyType = "3";
                    // The calculator gets the current vehicle bean; its reply returns under
                    // request code 201 with a new fee and bean.
                    Intent intent = new Intent(mContext, ByfjsActivity.class);
                    intent.putExtra("CarBean", mCarBean);
                    startActivityForResult(intent, 201);
                }
            }
        });

        binding.btnSubmit.setOnClickListener(v -> {
            // Only receipt type "1" needs an address; submit stops with a toast if none was
            // picked.
            if (TextUtils.equals("1", huiType)) {
                if (TextUtils.isEmpty(huiAddId)) {
                    ToastUtil.toastForShort("请选择发票接收地址");
                    return;
                }
            }
            Intent intent = new Intent();
            //搬运信息
            intent.putExtra("banyunType", banyunType);
            intent.putExtra("banMoney", banMoney);
            intent.putExtra("banInfo", banInfo);

            //回单地址
            intent.putExtra("huiType", huiType);
            intent.putExtra("huiAddId", huiAddId);
            intent.putExtra("huiSprovinces", huiSprovinces);
            intent.putExtra("huiAddress", huiAddress);
            intent.putExtra("huiphone", huiphone);
            intent.putExtra("huiname", huiname);

            intent.putExtra("banyunFree", banyunFree);
            intent.putExtra("banMoneyType", banMoneyType);
            // Taken from radio3's current state, so the isFan field read in init only seeds the
            // toggle.
            intent.putExtra("isFan", binding.radio3.isSelected() ? "1" : "0");

            intent.putExtra("bean", mCarBean);

            // The caller reads the result under code 111.
            setResult(111, intent);
            finish();
        });

        // These clicks run after the handlers are attached, so each handler sets both the view
        // state and the field. For example, restored huiType "1" selects radio1, and any other
        // value becomes type "2".
        if (TextUtils.equals("1", huiType)) {
            binding.layout1.performClick();
        } else {
            binding.layout2.performClick();
        }

        // An unknown or missing banyunType falls back to tv1, which resets banyunType to "1".
        if (TextUtils.equals("1", banyunType)) {
            binding.tv1.performClick();
        } else if (TextUtils.equals("2", banyunType)) {
            binding.tv2.performClick();
        } else if (TextUtils.equals("3", banyunType)) {
            binding.tv3.performClick();
        } else {
            binding.tv1.performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns without data are ignored, so cancelling a sub-screen keeps the earlier fee.
        if (requestCode == 200 && data != null) {
            banMoney = data.getStringExtra("banMoney");
            banInfo = data.getStringExtra("banInfo");
            // Remembers the new quote so that reopening the quote screen shows it.
            baojiaPrice=banMoney;

        } else if (requestCode == 201 && data != null) {
            banMoney = data.getStringExtra("banMoney");
            mCarBean = (ListBean) data.getSerializableExtra("bean");
            // A computed fee has no description, so an earlier quote's text is dropped.
            banInfo = "";
        } else if (resultCode == 112 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            huiAddId = bean.id;
            huiname = bean.name;
            huiphone = bean.phone;
            huiSprovinces = bean.sprovinces;
            huiAddress = bean.saddress;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(bean.sprovinces);
            binding.text3.setText(spannableString);
        }
    }

    @Override
    protected void getList() {

    }

    // 获取后台设置的费率
    private void getParam() {
        // No filters are sent. The response is scanned for the needed entry.
        HashMap<String, Object> requestParams = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getParam(ObservableUtil.getRequestBody(requestParams)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> resultBean) {
                super.onResponse(resultBean);
                if (resultBean.dataList != null && resultBean.dataList.size() > 0) {
                    for (ListBean bean : resultBean.dataList) {
                        // Only the first entry with id "16" is used; its value fills banyunFree
                        // and the label, e.g. "5" shows as "附加5%路费".
                        if (TextUtils.equals("16", bean.id)) {
                            banyunFree = bean.value;
                            binding.tt1.setText("附加" + bean.value + "%路费");
                            break;
                        }
                    }
                }
            }
        });
    }
}
