/*
 * Builds the invoice menu screen: a question list fetched from getQuestionList and shown through
 * FaqAdapter, plus six entries that each launch another screen with fixed extras. The first three
 * open RefreshActivity with type 10, status "20" and subType 1, 2 or 3. The fourth opens
 * CouponActivity, the fifth opens the invoice title list, and the sixth opens a WebActivity page.
 * getList runs once from init, with no paging and no refresh layout.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.adapter.FaqAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityInvoiceBinding;
import com.dorrivik.freightlogistics.ui.WebActivity;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;

public class InvoiceActivity extends BaseActivity<ActivityInvoiceBinding> {


    private FaqAdapter adapter;
    @Override
    protected ActivityInvoiceBinding getBinding() {
        return ActivityInvoiceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("开发票");
        adapter = new FaqAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));


        getList();
    }

    @Override
    public void initListener() {
        // text1 to text3 send identical extras except subType (1, 2, 3). status is passed as a
        // String, not an int, so the receiving screen must read it with getStringExtra.
        binding.text1.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 10);
            intent.putExtra("subType", 1);
            intent.putExtra("status", "20");
            startActivity(intent);
        });
        binding.text2.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 10);
            intent.putExtra("subType", 2);
            intent.putExtra("status", "20");
            startActivity(intent);
        });
        binding.text3.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            intent.putExtra("type", 10);
            intent.putExtra("subType", 3);
            intent.putExtra("status", "20");
            startActivity(intent);
        });
        binding.text4.setOnClickListener(view -> {
            // type 2 and pos 0 are the only extras; their meaning is decided by CouponActivity,
            // not here.
            Intent intent = new Intent(mContext, CouponActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("pos", 0);
            startActivity(intent);
        });
        binding.text5.setOnClickListener(view -> {
            startActivity(new Intent(mContext, InvoiceTaitouActivity.class));

        });
        binding.text6.setOnClickListener(view -> {
            // The id is passed as the String "19" rather than a number, so it must be read with
            // getStringExtra.
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title", "开票规则");
            intent.putExtra("id", "19");
            startActivity(intent);

        });

    }

    @Override
    protected void getList() {
        // The request body is built from an empty map, so the question list is requested with no
        // parameters.
        HashMap<String, Object> map = new HashMap<>();
        // Uses the no-argument SpotsCallBack, unlike the screens that pass a context or a refresh
        // layout.
        ObservableUtil.addObservable(RetrofitClient.getApiService().getQuestionList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>() {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Each response goes straight to loadData. There is no page branch because this
                // screen never advances pageNo.
                adapter.loadData(bean.dataList);
            }
        });

    }
}
