/*
 * Sets up the account detail screen: a TixianRecordAdapter in type 2 mode on a white rounded
 * RecyclerView inside a padded refresh layout. An adapter observer shows the no-data view when the
 * list is empty. init hands the refresh layout to the base class's refresh and then calls getList,
 * which puts the current pageNo into a parameter map.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.TixianRecordAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityAccountRecordBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.BaseUtil;

import java.util.HashMap;
import java.util.Map;

/*账户明细*/
public class AccountRecordActivity extends BaseActivity<ActivityAccountRecordBinding> {
    private TixianRecordAdapter adapter;
    private int type = 1;

    @Override
    protected ActivityAccountRecordBinding getBinding() {
        return ActivityAccountRecordBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        baseBinding.title.setText("账户明细");
        binding.layout_2.recycler.setBackgroundResource(R.drawable.rect_white_10);
        binding.layout_2.refreshLayout.setPadding(BaseUtil.dpToPx(10), BaseUtil.dpToPx(8), BaseUtil.dpToPx(10), BaseUtil.dpToPx(8));

        adapter = new TixianRecordAdapter();
        adapter.setType(2);
        binding.layout_2.recycler.setAdapter(adapter);
        binding.layout_2.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        refresh(binding.layout_2.refreshLayout);
        // Only onChanged is overridden, so only notifyDataSetChanged updates the no-data view;
        // item-range notifications leave it as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // With zero items the no-data text becomes visible; with three items it is hidden.
                binding.layout_2.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        getList();
    }

    @Override
    protected void getList() {
        Map<String, Object> params = new HashMap<>();
        // pageNo is the base class's page counter.
        params.put("pageNo", pageNo);
    }

    @Override
    public void initListener() {

    }
}
