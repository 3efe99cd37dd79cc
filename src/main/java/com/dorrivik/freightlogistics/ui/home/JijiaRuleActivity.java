/*
 * Shows the pricing rules for a city, titled "pricing rules". init chooses the city: when a start
 * longitude was passed in and location permission is granted, the start point is reverse-geocoded;
 * otherwise the province and city saved in SharePrefUtil are used. Either path ends in initView,
 * which builds a two-page pager switched by tvKuaiche and tvYongjia and then calls
 * getCarCate1List. That request fills a second, tabbed pager with one ViewPagerFra per category,
 * selects the category matching cateId1 and posts it on EventBus. Picking a city in the dialog
 * reloads the categories, and "leftOne"/"rightOne" events step the tabs.
 */
package com.dorrivik.freightlogistics.ui.home;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityJijiaRuleBinding;
import com.dorrivik.freightlogistics.dialog.ComentLister;
import com.dorrivik.freightlogistics.dialog.YuyueTimeDialog;
import com.dorrivik.freightlogistics.ui.fra.JijiaKuaicheFra;
import com.dorrivik.freightlogistics.ui.fra.JijiaYijiaFra;
import com.dorrivik.freightlogistics.ui.fra.ViewPagerFra;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.ViewpagerAdapter;
import com.dorrivik.mylibrary.bean.CarTypeBean;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.SharePrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JijiaRuleActivity extends BaseActivity<ActivityJijiaRuleBinding> {
    /**
     * Holds the two top-level pages in order; getCarCate1List casts index 0 to JijiaKuaicheFra, so
     * JijiaKuaicheFra must stay first.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<Fragment> fragments2 = new ArrayList<>();

    /**
     * Kept as the strings from the intent; getCity parses them to doubles only when building the
     * geocode query.
     */
    private String mStarLat, mStarLng;
    private GeocodeSearch geocoderSearch;
    private String sprovince, scity;
    private String cateId1, cateId2;

    @Override
    protected ActivityJijiaRuleBinding getBinding() {
        return ActivityJijiaRuleBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("计价规则");

        mStarLat = getIntent().getStringExtra("starLat");
        mStarLng = getIntent().getStringExtra("starLng");
        cateId1 = getIntent().getStringExtra("cateId1");
        cateId2 = getIntent().getStringExtra("cateId2");


        // Only the longitude is tested for emptiness before geocoding; without permission or
        // without a longitude, the saved region is used at once.
        if (!TextUtils.isEmpty(mStarLng) && PermissionUtil.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getCity();
        } else {
            sprovince = SharePrefUtil.getString("province", "");
            scity = SharePrefUtil.getString("city", "");

            initView();
        }

    }

    /**
     * Must run before getCarCate1List, because that method reads the fragment this method adds at
     * index 0.
     */
    private void initView() {
        binding.tvCity.setText(scity);

        fragments.add(new JijiaKuaicheFra());
        fragments.add(new JijiaYijiaFra());
        ViewpagerAdapter viewpagerAdapter = new ViewpagerAdapter(mContext);
        binding.viewPager.setAdapter(viewpagerAdapter);
        binding.viewPager.setUserInputEnabled(false);
        viewpagerAdapter.addData(fragments);

        getCarCate1List();
    }

    private void getCity() {
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int resultCode) {
                    // Any result code other than 1000 falls back to the saved province and city,
                    // so initView still runs with some region.
                    if (resultCode == 1000) {
                        sprovince = result.getRegeocodeAddress().getProvince();
                        scity = result.getRegeocodeAddress().getCity();
                    } else {
                        sprovince = SharePrefUtil.getString("province", "");
                        scity = SharePrefUtil.getString("city", "");
                    }
                    // initView touches views and adapters, so it is posted to the UI thread rather
                    // than run in the geocoder callback directly.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reverse-geocodes the start point with a search radius of 200 in the AMAP coordinate
        // system; the answer arrives in onRegeocodeSearched above.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(mStarLat), Double.parseDouble(mStarLng)), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void initListener() {
        binding.leftImg.setOnClickListener(v -> {
            // fragments2 holds one ViewPagerFra per category, in the same order as the tabs on
            // viewPager1; it is empty before the categories load and for a city without any.
            if (fragments2.isEmpty()) return;
            ViewPagerFra viewPagerFra = (ViewPagerFra) fragments2.get(binding.viewPager1.getCurrentItem());
            viewPagerFra.toIndex(-1);
        });
        binding.rightImg.setOnClickListener(v -> {
            if (fragments2.isEmpty()) return;
            ViewPagerFra viewPagerFra = (ViewPagerFra) fragments2.get(binding.viewPager1.getCurrentItem());
            viewPagerFra.toIndex(1);
        });

        binding.tvKuaiche.setOnClickListener(v -> {
            // The two labels act as one segmented switch. The chosen side gets white text on a
            // filled background and the other gets orange text on an outlined one, and the pager
            // moves to page 0 or 1 to match.
            binding.tvKuaiche.setTextColor(Color.parseColor("#FFFFFF"));
            binding.tvKuaiche.setBackgroundResource(R.drawable.bg_jijia_true_left);

            binding.tvYongjia.setTextColor(Color.parseColor("#FE6601"));
            binding.tvYongjia.setBackgroundResource(R.drawable.bg_jijia_false_right);
            binding.viewPager.setCurrentItem(0);
        });
        binding.tvYongjia.setOnClickListener(v -> {
            binding.tvKuaiche.setTextColor(Color.parseColor("#FE6601"));
            binding.tvKuaiche.setBackgroundResource(R.drawable.bg_jijia_false_left);

            binding.tvYongjia.setTextColor(Color.parseColor("#FFFFFF"));
            binding.tvYongjia.setBackgroundResource(R.drawable.bg_jijia_true_right);
            binding.viewPager.setCurrentItem(1);
        });

        binding.tvCity.setOnClickListener(v -> {
            YuyueTimeDialog dialog = new YuyueTimeDialog(mContext, 2, new ComentLister() {
                @Override
                public void comfir(Object province, String city) {
                    // The dialog returns the province first and the city second, and the category
                    // list is then reloaded for the new city.
                    sprovince = (String) province;
                    scity = city;
                    binding.tvCity.setText(scity);
                    getCarCate1List();
                }
            });
            dialog.show();
        });
        binding.viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes fragments2 directly, which lines up with the tabs built in
                // getCarCate1List; the newly shown category fragment is told to setSend.
                ViewPagerFra viewPagerFra = (ViewPagerFra) fragments2.get(position);
                viewPagerFra.setSend();
            }
        });
    }

    @Override
    protected void getList() {
    }

    private void getCarCate1List() {
        // With no city known, neither the request nor the update of the first page happens.
        if (TextUtils.isEmpty(scity)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("scity", scity);
        params.put("sprovince", sprovince);

        JijiaKuaicheFra fra = (JijiaKuaicheFra) fragments.get(0);
        // The first page gets the current region and the incoming category ids before the request,
        // whatever the request returns.
        fra.setData(sprovince, scity, cateId1, cateId2);

        ObservableUtil.addObservable(RetrofitClient.getApiService().getCarCate1List(ObservableUtil.getRequestBody(params)), new SpotsCallBack<ListBean>(mContext) {
            @Override
            public void onResponse(ResultBean<ListBean> bean) {
                super.onResponse(bean);
                // A null list leaves the existing tabs as they are, while an empty list hides
                // them.
                if (bean.dataList != null) {
                    fragments2.clear();
                    String[] titles = new String[bean.dataList.size()];
                    // Stays 0 when cateId1 is null or matches no id, so the first category is
                    // chosen. For ids [a, b, c] and cateId1 b, index becomes 1.
                    int index = 0;
                    for (int i = 0; i < bean.dataList.size(); i++) {
                        titles[i] = bean.dataList.get(i).name;
                        fragments2.add(ViewPagerFra.newInstance(bean.dataList.get(i).id, bean.dataList.get(i).name, cateId2));

                        if (TextUtils.equals(cateId1, bean.dataList.get(i).id)) {
                            index = i;
                        }
                    }


                    if (titles.length == 0) {
                        binding.tab.setVisibility(View.GONE);
                        // The tab strip is removed from layout while the pager only becomes
                        // invisible, so the pager keeps its space.
                        binding.viewPager1.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tab.setVisibility(View.VISIBLE);
                        binding.viewPager1.setVisibility(View.VISIBLE);
                        binding.tab.setViewPager(binding.viewPager1, titles, mContext, fragments2);
                        binding.tab.setCurrentTab(index, false);

                        // Tells EventBus subscribers which category is now selected; only the
                        // cateId1 field is set.
                        CarTypeBean carTypeBean = new CarTypeBean();
                        carTypeBean.cateId1 = bean.dataList.get(index).id;
                        EventBus.getDefault().post(carTypeBean);
                    }
                }
            }
        });
    }

    /**
     * Step requests delivered on the main thread. "leftOne" moves back one tab unless already on
     * the first, and "rightOne" moves forward unless on the last. With three tabs and the pager on
     * item 2, "rightOne" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (TextUtils.equals("leftOne", msg)) {
            if (binding.viewPager1.getCurrentItem() != 0) {
                binding.tab.setCurrentTab(binding.tab.getCurrentTab() - 1);
            }
        } else if (TextUtils.equals("rightOne", msg)) {
            if (binding.viewPager1.getCurrentItem() != binding.tab.getTabCount() - 1) {
                binding.tab.setCurrentTab(binding.tab.getCurrentTab() + 1);
            }
        }
    }
}
