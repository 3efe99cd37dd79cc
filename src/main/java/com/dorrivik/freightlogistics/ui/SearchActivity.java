/*
 * Keeps a per-category search history and hands keywords on to SearchResultActivity. The history
 * is a JSON array of strings in shared preferences, stored under a key built from the type and
 * subType extras. It is read into the list field in init and written back after each change. A
 * keyword sent by tapping the box's left icon or the keyboard's search action is appended and
 * saved, then passed with type and subType to the results screen, and this screen closes. Tapping
 * a history chip opens results for that text without touching the history, and the delete button
 * clears the history after a dialog confirms.
 */
package com.dorrivik.freightlogistics.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.dorrivik.freightlogistics.adapter.SearchAdapter;
import com.dorrivik.freightlogistics.databinding.ActivitySearchBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.util.KeyboardUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity<ActivitySearchBinding> {
    protected SearchAdapter adapter1;
    protected SearchAdapter adapter2;
    /**
     * Category extras read in init, -1 when the caller omits them; together they pick the
     * history's preference key and are forwarded to every results screen.
     */
    private int type;
    private int subType;

    @Override
    protected ActivitySearchBinding getBinding() {
        return ActivitySearchBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.statusBar.setBackgroundColor(Color.WHITE);
        baseBinding.titleLayout.setBackgroundColor(Color.WHITE);
        baseBinding.title.setText("搜索");
        baseBinding.title.setTextColor(Color.BLACK);

        type = getIntent().getIntExtra("type", -1);
        subType = getIntent().getIntExtra("subType", -1);


        // The field initializer has already created list, so list.getClass() is ArrayList and Gson
        // builds a new ArrayList from the stored JSON, replacing the field. With type 2 and
        // subType 5 the key is "2search5", and with no extras it is "-1search-1". A missing entry
        // falls back to "[]", which gives an empty list.
        list = new Gson().fromJson(SharePrefUtil.getString(type + "search" + subType, "[]"), list.getClass());

        adapter1 = new SearchAdapter();
        binding.recycler.setAdapter(adapter1);
        binding.recycler.setLayoutManager(new FlexboxLayoutManager(mContext));

        adapter1.loadData(list);

        // With no history, both the chip list and the section around it are hidden so no empty
        // heading shows.
        if (list.size() <= 0) {
            binding.recycler.setVisibility(View.GONE);
            binding.layout_2.setVisibility(View.GONE);
        }

        adapter2 = new SearchAdapter();
        binding.recycler2.setAdapter(adapter2);
        binding.recycler2.setLayoutManager(new FlexboxLayoutManager(mContext));

    }

    /**
     * History in insertion order: index 0 is the oldest keyword and the end is the newest. The two
     * submit paths cap it at 10 entries.
     */
    ArrayList<String> list = new ArrayList<>();

    @Override
    protected void getList() {


    }

    @Override
    public void initListener() {

        binding.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new NormalDialog(mContext, "清空搜索历史", null, null, "清空", new ComentLister() {
                    @Override
                    public void comfir(Object obj, String content) {
                        // Clears memory, storage and the adapter together so the screen and the
                        // next visit agree, then hides the section as init does for an empty
                        // history.
                        list.clear();
                        SharePrefUtil.saveString(type + "search" + subType, null);
                        adapter1.loadData(null);

                        binding.recycler.setVisibility(View.GONE);
                        binding.layout_2.setVisibility(View.GONE);
                    }
                }).show();
            }
        });

        binding.searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 0 of getCompoundDrawables is the left drawable, the search icon; if
                    // none is set, touches are ignored.
                    Drawable drawable = binding.searchEdit.getCompoundDrawables()[0];
                    // Only a release inside the icon counts. With 24px left padding and a 48px
                    // icon, an x below 72 submits, and anything further right is an ordinary tap
                    // in the text.
                    if (drawable != null && event.getX() < binding.searchEdit.getPaddingLeft() + drawable.getIntrinsicWidth()) {
                        KeyboardUtil.hideKeyboard(mContext);
                        String key = binding.searchEdit.getText().toString();
                        if (!TextUtils.isEmpty(key)) {
                            // Keeps at most 10 entries: when the list already holds 10, the oldest
                            // at index 0 is dropped before appending, so the size stays 10.
                            if (list.size() >= 10) {
                                list.remove(0);
                            }
                            list.add(key);
                            // Saved before the results screen starts, because finish() follows and
                            // the in-memory list goes with this screen.
                            SharePrefUtil.saveString(type + "search" + subType, new Gson().toJson(list));
                            Intent intent = new Intent(mContext, SearchResultActivity.class);
                            intent.putExtra("key", key);
                            intent.putExtra("type", type);
                            intent.putExtra("subType", subType);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement work as usual.
                return false;
            }
        });

        binding.searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same submit path as the icon tap. An empty box hides the keyboard but neither
                // saves nor navigates.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtil.hideKeyboard(mContext);
                    String key = binding.searchEdit.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        if (list.size() >= 10) {
                            list.remove(0);
                        }
                        list.add(key);
                        SharePrefUtil.saveString(type + "search" + subType, new Gson().toJson(list));
                        Intent intent = new Intent(mContext, SearchResultActivity.class);
                        intent.putExtra("key", key);
                        intent.putExtra("type", type);
                        intent.putExtra("subType", subType);
                        startActivity(intent);
                        finish();
                    }
                }
                return false;
            }
        });

        // Reopening a past search reads the keyword from the adapter's data at the tapped
        // position; this screen stays open and the history order is unchanged.
        adapter1.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("key", adapter1.getData().get(position));
                intent.putExtra("type", type);
                intent.putExtra("subType", subType);
                startActivity(intent);
            }
        });

        // Same navigation for the second chip list, reading its own adapter's data.
        adapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                Intent intent = new Intent(mContext, SearchResultActivity.class);
                intent.putExtra("key", adapter2.getData().get(position));
                intent.putExtra("type", type);
                intent.putExtra("subType", subType);
                startActivity(intent);
            }
        });
    }

}
