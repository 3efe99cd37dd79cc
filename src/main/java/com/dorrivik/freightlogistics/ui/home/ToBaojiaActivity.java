/*
 * Shows a price passed in as "money" and a free-text note with a live character counter. Submit
 * returns both to the caller with result code 112 under "banMoney" and "banInfo".
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorrivik.freightlogistics.databinding.ActivityToBaojiaBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.ToastUtil;

public class ToBaojiaActivity extends BaseActivity<ActivityToBaojiaBinding> {

    @Override
    protected ActivityToBaojiaBinding getBinding() {
        return ActivityToBaojiaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("我来报价");
        // tvPrice is filled only from this extra, so a missing "money" leaves it empty and submit
        // then refuses.
        binding.tvPrice.setText(getIntent().getStringExtra("money"));
    }

    @Override
    public void initListener() {
        binding.edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over 200; for example, "abc" shows "3/200".
                if (TextUtils.isEmpty(binding.edit.getText())) {
                    binding.text.setText("0/200");
                } else {
                    binding.text.setText(binding.edit.getText().toString().length() + "/200");
                }
            }
        });
        binding.btnSubmit.setOnClickListener(view -> {
            // Only the price is required here, so an empty note is still returned, as an empty
            // string.
            if (TextUtils.isEmpty(binding.tvPrice.getText())) {
                ToastUtil.toastForShort("请输入搬运费");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("banMoney", binding.tvPrice.getText().toString());
            intent.putExtra("banInfo", binding.edit.getText().toString());
            setResult(112, intent);
            finish();
        });
    }

    @Override
    protected void getList() {

    }
}
