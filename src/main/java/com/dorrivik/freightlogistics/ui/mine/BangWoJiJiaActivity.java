/*
 * Lets the user choose a city and a vehicle, loads the fee rates for that pair, and passes them on
 * to BangWoJiJia2Activity for the full quote. init takes the province and city from the intent or,
 * when the city is empty, from saved preferences, shows an agreement page in the web fragment and
 * fetches vehicles. The vehicle response picks the current vehicle and calls getBangjijiaInfo,
 * which the city and vehicle dialogs also call. Submit waits until that call has filled
 * bangjijiaInfo.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityBangwojijiaBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.YuyueTimeDialog;
import com.dorrivik.mylibrary.WebFra;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BangWoJiJiaActivity extends BaseActivity<ActivityBangwojijiaBinding> {

    private String sprovince;
    private String scity;
    private String chexId;
    ArrayList<ListBean> listBeans = new ArrayList<>();
    private ListBean bangjijiaInfo;
    private String cateId1;
    /**
     * cateId2 is matched against vehicle ids to preselect a vehicle in getJijiaChexList.
     */
    private String cateId2;

    @Override
    protected ActivityBangwojijiaBinding getBinding() {
        return ActivityBangwojijiaBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("帮我计价");

        sprovince = getIntent().getStringExtra("province");
        scity = getIntent().getStringExtra("city");
        cateId1 = getIntent().getStringExtra("cateId1");
        cateId2 = getIntent().getStringExtra("cateId2");
        // Only an empty city triggers the fallback, and it then replaces the province too, so both
        // values come from the same source.
        if (TextUtils.isEmpty(scity)) {
            sprovince = SharePrefUtil.getString("province", "");
            scity = SharePrefUtil.getString("city", "");

        }
        binding.tvCity.setText(scity);
        WebFra webFra = (WebFra) getSupportFragmentManager().findFragmentById(R.id.web_fra);
        webFra.setUrl(RetrofitClient.ip() + "display/agreement?id=21");
        getJijiaChexList();
    }

    @Override
    public void initListener() {

        binding.tvCity.setOnClickListener(v -> {
            // The dialog returns the province as an Object and the city as a String. The vehicle
            // list is not fetched again; fees are requested for the current chexId in the new
            // city.
            YuyueTimeDialog yuyueTimeDialog = new YuyueTimeDialog(mContext, 2, new ComentLister() {
                @Override
                public void comfir(Object province, String city) {
                    sprovince = (String) province;
                    scity = city;
                    binding.tvCity.setText(scity);
                    getBangjijiaInfo();
                }
            });

            yuyueTimeDialog.show();

        });

        binding.tvCarType.setOnClickListener(v -> {
            if (TextUtils.isEmpty(scity)) {
                Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no vehicles loaded yet, the tap starts a fetch instead of opening the dialog.
            if (listBeans.size() > 0) {
                YuyueTimeDialog yuyueTimeDialog = new YuyueTimeDialog(mContext, 3, listBeans, new ComentLister<ListBean>() {
                    @Override
                    public void comfir(ListBean bean, String time) {
                        chexId = bean.id;
                        binding.tvCarType.setText(bean.name);
                        getBangjijiaInfo();
                    }
                });
                yuyueTimeDialog.show();
            } else {
                getJijiaChexList();
            }

        });
        // Checks run in the order city, vehicle, fees. bangjijiaInfo is null while a
        // getBangjijiaInfo request is pending, so a quick tap after a change gets the waiting
        // message.
        binding.btnSubmit.setOnClickListener(v -> {
            if (TextUtils.isEmpty(scity)) {
                Toast.makeText(mContext, "请选择城市", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(chexId)) {
                Toast.makeText(mContext, "请选择车型", Toast.LENGTH_SHORT).show();
                return;
            }
            if (bangjijiaInfo == null) {
                Toast.makeText(mContext, "数据请求中", Toast.LENGTH_SHORT).show();
                return;
            }
            // These extras use the keys BangWoJiJia2Activity reads: scity, sprovince, chexId, name
            // and bean. The bean travels as a Serializable.
            Intent intent = new Intent(mContext, BangWoJiJia2Activity.class);
            intent.putExtra("scity", scity);
            intent.putExtra("sprovince", sprovince);
            intent.putExtra("chexId", chexId);
            intent.putExtra("name", binding.tvCarType.getText().toString());
            intent.putExtra("bean", bangjijiaInfo);
            startActivity(intent);
        });
    }

    // 获取车型列表
    private void getJijiaChexList() {
        Map<String, Object> map = new HashMap<>();
        map.put("scity", scity);
        map.put("sprovince", sprovince);
        ObservableUtil.addObservable(RetrofitClient.getApiService().getJijiaChexList(ObservableUtil.getRequestBody(map)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> result) {
                super.onResponse(result);
                listBeans.clear();
                listBeans.addAll(result.dataList);
                // A vehicle whose id equals cateId2 wins. If none matches and chexId is still
                // empty, the first vehicle is taken, and a chexId set earlier that does not match
                // is kept. An empty list changes nothing and loads no fees.
                if (listBeans.size() > 0) {
                    for (ListBean bean : listBeans) {
                        if (TextUtils.equals(cateId2, bean.id)) {
                            chexId = bean.id;
                            binding.tvCarType.setText(bean.name);
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(chexId)) {
                        chexId = listBeans.get(0).id;
                        binding.tvCarType.setText(listBeans.get(0).name);
                    }
                    getBangjijiaInfo();
                }
            }
        });


    }

    /**
     * Does nothing without a city and a vehicle type. A null result keeps the previous fees shown,
     * but bangjijiaInfo stays null, so submit waits for fees of the chosen city and vehicle.
     */
    private void getBangjijiaInfo() {
        if (TextUtils.isEmpty(scity)) {
            return;
        }
        if (TextUtils.isEmpty(chexId)) {
            return;
        }
        // Cleared until this city and vehicle's fees arrive, so submit does not pass the old ones.
        bangjijiaInfo = null;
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
                    binding.tvPrice1.setText(result.result.jicMoney + "元");
                    binding.tvPrice6.setText(result.result.diantMoney + "元");
                    binding.tvPrice2.setText(result.result.loutJiaMoney + "元");
                    binding.tvPrice3.setText(result.result.dajianMoney + "元/件");
                    binding.tvPrice4.setText(result.result.dajianDiantMoney + "元");
                    binding.tvPrice5.setText(result.result.dajianLoutMoney + "元/层");
                }
            }
        });
    }

    /**
     * Left empty; this screen loads through init and its listeners.
     */
    @Override
    protected void getList() {

    }
}
