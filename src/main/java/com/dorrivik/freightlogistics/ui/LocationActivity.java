/*
 * Lets the user choose an address by panning a map or searching by keyword, with asynchronous POI
 * searches that all report to one shared listener. A pin fixed at the screen centre marks the
 * point, and once the map has loaded, and after each finished camera move, searchNearby queries
 * places around that centre. Typing runs a keyword query limited to the city shown in tvCity.
 * isNearby tells the listener which kind of result arrived, and isSearch lets one programmatic
 * move skip its nearby search.
 */
package com.dorrivik.freightlogistics.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.adapter.LocationAdapter;
import com.dorrivik.freightlogistics.databinding.ActivityLocationBinding;
import com.dorrivik.freightlogistics.databinding.ItemLocationBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.BaseAdapter;
import com.dorrivik.mylibrary.bean.SelectAddressBean;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

/**
 * Picks a place on the map: moving the map lists the POIs around its centre (the nearest one
 * marked), typing searches by keyword in the current city. confirmTv returns the marked place as a
 * SelectAddressBean under "address" with result code 1.
 */
public class LocationActivity extends BaseActivity<ActivityLocationBinding> {

    private AMap aMap;
    private LocationAdapter adapter;
    /**
     * False skips the search for the next finished camera move (a move made by code).
     */
    private boolean isSearch = true;
    /**
     * True while the list holds POIs around the map centre rather than keyword results.
     */
    private boolean isNearby;

    /**
     * Both search kinds feed this listener, and any rCode other than 1000 leaves the list as it
     * was.
     */
    private final PoiSearch.OnPoiSearchListener searchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if (rCode != 1000) {
                return;
            }
            // The nearest POI is marked at once; keyword results wait for a tap.
            adapter.setLastPos(isNearby ? 0 : -1);
            // A null or empty result clears the list, so confirmTv's size check then rejects even
            // a lastPos of 0.
            if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                adapter.loadData(poiResult.getPois());
            } else {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        }
    };

    @Override
    protected ActivityLocationBinding getBinding() {
        return ActivityLocationBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.getRoot().setFitsSystemWindows(true);
        baseBinding.title.setText("选择地址");
        // The keyword search passes this text as its city, and an unsaved city leaves it empty.
        binding.tvCity.setText(SharePrefUtil.getString("city", ""));
        adapter = new LocationAdapter();
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));

        // Must run before getMap; the map also needs the lifecycle calls forwarded at the end of
        // the class.
        binding.map.onCreate(savedInstanceState);
        aMap = binding.map.getMap();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The saved location, or the fixed default coordinates if none is saved.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(SharePrefUtil.getString("lat", "39.91095")),
                Double.parseDouble(SharePrefUtil.getString("lng", "116.403981")))));
        // The first nearby search and the pin wait for the map to load, since both need the camera
        // target and projection.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                addMarkerInScreenCenter();
                searchNearby(aMap.getCameraPosition().target);
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A false flag is reset here, so only the one move made by a tapped item is
                // skipped and the next pan searches again.
                if (!isSearch) {
                    isSearch = true;
                    return;
                }
                searchNearby(cameraPosition.target);
            }
        });
    }

    private void addMarkerInScreenCenter() {
        // The camera target's pixel position, which is the centre of the map view.
        Point screenPosition = aMap.getProjection().toScreenLocation(aMap.getCameraPosition().target);
        // Anchor 0.5, 0.5 centres the icon on that point.
        Marker locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        // The marker stays at the screen centre while the map moves under it.
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    private void searchNearby(LatLng center) {
        // Set before the search starts, because the listener reads it when the result arrives.
        isNearby = true;
        try {
            // No keyword, type or city is given, so only the bound set below selects the places,
            // first page only.
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            query.setPageNum(1);
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            // Radius of 1000 metres around the centre; true asks for results ordered by distance,
            // which is why index 0 is marked as the nearest.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(center.latitude, center.longitude), 1000, true));
            poiSearch.setOnPoiSearchListener(searchListener);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // Clearing the text fires afterTextChanged, which lists the nearby places again.
        binding.image.setOnClickListener(view -> binding.searchEdit.setText(""));
        binding.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box lists the places around the map centre again.
                if (TextUtils.isEmpty(binding.searchEdit.getText())) {
                    searchNearby(aMap.getCameraPosition().target);
                    return;
                }
                // Every edit starts a fresh keyword search, and its results show unmarked.
                isNearby = false;
                try {
                    PoiSearch.Query query = new PoiSearch.Query(binding.searchEdit.getText().toString(), "",
                            binding.tvCity.getText().toString());
                    query.setPageNum(1);
                    PoiSearch poiSearch = new PoiSearch(mContext, query);
                    poiSearch.setOnPoiSearchListener(searchListener);
                    poiSearch.searchPOIAsyn();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setItemListener(new BaseAdapter.onItemListener<PoiItem, ItemLocationBinding>() {
            @Override
            public void onItem(ItemLocationBinding itemBinding, PoiItem poiItem, int position) {
                // The map follows the tapped place without searching around it again.
                isSearch = false;
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(poiItem.getLatLonPoint().getLatitude(),
                        poiItem.getLatLonPoint().getLongitude())));
            }
        });
        binding.confirmTv.setOnClickListener(view -> {
            // A lastPos of -1 after keyword results, or one past the end after an empty result,
            // shows the prompt instead.
            int pos = adapter.getLastPos();
            if (pos < 0 || pos >= adapter.getData().size()) {
                ToastUtil.toastForShort("请选择地址");
                return;
            }
            PoiItem poiItem = adapter.getData().get(pos);
            // Same "title|details" form as AddAddr3Activity, which AddAddressActivity splits.
            SpannableStringBuilder address = new SpannableStringBuilder(poiItem.getTitle());
            address.append("|");
            if (!TextUtils.isEmpty(poiItem.getCityName())) {
                address.append(poiItem.getProvinceName());
                address.append(poiItem.getCityName());
                address.append(poiItem.getAdName());
            }
            address.append(poiItem.getSnippet());
            Intent intent = new Intent();
            // Latitude and longitude are passed as strings, built by appending "".
            intent.putExtra("address", new SelectAddressBean(poiItem.getProvinceName(), poiItem.getCityName(), poiItem.getAdName(),
                    address.toString(), poiItem.getLatLonPoint().getLatitude() + "",
                    poiItem.getLatLonPoint().getLongitude() + "",
                    poiItem.getCityCode()));
            setResult(1, intent);
            finish();
        });
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.map.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.map.onDestroy();
    }
}
