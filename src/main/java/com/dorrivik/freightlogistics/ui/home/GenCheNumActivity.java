/*
 * Lets the user choose how many people ride along with the vehicle, as genType "1" or "2", plus a
 * yes/no flag isBenr, and hands both back to the calling screen. init reads the starting values
 * from the intent and requests a server list, which fills the flexbox grid. initListener wires the
 * two pairs of toggles, then clicks the toggle that matches each field's current value. That click
 * sets the selected state, the field and the visibility of layout_2 together. Submit returns the
 * fields with result code 111.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.adapter.FlexBoxBzAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityGenchenumBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;

public class GenCheNumActivity extends BaseActivity<ActivityGenchenumBinding> {


    private FlexBoxBzAdapter adapter;
    /**
     * These defaults are replaced in init by the intent extras, which may be null; a null value
     * falls through to the "1" and "0" branches of the click replay below.
     */
    private String genType = "1", isBenr = "0";


    @Override
    protected ActivityGenchenumBinding getBinding() {
        return ActivityGenchenumBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("跟车人数");

        adapter = new FlexBoxBzAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(mContext));

        genType = getIntent().getStringExtra("genType");
        isBenr = getIntent().getStringExtra("isBenr");
        getList();

    }

    @Override
    public void initListener() {
        binding.text1.setOnClickListener(v -> {
            binding.text1.setSelected(true);
            binding.text2.setSelected(false);
            genType = "1";
            // layout_2 is shown only while genType is "2", so each toggle sets its visibility as
            // well as the field.
            binding.layout_2.setVisibility(View.GONE);
        });
        binding.text2.setOnClickListener(v -> {
            binding.text2.setSelected(true);
            binding.text1.setSelected(false);
            genType = "2";
            binding.layout_2.setVisibility(View.VISIBLE);
        });

        binding.text4.setOnClickListener(v -> {
            binding.text4.setSelected(true);
            binding.text5.setSelected(false);
            isBenr = "1";
        });
        binding.text5.setOnClickListener(v -> {
            binding.text5.setSelected(true);
            binding.text4.setSelected(false);
            isBenr = "0";
        });
        binding.btnSubmit.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("genType", genType);
            intent.putExtra("isBenr", isBenr);
            // The caller must match result code 111 to read the two extras; the strings go back
            // exactly as held, "1"/"2" and "1"/"0".
            setResult(111, intent);
            finish();
        });

        // Replaying a click keeps the highlighted toggle, the field and layout_2 in step. For
        // example, a missing genType extra gives null, which fails the "2" test, so text1 is
        // clicked and genType becomes "1".
        if (TextUtils.equals("2", genType)) {
            binding.text2.performClick();
        } else {
            binding.text1.performClick();
        }
        if (TextUtils.equals("1", isBenr)) {
            binding.text4.performClick();
        } else {
            binding.text5.performClick();
        }

    }

    @Override
    protected void getList() {
        HashMap<String, Object> params = new HashMap<>();
        // The request body is built from an empty map, and the returned dataList is handed to the
        // adapter as is.
        ObservableUtil.addObservable(RetrofitClient.getApiService().getGenbaozhangList(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
            @Override
            public void onResponse(ResultBean<String> bean) {
                super.onResponse(bean);
                adapter.loadData(bean.dataList);
            }
        });

    }

}
