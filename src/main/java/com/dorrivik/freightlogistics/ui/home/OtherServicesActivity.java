/*
 * Lets the user choose one of two options (radio1/radio2, stored as huiType "1" or "2"), toggle a
 * flag (text7, stored as isFan), and pick an address from MyAddressActivity, then hands the edited
 * ListBean back with result code 112. init seeds the views from the "bean" extra or from defaults.
 * The address result copies its fields into the same bean, and submit writes the view selections
 * into it just before returning it. Until submit, the choices live only in the views' selected
 * states.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorrivik.freightlogistics.databinding.ActivityOtherServicesBinding;
import com.dorrivik.freightlogistics.ui.mine.MyAddressActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.util.ToastUtil;

public class OtherServicesActivity extends BaseActivity<ActivityOtherServicesBinding> {

    /**
     * Holds the bean passed in under "bean", or a fresh one. It is never null after init, so the
     * click handlers and onActivityResult can write into it directly.
     */
    private ListBean listBean;

    @Override
    protected ActivityOtherServicesBinding getBinding() {
        return ActivityOtherServicesBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("其他服务");
        listBean = (ListBean) getIntent().getSerializableExtra("bean");
        if (listBean != null) {
            // If huiType is neither "1" nor "2", neither branch runs and both radios keep the
            // state the layout gave them.
            if (TextUtils.equals("1", listBean.huiType)) {
                binding.radio1.setSelected(true);
                binding.radio2.setSelected(false);
            } else if (TextUtils.equals("2", listBean.huiType)) {
                binding.radio2.setSelected(true);
                binding.radio1.setSelected(false);
            }
            // TextUtils.equals accepts null, so a missing isFan simply clears text7.
            binding.text7.setSelected(TextUtils.equals("1", listBean.isFan));
        } else {
            // With no bean passed in, the defaults are option 2 and text7 selected.
            listBean = new ListBean();
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
            binding.text7.setSelected(true);
        }
    }

    @Override
    public void initListener() {
        // layout1 and layout2 behave as one radio group: each click selects its own radio and
        // clears the other.
        binding.layout1.setOnClickListener(v -> {
            binding.radio1.setSelected(true);
            binding.radio2.setSelected(false);
        });
        binding.layout2.setOnClickListener(v -> {
            binding.radio2.setSelected(true);
            binding.radio1.setSelected(false);
        });
        binding.text7.setOnClickListener(v -> {
            binding.text7.setSelected(!binding.text7.isSelected());
        });
        binding.text4.setOnClickListener(v -> {
            // Opens the address list in selection mode. onActivityResult below matches on result
            // code 112, not on this request code 110.
            Intent intent = new Intent(mContext, MyAddressActivity.class);
            intent.putExtra("isSelect",true);
            startActivityForResult(intent,110);
        });
        binding.btnSubmit.setOnClickListener(v -> {
            // An address is required only for option 1, and addId is set only by onActivityResult.
            if (binding.radio1.isSelected() && TextUtils.isEmpty(listBean.addId)) {
                ToastUtil.toastForShort("请选择发票接收地址");
                return;
            }
            // For example, radio1 selected and text7 cleared gives huiType "1" and isFan "0".
            listBean.huiType = binding.radio1.isSelected() ? "1" : "2";
            listBean.isFan = !binding.text7.isSelected() ? "0" : "1";
            Intent intent = new Intent();
            intent.putExtra("bean", listBean);
            setResult(112, intent);
            finish();
        });
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 112 with data lands here. The chosen address's id, name, phone,
        // province and street are copied into listBean, and the province is shown in text3.
        if (resultCode == 112 && data != null) {
            ListBean bean = (ListBean) data.getSerializableExtra("bean");
            listBean.addId = bean.id;
            listBean.huiName = bean.name;
            listBean.huiPhone = bean.phone;
            listBean.sprovinces = bean.sprovinces;
            listBean.saddress = bean.saddress;
            binding.text3.setText(bean.sprovinces);
        }
    }
}
