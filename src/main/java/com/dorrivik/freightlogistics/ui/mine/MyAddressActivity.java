/*
 * Shows a paged, searchable address book split into a loading tab and an unloading tab, and
 * fetches each page from getCustAddressList with the current tab type, page number, owner id and
 * search text. init reads the launch extras, sets up the list and loads the first page. The tab,
 * the search box and refresh events all reset to page 1 and reload through getList. When no owner
 * id is given, rows get a swipe menu that deletes the row once the server answers; otherwise the
 * list is read-only. In selection mode a tapped row is handed back to the caller as the activity
 * result.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.AddressAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityMyAddressBinding;
import com.dorrivik.freightlogistics.databinding.ItemAddressBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.NormalDialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的-地址薄
 */
public class MyAddressActivity extends BaseActivity<ActivityMyAddressBinding> {
    /**
     * When true, tapping a row returns it to the caller; when false, a tap does nothing on this
     * screen.
     */
    private boolean isSelect;
    private AddressAdapter adapter;
    /**
     * 1 for the loading-address tab and 2 for unloading. The tab index is type - 1, and the value
     * is sent to the server unchanged.
     */
    private int type;
    /**
     * Owner whose addresses are listed, sent as uid. Empty means the user's own book, which
     * enables swipe deletion and keeps the bottom buttons.
     */
    private String id = "";

    @Override
    protected ActivityMyAddressBinding getBinding() {
        return ActivityMyAddressBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Defaults to 1, so the loading tab opens unless the caller passes 2.
        type = getIntent().getIntExtra("type", 1);
        // Becomes null when the extra is absent, and TextUtils.isEmpty below treats null the same
        // as empty.
        id = getIntent().getStringExtra("id");
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        binding.tab.setTabData(new String[]{"装货地址", "卸货地址"});
        binding.tab.setCurrentTab(type - 1);
        baseBinding.title.setText("地址薄");
        binding.tvNoData.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_no3, 0, 0);
        binding.tvNoData.setText("地址薄暂时是空的~");
        adapter = new AddressAdapter();
        refresh(binding.refreshLayout);
        // The empty-state hint follows the item count, but only through onChanged, which
        // RecyclerView raises for whole data-set changes such as a page load.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                binding.tvNoData.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        if (TextUtils.isEmpty(id)) {
            //右滑删除配置
            binding.recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                    //删除
                    SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                    deleteItem.setText("删除");
                    deleteItem.setBackground(R.drawable.rect_main_15);
                    deleteItem.setWidth(BaseUtil.dpToPx(70));
                    deleteItem.setHeight(BaseUtil.dpToPx(100));
                    deleteItem.setTextSize(13);
                    deleteItem.setTextColor(Color.parseColor("#ffffff"));
                    // Added first, so the delete item is menu position 0, the only position the
                    // click listener acts on.
                    rightMenu.addMenuItem(deleteItem);
                    //占位
                    SwipeMenuItem spacerItem = new SwipeMenuItem(mContext);
                    spacerItem.setWidth(BaseUtil.dpToPx(17));
                    // The spacer is position 1 and has no text or background, so tapping it only
                    // closes the menu.
                    rightMenu.addMenuItem(spacerItem);
                }
            });
            binding.recycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
                @Override
                public void onItemClick(SwipeMenuBridge bridge, int adapterPosition) {
                    // Closed first so the row slides back whether or not the user confirms the
                    // dialog.
                    bridge.closeMenu();
                    if (bridge.getPosition() == 0) {
                        // The delete request is sent only after the user picks 确定 in this dialog.
                        new NormalDialog(mContext, "确定删除当前路线吗？", null, "取消", "确定", new ComentLister() {
                            @Override
                            public void comfir(Object object, String value) {
                                Map<String, Object> hashMap = new HashMap<>();
                                // Looks up the row to delete by the adapter position captured when
                                // the menu was tapped.
                                hashMap.put("id", adapter.getData().get(adapterPosition).id);
                                ObservableUtil.addObservable(RetrofitClient.getApiService().delCustAddress(ObservableUtil.getRequestBody(hashMap)), new SpotsCallBack<String>(mContext) {
                                    @Override
                                    public void onResponse(ResultBean<String> bean) {
                                        super.onResponse(bean);
                                        // The row is removed locally inside onResponse, after the
                                        // delete request answers. It is notified as a single-row
                                        // removal so the list animates it.
                                        adapter.getData().remove(adapterPosition);
                                        adapter.notifyItemRemoved(adapterPosition);
                                    }
                                });
                            }
                        }).show();
                    }
                }
            });
        } else {
            // Viewing another owner's book: the adapter is switched to type 2, the bottom buttons
            // are hidden and no swipe menu is installed.
            adapter.setType(2);
            binding.bottomLayout.setVisibility(View.GONE);
        }
        binding.recycler.setAdapter(adapter);
        // Loads page 1 for the initial tab, owner id and an empty search.
        getList();
    }

    @Override
    public void initListener() {
        binding.btnSubmit2.setOnClickListener(v -> {
            // Without both coarse and fine location permission, the add screen is not opened.
            // Instead, a RefreshEvent built with -100 and id "1" is posted on EventBus.
            if (!PermissionUtil.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
                RefreshEvent event = new RefreshEvent(-100);
                event.id = "1";
                EventBus.getDefault().post(event);
            } else {
                Intent intent = new Intent(mContext, AddAdd2Activity.class);
                // The new address is created for the tab that is currently selected.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        binding.btnSubmit1.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, RefreshActivity.class);
            // Opens RefreshActivity in mode 3.
            intent.putExtra("type", 3);
            startActivity(intent);
        });
        binding.tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab position 0 maps to type 1 and position 1 to type 2. Switching tabs restarts
                // at page 1 so the old tab's rows are replaced, not appended.
                type = position + 1;
                pageNo = 1;
                getList();
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, restarts paging and refetches with the
                // new text as content.
                pageNo = 1;
                getList();
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener<ListBean, ItemAddressBinding>() {
            @Override
            public void onItem(ItemAddressBinding binding, ListBean bean, int position) {
                if (binding != null) {
                    // The bean goes back in the "bean" extra with result code 112, and the screen
                    // closes.
                    if (isSelect) {
                        Intent intent = new Intent();
                        intent.putExtra("bean", bean);
                        setResult(112, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    protected void getList() {
        getCustAddressList();//获取地址簿
    }

    /**
     * 获取地址簿
     */
    private void getCustAddressList() {
        // The search text is read at call time, so every reload uses whatever the box currently
        // holds. An empty box sends an empty content string.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageNo", pageNo);
        hashMap.put("type", type);
        // Empty or null when listing the user's own book.
        hashMap.put("uid", id);
        hashMap.put("content", binding.searchEdit.getText().toString());
        ObservableUtil.addObservable(RetrofitClient.getApiService().getCustAddressList(ObservableUtil.getRequestBody(hashMap)), new SpotsCallBack<ListBean>(binding.refreshLayout) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // Stored in the inherited totalPage field before the rows are applied.
                totalPage = bean.totalPage;
                // Page 1 replaces the list, for example after a tab switch or a new search. Later
                // pages are appended to the rows already shown.
                if (pageNo == 1) {
                    adapter.loadData(bean.dataList);
                } else {
                    adapter.addData(bean.dataList);
                }
            }
        });
    }

    @Override
    public void onMessageEvent(RefreshEvent event) {
        super.onMessageEvent(event);
        // Only events of type 100 trigger a reload, through the inherited autoRefresh.
        if (event.type == 100) {
            autoRefresh();
        }
    }
}
