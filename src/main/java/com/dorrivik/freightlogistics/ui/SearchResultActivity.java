/*
 * Shows a list of names matching a keyword passed in the "key" extra, along with type and subType.
 * init puts the keyword in the search box and calls getList, which builds the query map from the
 * box's current text. The box's text watcher and the keyboard search action call getList again.
 * The callBack field, on a response, copies the returned ListBean rows into list and their names
 * into the adapter, so list and the displayed rows share positions.
 */
package com.dorrivik.freightlogistics.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorrivik.freightlogistics.adapter.SearchAdapter;
import com.dorrivik.freightlogistics.databinding.ActivitySearchResultBinding;
import com.dorrivik.freightlogistics.databinding.ItemFlexboxBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity<ActivitySearchResultBinding> {
    protected SearchAdapter adapter1;
    private int type;
    /**
     * Forwarded from SearchActivity; -1 when absent.
     */
    private int subType;

    @Override
    protected ActivitySearchResultBinding getBinding() {
        return ActivitySearchResultBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.title.setText("搜索");
        baseBinding.title.setTextColor(Color.BLACK);

        type = getIntent().getIntExtra("type", -1);
        subType = getIntent().getIntExtra("subType", -1);


        adapter1 = new SearchAdapter();
        binding.recycler.setAdapter(adapter1);
        // A vertical list here, unlike the wrapped chip layout on the search screen.
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.searchEdit.setText(getIntent().getStringExtra("key"));
        // The first query uses the keyword just placed in the box.
        getList();
    }

    /**
     * Full result objects: entry i is the bean behind row i of adapter1, whose data holds only
     * names.
     */
    private ArrayList<ListBean> list = new ArrayList<>();

    @Override
    protected void getList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNo", "1");
        // Asks for page 1 with a page size of 10000, so all matches arrive in one page and no
        // paging is handled.
        map.put("pageSize", "10000");
        map.put("searchKey", binding.searchEdit.getText().toString());

    }

    private SpotsCallBack<ListBean> callBack = new SpotsCallBack<ListBean>() {
        @Override
        public void onResponse(ResultBean<ListBean> bean) {
            // The base callback runs first. The old results are then cleared from both lists, so a
            // new response replaces the rows instead of appending to them.
            super.onResponse(bean);
            list.clear();
            adapter1.getData().clear();
            // A null dataList leaves both lists empty, so an empty result is shown.
            if (bean.dataList != null) {
                list.addAll(bean.dataList);
                for (ListBean listBean : bean.dataList) {
                    adapter1.getData().add(listBean.name);
                }
            }
            // The adapter's data list was edited in place, so the adapter is told to redraw every
            // row.
            adapter1.notifyDataSetChanged();
        }
    };

    @Override
    public void initListener() {
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-runs the query with the whole current text, so the results follow
                // typing character by character.
                getList();
            }
        });
        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key only hides the keyboard and repeats the query; returning
                    // false leaves the default editor handling in place.
                    KeyboardUtil.hideKeyboard(mContext);
                    getList();
                }
                return false;
            }
        });

        adapter1.setItemListener(new BaseAdapter.onItemListener<String, ItemFlexboxBinding>() {
            @Override
            public void onItem(ItemFlexboxBinding itemBinding, String item, int position) {


            }
        });
    }

}
