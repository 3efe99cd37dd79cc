/*
 * Quotes a moving price from the vehicle and fee data chosen on the previous screen, and asks for
 * a new total whenever the user changes an option. init reads the city, the vehicle id and a fee
 * bean from the intent, shows the fees, and sets up three floor grids that each start on their
 * first item. Three toggle pairs decide whether each grid is shown and counted. Every toggle, grid
 * tap, item-count change or vehicle change calls getJisuanMoney, which builds the request from the
 * current selections and writes the returned money into tvPrice; a vehicle change also calls
 * getBangjijiaInfo to refresh the fee texts.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dorrivik.freightlogistics.adapter.LouAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityBangwojijia2Binding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.YuyueTimeDialog;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.yalantis.ucrop.decoration.GridSpacingItemDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BangWoJiJia2Activity extends BaseActivity<ActivityBangwojijia2Binding> {
    private String sprovince;
    private String scity;
    /**
     * Vehicle id sent with every fee and price request; it starts from the intent and is replaced
     * when a vehicle is picked in the dialog.
     */
    private String chexId;
    /**
     * Vehicle choices for the dialog, refilled by each getJijiaChexList response; while it is
     * empty, tapping the vehicle field fetches the list instead of opening the dialog.
     */
    ArrayList<ListBean> listBeans = new ArrayList<>();
    /**
     * Fee rates shown on screen; they come from the intent and are replaced only by a non-null
     * getBangjijiaInfo result.
     */
    private ListBean bangjijiaInfo;
    /**
     * One floor grid per toggle pair: louAdapter belongs to ttt1/ttt2, louAdapter2 to ttt3/ttt4
     * and louAdapter3 to ttt5/ttt6. All three get the same floor list.
     */
    private LouAdapter louAdapter;
    private LouAdapter louAdapter2;
    private LouAdapter louAdapter3;

    @Override
    protected ActivityBangwojijia2Binding getBinding() {
        return ActivityBangwojijia2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("计算");
        sprovince = getIntent().getStringExtra("sprovince");
        scity = getIntent().getStringExtra("scity");
        chexId = getIntent().getStringExtra("chexId");
        binding.tvCarType.setText(getIntent().getStringExtra("name"));
        // The bean extra is read without a null check, so the caller has to pass one;
        // BangWoJiJiaActivity starts this screen only once it holds one.
        bangjijiaInfo = (ListBean) getIntent().getSerializableExtra("bean");
        binding.tvPrice1.setText(bangjijiaInfo.jicMoney);
        binding.text5.setText(String.format("电梯%s元 | 楼梯1楼不收费，2楼及以上%s元/层", bangjijiaInfo.diantMoney, bangjijiaInfo.loutJiaMoney));
        binding.tvPrice2.setText(bangjijiaInfo.dajianMoney);
        // With ttt1, ttt3 and ttt5 selected at the start, getJisuanMoney sends an empty louc until
        // one of ttt2, ttt4 or ttt6 is chosen.
        binding.ttt1.setSelected(true);
        binding.ttt3.setSelected(true);
        binding.ttt5.setSelected(true);
        louAdapter = new LouAdapter();
        // Preselecting the first floor gives a grid a floor to add as soon as it becomes counted.
        louAdapter.setSelectPos(0);
        binding.recycler.setAdapter(louAdapter);
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Adding the spacing only when the view has no decoration keeps it from being added twice
        // to the same RecyclerView.
        if (binding.recycler.getItemDecorationCount() == 0) {
            binding.recycler.addItemDecoration(new GridSpacingItemDecoration(4, BaseUtil.dpToPx(8), false));
        }
        louAdapter2 = new LouAdapter();
        louAdapter2.setSelectPos(0);
        binding.recycler2.setAdapter(louAdapter2);
        binding.recycler2.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (binding.recycler2.getItemDecorationCount() == 0) {
            binding.recycler2.addItemDecoration(new GridSpacingItemDecoration(4, BaseUtil.dpToPx(8), false));
        }
        louAdapter3 = new LouAdapter();
        louAdapter3.setSelectPos(0);
        binding.recycler3.setAdapter(louAdapter3);
        binding.recycler3.setLayoutManager(new GridLayoutManager(mContext, 4));
        if (binding.recycler3.getItemDecorationCount() == 0) {
            binding.recycler3.addItemDecoration(new GridSpacingItemDecoration(4, BaseUtil.dpToPx(8), false));
        }
        // All three requests start together. The price request uses the chexId from the intent,
        // which the vehicle list response keeps.
        getJijiaChexList();
        getLoucList();
        getJisuanMoney();
    }

    @Override
    public void initListener() {
        // Each pair acts as a two-way switch: the first button hides its grid and drops it from
        // the floor sum, the second shows it and counts its selected floor, and both ask for a new
        // price.
        binding.ttt1.setOnClickListener(v -> {
            binding.ttt1.setSelected(true);
            binding.ttt2.setSelected(false);
            binding.recycler.setVisibility(View.GONE);
            getJisuanMoney();
        });
        binding.ttt2.setOnClickListener(v -> {
            binding.ttt1.setSelected(false);
            binding.ttt2.setSelected(true);
            binding.recycler.setVisibility(View.VISIBLE);
            getJisuanMoney();
        });
        binding.ttt3.setOnClickListener(v -> {
            binding.ttt3.setSelected(true);
            binding.ttt4.setSelected(false);
            binding.recycler2.setVisibility(View.GONE);
            getJisuanMoney();
        });
        binding.ttt4.setOnClickListener(v -> {
            binding.ttt3.setSelected(false);
            binding.ttt4.setSelected(true);
            binding.recycler2.setVisibility(View.VISIBLE);
            getJisuanMoney();
        });
        binding.ttt5.setOnClickListener(v -> {
            binding.ttt5.setSelected(true);
            binding.ttt6.setSelected(false);
            binding.recycler3.setVisibility(View.GONE);
            getJisuanMoney();
        });
        binding.ttt6.setOnClickListener(v -> {
            binding.ttt5.setSelected(false);
            binding.ttt6.setSelected(true);
            binding.recycler3.setVisibility(View.VISIBLE);
            getJisuanMoney();
        });

        binding.btnJia.setOnClickListener(v -> {

            // An empty count starts at 1; otherwise the displayed number is parsed and
            // incremented.
            if (TextUtils.isEmpty(binding.countTv.getText())) {
                binding.countTv.setText("1");
            } else {
                binding.countTv.setText("" + (Integer.parseInt(binding.countTv.getText().toString()) + 1));
            }
            getJisuanMoney();
        });

        binding.btnJian.setOnClickListener(v -> {
            // The decrement stops at 0: an empty or "0" field is set to "0" instead of going
            // negative.
            if (TextUtils.isEmpty(binding.countTv.getText()) || TextUtils.equals("0", binding.countTv.getText().toString())) {
                binding.countTv.setText("0");
            } else {
                binding.countTv.setText("" + (Integer.parseInt(binding.countTv.getText().toString()) - 1));
            }
            getJisuanMoney();
        });


        binding.tvCarType.setOnClickListener(v -> {
            // scity is only set from the intent on this screen, so an empty value blocks the
            // vehicle dialog for good.
            if (TextUtils.isEmpty(scity)) {
                Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog gets the vehicle list. Picking a vehicle swaps chexId, reloads the fee
            // texts and asks for a new price. With no list yet, the tap only fetches the list, and
            // the user has to tap again.
            if (listBeans.size() > 0) {
                YuyueTimeDialog yuyueTimeDialog = new YuyueTimeDialog(mContext, 3, listBeans, new ComentLister<ListBean>() {
                    @Override
                    public void comfir(ListBean bean, String time) {
                        chexId = bean.id;
                        binding.tvCarType.setText(bean.name);
                        getBangjijiaInfo();
                        getJisuanMoney();
                    }
                });
                yuyueTimeDialog.show();
            } else {
                getJijiaChexList();
            }

        });

        // getJisuanMoney reads each adapter's getSelectPos, so the price follows whichever floor
        // the adapter holds as selected.
        louAdapter.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                getJisuanMoney();
            }
        });

        louAdapter2.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                getJisuanMoney();
            }
        });
        louAdapter3.setItemListener(new BaseAdapter.onItemListener() {
            @Override
            public void onItem(Object itemBinding, Object item, int position) {
                getJisuanMoney();
            }
        });
    }

    // 获取车型列表
    private void getJijiaChexList() {
        // Fetches vehicles for the current province and city. A chexId from the intent is kept;
        // only when it is empty does the first vehicle become current and its fees load.
        Map<String, Object> map = new HashMap<>();
        map.put("scity", scity);
        map.put("sprovince", sprovince);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getJijiaChexList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);

                // Clearing before adding keeps repeated fetches from duplicating entries in the
                // dialog.
                listBeans.clear();
                listBeans.addAll(result.dataList);
                if (listBeans.size() > 0 && TextUtils.isEmpty(chexId)) {
                    chexId = listBeans.get(0).id;
                    binding.tvCarType.setText(listBeans.get(0).name);
                    getBangjijiaInfo();
                }
            }
        });


    }

    /**
     * Requests the floor options with an empty body and loads the same list into all three grids.
     */
    private void getLoucList() {
        HashMap<String, Object> map = new HashMap<>();

        ObservableUtil.addObservable(RetrofitClient.getApiService().getLoucList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                louAdapter.loadData(result.dataList);
                louAdapter2.loadData(result.dataList);
                louAdapter3.loadData(result.dataList);
            }
        });
    }


    /**
     * Returns without a request if the city or the vehicle is empty. A null result leaves the
     * current fee texts and bangjijiaInfo unchanged.
     */
    private void getBangjijiaInfo() {
        if (TextUtils.isEmpty(scity)) {
            return;
        }
        if (TextUtils.isEmpty(chexId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("scity", scity);
        map.put("sprovince", sprovince);
        map.put("chexId", chexId);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getBangjijiaInfo(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                if (result.result != null) {
                    bangjijiaInfo = result.result;
                    binding.tvPrice1.setText(bangjijiaInfo.jicMoney);
                    binding.text5.setText(String.format("电梯%s元 | 楼梯1楼不收费，2楼及以上%s元/层", bangjijiaInfo.diantMoney, bangjijiaInfo.loutJiaMoney));
                    binding.tvPrice2.setText(bangjijiaInfo.dajianMoney);
                }
            }
        });
    }

    //计算金额
    private void getJisuanMoney() {
        // Without a vehicle no price is asked for. Otherwise each call posts a fresh request and
        // each response overwrites tvPrice, so the last response to arrive is what is shown.
        if (TextUtils.isEmpty(chexId)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("scity", scity);
        map.put("sprovince", sprovince);
        map.put("chexId", chexId);
        // dajNum is sent as the text on screen, as kept by btnJia and btnJian.
        map.put("dajNum", binding.countTv.getText().toString());

        // louc is empty only when no grid is counted, that is when all three first buttons are
        // selected.
        if (binding.ttt1.isSelected() && binding.ttt3.isSelected() && binding.ttt5.isSelected()) {
            map.put("louc", "");
        } else {
            // Each counted grid adds its selected floor's louNum minus 1, so a first floor adds
            // nothing. Example: ttt2 on louNum 5, ttt6 on louNum 3 and ttt3 selected gives 4 + 2,
            // so louc is "6". A counted grid whose selection is out of range adds nothing, so louc
            // can be "0".
            BigDecimal floorSum = new BigDecimal("0");
            if (binding.ttt2.isSelected()) {
                if (louAdapter.getSelectPos() >= 0 && louAdapter.getSelectPos() < louAdapter.getData().size())
                    floorSum = floorSum.add(new BigDecimal(louAdapter.getData().get(louAdapter.getSelectPos()).louNum)).subtract(new BigDecimal("1"));
            }
            if (binding.ttt4.isSelected()) {
                if (louAdapter2.getSelectPos() >= 0 && louAdapter2.getSelectPos() < louAdapter2.getData().size())
                    floorSum = floorSum.add(new BigDecimal(louAdapter2.getData().get(louAdapter2.getSelectPos()).louNum)).subtract(new BigDecimal("1"));
            }

            if (binding.ttt6.isSelected()) {
                if (louAdapter3.getSelectPos() >= 0 && louAdapter3.getSelectPos() < louAdapter3.getData().size())
                    floorSum = floorSum.add(new BigDecimal(louAdapter3.getData().get(louAdapter3.getSelectPos()).louNum)).subtract(new BigDecimal("1"));

            }
            map.put("louc", floorSum.toString());
        }
        ObservableUtil.addObservable(RetrofitClient.getApiService().getJisuanMoney(ObservableUtil.getRequestBody(map)), new SpotsCallBack<String>() {
            @Override
            public void onResponse(ResultBean<String> result) {
                super.onResponse(result);
                binding.tvPrice.setText(result.money);
            }
        });

    }

    /**
     * Left empty: this screen's data comes only from the requests started in init and from the
     * listeners.
     */
    @Override
    protected void getList() {

    }
}
