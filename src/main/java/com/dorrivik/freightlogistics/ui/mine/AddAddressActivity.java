/*
 * Form for creating or editing a customer address and saving it through the saveCustAddress API. A
 * ListBean in the "bean" extra switches it to edit mode and pre-fills the fields; without it, the
 * "type" extra decides the address type. The location line comes back from LocationActivity
 * through onActivityResult. A pasted "address,name,phone" string can fill three fields at once. On
 * a successful save it posts RefreshEvent(100) and then closes.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.databinding.ActivityAddAddressBinding;
import com.dorrivik.freightlogistics.ui.LocationActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.SelectAddressBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends BaseActivity<ActivityAddAddressBinding> {

    private ClipboardManager clipboardManager;
    private ListBean bean;
    /**
     * Address type for new entries, read from the "type" extra with a default of 1; edit mode
     * sends bean.type instead.
     */
    private int type;
    /**
     * Set either from the edited bean or from a picked location; an empty lat blocks submission.
     */
    private String lng, lat;
    private String sprovince, scity, sregion;// 省、市、区(县)

    @Override
    protected ActivityAddAddressBinding getBinding() {
        return ActivityAddAddressBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        bean = (ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type", 1);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (bean != null) {
            baseBinding.title.setText("编辑地址");
            lng = bean.lng;
            lat = bean.lat;
            binding.text1.setText(bean.name);
            binding.text2.setText(bean.phone);
            binding.text5.setText(bean.saddress);
            binding.remark.setText(bean.remark);
            // The stored sprovinces value uses "|" between the place name and the region text. The
            // part after the first "|" is moved to a new line and drawn at 11sp in #999999. A
            // value that starts with "|" (index 0) or has none is shown unchanged.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(bean.sprovinces);
            int i = spannableStringBuilder.toString().indexOf("|");
            if (i > 0) {
                spannableStringBuilder.replace(i, i + 1, "\n");
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(11)), i,
                        spannableStringBuilder.length(), 0);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), i,
                        spannableStringBuilder.length(), 0);
            }
            binding.text4.setText(spannableStringBuilder);
        } else {
            baseBinding.title.setText("新增地址");
        }
    }

    @Override
    public void initListener() {
        // ttt2 is a two-state button whose label is its state: "粘贴" (paste) reads the clipboard,
        // and any other label copies the box text and parses it.
        binding.ttt2.setOnClickListener(view -> {
            if (TextUtils.equals("粘贴", binding.ttt2.getText().toString())) {
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        ClipData.Item item = clipData.getItemAt(0);
                        String copyContent = item.getText() == null ? "" : item.getText().toString();
                        // Only clipboard text that splits into exactly three comma-separated parts
                        // is pasted; split drops trailing empty parts, so "a,b," counts as two and
                        // is ignored.
                        if (copyContent.split(",").length == 3) {
                            binding.edit.setText(copyContent);
                            binding.ttt2.setText("识别");
                            binding.ttt1.setText("清空");
                        }
                    }
                }
            } else {
                BaseUtil.copy(mContext, binding.edit.getText().toString());
                if (!TextUtils.isEmpty(binding.edit.getText())) {
                    // Parts map as detail address, name, phone: "Rd 5,Li,138" puts "Rd 5" in
                    // text5, "Li" in text1 and "138" in text2.
                    String[] cons = binding.edit.getText().toString().split(",");
                    if (cons.length == 3) {
                        binding.text1.setText(cons[1]);
                        binding.text2.setText(cons[2]);
                        binding.text5.setText(cons[0]);
                    } else {
                        ToastUtil.toastForShort("识别不了");
                    }
                }
            }
        });
        binding.ttt1.setOnClickListener(view -> {
            // Only clears when the label reads "清空" (clear); while it shows the 0/300 counter a
            // tap does nothing.
            if (TextUtils.equals("清空", binding.ttt1.getText().toString())) {
                binding.edit.setText("");
                binding.ttt2.setText("粘贴");
                binding.ttt1.setText("0/300");
            }
        });
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps both button labels in step with the box, so hand-typed text switches them
                // to recognize/clear just as pasted text does.
                if (TextUtils.isEmpty(binding.edit.getText())) {
                    binding.ttt2.setText("粘贴");
                    binding.ttt1.setText("0/300");
                } else {
                    binding.ttt2.setText("识别");
                    binding.ttt1.setText("清空");
                }
            }
        });
        binding.remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(binding.remark.getText())) {
                    binding.tvNum.setText("0/100");
                } else {
                    // Shows the current length over 100; e.g. 42 characters gives "42/100".
                    binding.tvNum.setText(binding.remark.getText().length() + "/100");
                }
            }
        });
        binding.text4.setOnClickListener(view -> {
            // Without both location permissions it posts RefreshEvent(-100) with id "1" on
            // EventBus instead of opening the picker.
            if (!PermissionUtil.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                RefreshEvent refreshEvent = new RefreshEvent(-100);
                refreshEvent.id = "1";
                EventBus.getDefault().post(refreshEvent);
            } else {
                Intent intent = new Intent(mContext, LocationActivity.class);
                intent.putExtra("type", 2);
                // Request code 0 is what onActivityResult matches on.
                startActivityForResult(intent, 0);
            }
        });
        binding.btnSubmit.setOnClickListener(view -> {
            // lat is only set by an edited bean or a picked location, so a new address must go
            // through the picker first.
            if (TextUtils.isEmpty(lat)) {
                ToastUtil.toastForShort("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(binding.text5.getText())) {
                ToastUtil.toastForShort("请填写详细地址");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("name", binding.text1.getText().toString());
            params.put("phone", binding.text2.getText().toString());
            // Turns the display newline back into "|" so the saved value keeps the format that
            // init and onActivityResult split on.
            params.put("sprovinces", binding.text4.getText().toString().replace("\n", "|"));
            params.put("saddress", binding.text5.getText().toString());
            params.put("remark", binding.remark.getText().toString());
            params.put("lng", lng);
            params.put("lat", lat);
            // Edit mode adds the bean's id and reuses its type; new entries send only the type
            // from the intent.
            if (bean != null) {
                params.put("type", bean.type);
                params.put("id", bean.id);
            } else {
                params.put("type", type);
            }
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveCustAddress(ObservableUtil.getRequestBody(params)),
                    new SpotsCallBack<String>(mContext) {
                        @Override
                        public void onResponse(ResultBean<String> result) {
                            super.onResponse(result);
                            // RefreshEvent(100) goes out to EventBus subscribers before this
                            // screen closes.
                            EventBus.getDefault().post(new RefreshEvent(100));
                            finish();
                        }
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAD", "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only a result code of 1 for request 0 is read; the returned address text gets the same
        // first-"|" split and styling as in init.
        if (requestCode == 0 && resultCode == 1) {
            SelectAddressBean addressBean = (SelectAddressBean) data.getSerializableExtra("address");
            lng = addressBean.lng;
            lat = addressBean.lat;
            sprovince = addressBean.province;
            scity = addressBean.city;
            sregion = addressBean.area;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(addressBean.address);
            int i = spannableStringBuilder.toString().indexOf("|");
            if (i > 0) {
                spannableStringBuilder.replace(i, i + 1, "\n");
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(11)), i,
                        spannableStringBuilder.length(), 0);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), i,
                        spannableStringBuilder.length(), 0);
            }
            binding.text4.setText(spannableStringBuilder);
            Log.e("TAD", "addressBean.address:" + addressBean.address);
        }
    }

    /**
     * This form loads no list, so the BaseActivity hook has no body.
     */
    @Override
    protected void getList() {

    }
}
