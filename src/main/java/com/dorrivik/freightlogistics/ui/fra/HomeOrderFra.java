/*
 * Hosts the order list: a wrapping row of twelve status tabs above a ViewPager2 of twelve
 * RefreshFra pages, one per status. Tabs, the search box and EventBus refresh events all act on
 * the page currently shown by calling its autoRefresh. The search text is held in the public key
 * field rather than passed along. setType lets the host hide the invoice entry or open on the
 * second tab.
 */
package com.dorrivik.freightlogistics.ui.fra;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.dorrivik.freightlogistics.adapter.TabAdapter;
import com.dorrivik.freightlogistics.databinding.FraHomeOrderBinding;
import com.dorrivik.freightlogistics.ui.mine.InvoiceActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.BaseFragment;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.PayEvent;
import com.dorrivik.mylibrary.util.KeyboardUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeOrderFra extends BaseFragment<FraHomeOrderBinding> {
    TabAdapter tabAdapter;
    /**
     * Trimmed search text, set only on the IME search action; empty until the user searches.
     */
    public String key = "";
    ViewpagerAdapter pagerAdapter;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected FraHomeOrderBinding getBinding() {
        return FraHomeOrderBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init() {
        Log.e("TAD", "type:init");
        String[] titles = {"全部", "待付款","派单中", "司机已接单", "司机已到达装货", "司机等待中", "装货中", "运输中", "司机已到达", "卸货中", "已完成", "已取消"};
        // Each page pairs by index with titles: the empty status code goes with the first tab,
        // then "11" to "21" in order, so a new status needs an entry in both places.
        fragments.add(new RefreshFra(2, ""));
        fragments.add(new RefreshFra(2, "11"));
        fragments.add(new RefreshFra(2, "12"));
        fragments.add(new RefreshFra(2, "13"));
        fragments.add(new RefreshFra(2, "14"));
        fragments.add(new RefreshFra(2, "15"));
        fragments.add(new RefreshFra(2, "16"));
        fragments.add(new RefreshFra(2, "17"));
        fragments.add(new RefreshFra(2, "18"));
        fragments.add(new RefreshFra(2, "19"));
        fragments.add(new RefreshFra(2, "20"));
        fragments.add(new RefreshFra(2, "21"));
        tabAdapter = new TabAdapter();
        // setType(4) before init opens on 待付款 (index 1); after init it switches the tab itself.
        tabAdapter.setSelectPos(pos);
        binding.recycler.setAdapter(tabAdapter);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(getContext()));
        // 12 must match both titles.length and fragments.size(); more would throw and fewer would
        // leave tabs without labels.
        for (int i = 0; i < 12; i++) {
            ListBean bean = new ListBean();
            bean.name = titles[i];
            tabAdapter.getData().add(bean);
        }
        tabAdapter.notifyDataSetChanged();
        pagerAdapter = new ViewpagerAdapter(getChildFragmentManager(), getLifecycle());
        binding.viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the setCurrentItem calls in this class.
        binding.viewPager.setUserInputEnabled(false);
        pagerAdapter.addData(fragments);
        binding.viewPager.setCurrentItem(pos);
    }

    /**
     * Declared after init but initialised with the instance, so it is 0 unless setType(4) ran
     * first.
     */
    private int pos = 0;

    @Override
    public void initListener() {
        tabAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                // Tab position equals page index, so the tapped tab's page is shown and asked to
                // reload.
                binding.viewPager.setCurrentItem(position);
                ((RefreshFra) fragments.get(position)).autoRefresh();
            }
        });
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InvoiceActivity.class));
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only the shown page is refreshed; other pages keep their previous results
                    // until they are refreshed. Returning false lets the editor's default action
                    // handling run too.
                    key = binding.searchEdit.getText().toString().trim();
                    KeyboardUtil.hideKeyboard(getActivity());
                    ((RefreshFra) fragments.get(binding.viewPager.getCurrentItem())).autoRefresh();
                }
                return false;
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // EventBus calls these handlers on the main thread. RefreshEvent types 1 and 12 and
        // PayEvent type 1 reload only the current page.
        if (event.type == 1 || event.type == 12) {
            ((RefreshFra) fragments.get(binding.viewPager.getCurrentItem())).autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        if (event.type == 1) {
            ((RefreshFra) fragments.get(binding.viewPager.getCurrentItem())).autoRefresh();
        }
    }

    /**
     * Type 3 hides the invoice entry and touches binding, so it needs the view created. Type 4
     * opens on 待付款.
     */
    public void setType(int type) {
        Log.e("TAD", "type:" + type);
        if (type == 3) {
            binding.text.setVisibility(View.GONE);
        } else if (type == 4) {
            pos = 1;
            if (tabAdapter != null) {
                tabAdapter.setSelectPos(pos);
                tabAdapter.notifyDataSetChanged();
                // Passing false skips the page-change animation.
                binding.viewPager.setCurrentItem(pos, false);
            }
        }
    }
    @Override
    protected void getList() {

    }
}
