/*
 * Lets the user pick invoice type "1" or "2", plus a receiving address for type "2", and returns
 * the choice to the caller with result code 111. Starting values come from the four piao extras.
 * The address row opens MyAddressActivity for a result, and onActivityResult copies the returned
 * ListBean into the same fields. Submit refuses type "2" without an address id; otherwise it
 * returns all four fields under their extra names.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.dorrivik.freightlogistics.databinding.ActivityInvoiceTypeBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

/**
 * 发票类型
 */
public class InvoiceTypeActivity extends BaseActivity<ActivityInvoiceTypeBinding> {
    /**
     * The "1" initializer is overwritten by the extra in init. The performClick at the end of
     * initListener then resets it to "1" for any value other than "2", including null.
     */
    private String piaoType = "1";
    private String piaoAddId;
    private String piaoSprovinces;
    private String piaoSaddress;

    /**
     * Read from SharePrefUtil under "getParam17", defaulting to "0", and shown followed by a
     * percent service-fee label.
     */
    private String piaoFee;

    @Override
    protected ActivityInvoiceTypeBinding getBinding() {
        return ActivityInvoiceTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.title.setText("发票类型");

        // Preselected here; initListener later reapplies whichever radio matches piaoType.
        binding.radio1.setSelected(true);
        piaoFee = SharePrefUtil.getString("getParam17", "0");
        binding.text.setText(piaoFee + "%服务费");

        piaoType = getIntent().getStringExtra("piaoType");
        piaoAddId = getIntent().getStringExtra("piaoAddId");
        piaoSprovinces = getIntent().getStringExtra("piaoSprovinces");
        piaoSaddress = getIntent().getStringExtra("piaoSaddress");

        // The address text is set only when a province string came in; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(piaoSprovinces)) {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(piaoSprovinces);
            binding.text3.setText(spannableString);
        }
    }

    @Override
    public void initListener() {
        binding.layout1.setOnClickListener(view -> {
            binding.radio1.setSelected(true);
            binding.radio2.setSelected(false);
            piaoType = "1";
        });

        binding.layout2.setOnClickListener(view -> {
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
            piaoType = "2";
        });

        // text3 forwards its click to text4, so both views open the same picker.
        binding.text3.setOnClickListener(view -> binding.text4.performClick());

        binding.text4.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, MyAddressActivity.class);
            intent.putExtra("isSelect", true);
            // Request code 112 is passed, but onActivityResult checks only the result code.
            startActivityForResult(intent, 112);
        });

        binding.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: piaoType "2" with piaoAddId null shows the toast and stays; piaoType
                // "1" never needs an address.
                if (TextUtils.equals("2", piaoType) && TextUtils.isEmpty(piaoAddId)) {
                    ToastUtil.toastForShort("请选择发票接收地址");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("piaoType", piaoType);
                intent.putExtra("piaoAddId", piaoAddId);
                intent.putExtra("piaoSprovinces", piaoSprovinces);
                intent.putExtra("piaoSaddress", piaoSaddress);
                setResult(111, intent);

                finish();
            }
        });

        // Runs after the listeners are set, so performClick goes through the lambdas above and
        // updates both radios and piaoType together.
        if (TextUtils.equals("2", piaoType)) {
            binding.layout2.performClick();
        } else {
            binding.layout1.performClick();
        }
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any result with code 112 and non-null data, the same code
        // InvoiceTaitouActivity's select mode uses for its bean.
        if (resultCode == 112 && data != null) {
            //选择地址完成
            ListBean listBean = (ListBean) data.getSerializableExtra("bean");
            // All three address fields are replaced together, so they always come from the same
            // ListBean.
            piaoAddId = listBean.id;
            piaoSprovinces = listBean.sprovinces;
            piaoSaddress = listBean.saddress;

            SpannableStringBuilder spannableString = new SpannableStringBuilder(listBean.sprovinces);
            binding.text3.setText(spannableString);
        }
    }
}
