/*
 * Shows a single personalized-recommendation switch whose state is kept in shared preferences
 * under "gxh" and defaults to off.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.dorrivik.freightlogistics.databinding.ActivityGxhBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.SharePrefUtil;

/**个性化推荐*/
public class GxhActivity extends BaseActivity<ActivityGxhBinding> {


    @Override
    protected ActivityGxhBinding getBinding() {
        return ActivityGxhBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("个性化推荐");

        //个性化推荐开关，保存在本地
        binding.checkbox.setChecked(SharePrefUtil.getBoolean("gxh", false));
        // The listener is attached after the stored value is applied, so loading the saved state
        // does not write it back. Each later toggle is saved at once.
        binding.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePrefUtil.saveBoolean("gxh", isChecked);
            }
        });
    }


    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }
}
