/*
 * Lets the user type an order remark while a counter shows its length against 200, then returns
 * the text under "remark" with result code 111.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.dorrivik.freightlogistics.databinding.ActivityEditRemarkBinding;
import com.dorrivik.mylibrary.base.BaseActivity;

// 修改订单备注
public class EditRemarkActivity extends BaseActivity<ActivityEditRemarkBinding> {
    @Override
    protected ActivityEditRemarkBinding getBinding() {
        return ActivityEditRemarkBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("订单备注");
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
            public void afterTextChanged(Editable s) {
                // Recomputed after every edit, e.g. 12 characters show "12/200". The limit is only
                // displayed here, not enforced.
                if(TextUtils.isEmpty(binding.edit.getText())){
                    binding.text.setText("0/200");
                }else{
                    binding.text.setText(binding.edit.getText().toString().length()+"/200");
                }
            }
        });

        binding.btnSubmit.setOnClickListener(v -> {
            Intent intent = new Intent();
            // Empty input is returned as an empty string rather than omitted.
            intent.putExtra("remark", binding.edit.getText().toString());
            setResult(111, intent);
            finish();
        });
    }

    @Override
    protected void getList() {

    }
}
