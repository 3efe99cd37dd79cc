/*
 * Hosts a refreshable list whose title and adapter mode come from the "type" extra: 1 for
 * messages, anything else for the user's feedback. init styles the title bar and background,
 * passes type to MsgAdapter, attaches the refresh layout and an empty-state observer, then calls
 * getList. getList builds a request map holding the current pageNo.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.MsgAdapter;
import com.dorrivik.freightlogistics.databinding.LayoutRefreshBinding;
import com.dorrivik.mylibrary.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息、我的反馈
 */

public class MsgActivity extends BaseActivity<LayoutRefreshBinding> {

    private int type;
    private MsgAdapter adapter;

    @Override
    protected LayoutRefreshBinding getBinding() {
        return LayoutRefreshBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle bundle) {
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);
        baseBinding.title.setTextColor(Color.BLACK);
        baseBinding.getRoot().setBackgroundResource(R.color.bg);

        // Defaults to 1 when the extra is absent; the same value drives both the title and the
        // adapter's mode.
        type = getIntent().getIntExtra("type", 1);
        baseBinding.title.setText(type == 1 ? "消息" : "我的反馈");

        adapter = new MsgAdapter();
        adapter.setType(type);
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // refresh hands the refresh layout to the base class, which owns the inherited pageNo used
        // in getList.
        refresh(binding.refreshLayout);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // tvNoData becomes visible only when the adapter reports zero items.
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        getList();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
    }

}
