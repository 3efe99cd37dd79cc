/*
 * Lists the user's invoice headers page by page and either returns a tapped header to the caller
 * or opens its detail screen. The isSelect extra picks the mode. In select mode the tapped
 * ListBean goes back under result code 112 and the screen closes; otherwise InvoiceTdActivity
 * opens with it. getList posts pageNo, then replaces the adapter data on page 1 and appends on
 * later pages. A RefreshEvent of type 101 calls getList again.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.adapter.TaitouAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityTaitouMBinding;
import com.dorrivik.freightlogistics.databinding.ItemTaitouBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;

import java.util.HashMap;

/**
 * 抬头管理
 */

public class InvoiceTaitouActivity extends BaseActivity<ActivityTaitouMBinding> {

    /**
     * Read once in init from the "isSelect" extra, with false as the default.
     */
    private Boolean isSelect;
    private TaitouAdapter adapter;

    @Override
    protected ActivityTaitouMBinding getBinding() {
        return ActivityTaitouMBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.title.setText("抬头管理");
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        adapter = new TaitouAdapter();
        binding.layout_2.recycler.setAdapter(adapter);
        binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // pageNo and totalPage used in getList are inherited; refresh hands this refresh layout to
        // the base class.
        refresh(binding.layout_2.refreshLayout);
        // Registered before the first getList so the empty-state text tracks every later data
        // change; tvNoData shows only when the adapter has zero items.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.layout_2.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    public void initListener() {
        // Opens InvoiceAddActivity with no bean, unlike the edit path in InvoiceTdActivity, which
        // passes the current one.
        binding.btnSubmit.setOnClickListener(view -> startActivity(new Intent(mContext, InvoiceAddActivity.class)));

        adapter.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemTaitouBinding>() {
            @Override
            public void onItem(ItemTaitouBinding itemTaitouBinding, ListBean listBean, int position) {
                if(isSelect){
                    //选择关闭当前页面
                    Intent intent = new Intent();
                    intent.putExtra("bean", listBean);
                    // Returns the header under the "bean" key with code 112, the same key and code
                    // InvoiceTypeActivity accepts from its own picker.
                    setResult(112, intent);

                    finish();
                }else{
                    Intent intent = new Intent(mContext, InvoiceTdActivity.class);
                    intent.putExtra("bean", listBean);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void getList() {
        // pageNo also decides below whether the response replaces or extends the list.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getMyInvoiceList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(binding.layout_2.refreshLayout) {

            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                totalPage = result.totalPage;
                // Example: with pageNo 1 the response replaces the list, and with pageNo 2 it is
                // appended after page 1's rows.
                if (pageNo == 1) {
                    adapter.loadData(result.dataList);
                } else {
                    adapter.addData(result.dataList);
                }
            }
        });
    }

    @Override
    public void onMessageEvent(RefreshEvent refreshEvent) {
        super.onMessageEvent(refreshEvent);
        // InvoiceTdActivity posts 101 after a delete. getList uses whatever pageNo is current, so
        // the list is replaced only when that is 1.
        if(refreshEvent.type == 101){
            getList();
        }
    }
}
