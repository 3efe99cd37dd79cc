/*
 * Shows a fixed-price panel whose only dynamic content is a service-fee percentage read from the
 * shared-preferences key "getParam17". The value falls back to "0" when the key is absent, and
 * there is no request or listener.
 */
package com.dorrivik.freightlogistics.ui.fra;

import com.dorrivik.freightlogistics.databinding.FraJijiaYijiaBinding;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.util.SharePrefUtil;

/**
 * Describe:一口价
 *
 */
public class JijiaYijiaFra extends BaseFragment<FraJijiaYijiaBinding> {

    @Override
    protected FraJijiaYijiaBinding getBinding() {
        return FraJijiaYijiaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        binding.text.setText("另收" + SharePrefUtil.getString("getParam17", "0") + "%服务费");
    }

    @Override
    protected void getList() {

    }

    @Override
    public void initListener() {

    }


}
