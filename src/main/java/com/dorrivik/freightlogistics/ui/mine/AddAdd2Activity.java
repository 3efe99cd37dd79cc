/*
 * Creates or edits a saved address by picking a spot on an AMap map. A marker is pinned at the
 * screen centre, and when the user pans, the camera target is searched for the nearest POI within
 * 200 m; its title and snippet become the two-line address in text4. AddAddr3Activity can also
 * return a chosen address through onActivityResult, and code-driven camera moves clear isSearch so
 * the next camera-finish event skips one search. Submit posts the fields to saveCustAddress, posts
 * a RefreshEvent and returns the saved address to the caller with result code 112.
 */
package com.dorrivik.freightlogistics.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;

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
import com.dorrivik.freightlogistics.databinding.ActivityAddAddr2Binding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.base.RefreshEvent;
import com.dorrivik.mylibrary.bean.ListBean;
import com.dorrivik.mylibrary.bean.SelectAddressBean;
import com.dorrivik.mylibrary.http.ObservableUtil;
import com.dorrivik.mylibrary.http.ResultBean;
import com.dorrivik.mylibrary.http.RetrofitClient;
import com.dorrivik.mylibrary.http.SpotsCallBack;
import com.dorrivik.mylibrary.util.BaseUtil;
import com.dorrivik.mylibrary.util.SharePrefUtil;
import com.dorrivik.mylibrary.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/*新增地址2*/
public class AddAdd2Activity extends BaseActivity<ActivityAddAddr2Binding> {

    /**
     * Taken from the MapView only when still null, so zoom level 17 is applied only on first
     * set-up.
     */
    private AMap aMap;
    private LatLonPoint searchLatlonPoint;
    /**
     * Coordinates are kept as strings, as sent to the server. They are set from the edited bean, a
     * picked address or a POI hit, and an empty lat blocks submit.
     */
    private String lng, lat;
    /**
     * Non-null only when editing; its presence chooses the title, the initial field values, and
     * the type and id sent on save.
     */
    private ListBean bean;
    /**
     * Address type for a new address, from the "type" extra with default 1; when editing, the
     * bean's own type is sent instead.
     */
    private int type;
    private Marker locationMarker;
    private Handler mHandler = new Handler();

    @Override
    protected ActivityAddAddr2Binding getBinding() {
        return ActivityAddAddr2Binding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Hides the base status bar view and lets the root fit system windows, so the map is
        // padded below the system bars instead.
        baseBinding.statusBar.setVisibility(View.GONE);
        baseBinding.getRoot().setFitsSystemWindows(true);
        // MapView needs onCreate with the saved state before getMap; the lifecycle overrides below
        // forward the rest of the lifecycle.
        binding.map.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = binding.map.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        }
        aMap.getUiSettings().setScrollGesturesEnabled(true);

        bean = (ListBean) getIntent().getSerializableExtra("bean");
        type = getIntent().getIntExtra("type",1);
        if (bean != null) {
            baseBinding.title.setText("编辑地址");
            lng = bean.lng;
            lat = bean.lat;
            binding.text1.setText(bean.name);
            binding.text2.setText(bean.phone);
            binding.text5.setText(bean.saddress);
            binding.remark.setText(bean.remark);
            // The camera move at the end of this branch is code-driven, so clearing the flag makes
            // its finish event skip the search and keep the bean's stored address text.
            isSearch = false;

            // sprovinces holds "title|detail". The first "|" becomes a line break, the title is
            // bold and the rest is 11sp grey: "Park|5 Main Rd" gives argsStart 4, bold over 0 to
            // 4, grey from 4 to the end. With no "|" or a leading one, argsStart is -1 or 0 and
            // the text stays unstyled.
            SpannableStringBuilder address = new SpannableStringBuilder(bean.sprovinces);
            int argsStart = address.toString().indexOf("|");
            if (argsStart > 0) {
                address.replace(argsStart, argsStart + 1, "\n");
                address.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, argsStart, 0);
                address.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(11)), argsStart, address.length(), 0);
                address.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), argsStart, address.length(), 0);
            }
            binding.text4.setText(address);

            // The bean's lat and lng must be numeric strings here; Double.parseDouble throws on
            // null or other text.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));
        } else {
            baseBinding.title.setText("新增地址");
            // A new address starts at the stored location, falling back to fixed coordinates when
            // none is stored. It opens AddAddr3Activity straight away for picking, and the reply
            // comes back through onActivityResult with request code 0.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(SharePrefUtil.getString("lat", "39.91095")), Double.parseDouble(SharePrefUtil.getString("lng", "116.403981")))));
            Intent intent = new Intent(mContext, AddAddr3Activity.class);
            intent.putExtra("lat", SharePrefUtil.getString("lat", "39.91095"));
            intent.putExtra("lng", SharePrefUtil.getString("lng", "116.403981"));
            startActivityForResult(intent, 0);
        }

        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // The marker is added only once the map has loaded, because the projection is
                // needed to turn the camera target into screen pixels.
                addMarkerInScreenCenter();
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // 由代码移动地图时跳过一次搜索
                if (!isSearch) {
                    // Resets after skipping exactly one event, so the next pan by the user
                    // searches again.
                    isSearch = true;
                    return;
                }
                Log.e("TAD", "onCameraChangeFinish");
                // The camera target lies under the centre marker, so the search centres on what
                // the pin points at.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                search();
            }
        });
    }

    /**
     * True means the next camera-finish event runs a POI search. It is set to false before code
     * moves the camera, and the camera listener sets it back after skipping one event.
     */
    private boolean isSearch = true;

    /**
     * Runs one async nearby search around searchLatlonPoint. On a hit, lat, lng and the address
     * text are replaced with those of the first POI, so the coordinates saved are the POI's, not
     * the pin's.
     */
    public void search() {
        try {
            // Empty keyword, type and city leave the 200 m bound below as the only filter.
            PoiSearch.Query query = new PoiSearch.Query("", "", "");
            //keyWord表示搜索字符串，
            //第二个参数表示POI搜索类型，
            //cityCode表示POI搜索区域，空字符串代表在全国范围内进行搜索
            query.setPageSize(1);// 设置每页最多返回多少条poiItem
            query.setPageNum(0);//设置查询页码
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 200, true));//设置周边搜索的中心点以及半径200
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int resultCode) {
                    // Only result code 1000 is handled; any other code, or an empty POI list,
                    // leaves the previous address and coordinates in place.
                    if (resultCode == 1000) {
                        if (result != null && result.getQuery() != null) {// 搜索poi的结果
                            // Each search builds its own query, so this equality check ties the
                            // result to the query this listener was created with.
                            if (result.getQuery().equals(query)) {// 是否是同一条
                                if (result.getPois() != null && result.getPois().size() > 0) {
                                    PoiItem poiItem = result.getPois().get(0);
                                    lng = poiItem.getLatLonPoint().getLongitude() + "";
                                    lat = poiItem.getLatLonPoint().getLatitude() + "";
                                    // Uses the same "title|snippet" form as sprovinces, so the
                                    // formatting here and the "|" restored on submit round-trip.
                                    SpannableStringBuilder address = new SpannableStringBuilder(poiItem.getTitle() + "|" + poiItem.getSnippet());
                                    int argsStart = address.toString().indexOf("|");
                                    if (argsStart > 0) {
                                        address.replace(argsStart, argsStart + 1, "\n");
                                        address.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, argsStart, 0);
                                        address.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(11)), argsStart, address.length(), 0);
                                        address.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), argsStart, address.length(), 0);
                                    }
                                    binding.text4.setText(address);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            // Any exception from building or starting the search is only printed, and the address
            // stays as it was.
            e.printStackTrace();
        }
    }

    private void addMarkerInScreenCenter() {
        LatLng latLng = aMap.getCameraPosition().target;
        // The camera target converted to pixels is the screen centre, where the marker is pinned.
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        locationMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
        //设置Marker在屏幕上,不跟随地图移动
        locationMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    @Override
    public void initListener() {
        binding.remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(binding.remark.getText())) {
                    binding.tvNum.setText("0/100");
                } else {
                    // The counter shows the current length against 100, e.g. 23 characters gives
                    // "23/100".
                    binding.tvNum.setText(binding.remark.getText().length() + "/100");
                }
            }
        });

        binding.ll.setOnClickListener(v -> {
            // Reopens the picker at the stored location rather than at the current pin; its result
            // arrives in onActivityResult like the first pick.
            Intent intent = new Intent(mContext, AddAddr3Activity.class);
            intent.putExtra("lat", SharePrefUtil.getString("lat", "39.91095"));
            intent.putExtra("lng", SharePrefUtil.getString("lng", "116.403981"));
            startActivityForResult(intent, 0);
        });

        binding.btnSubmit.setOnClickListener(v -> {
            // lat is set only by an edited bean, a picked address or a POI hit, so an empty value
            // means no location has been chosen yet.
            if (TextUtils.isEmpty(lat)) {
                ToastUtil.toastForShort("请选择地址");
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("name", binding.text1.getText().toString());
            params.put("phone", binding.text2.getText().toString());
            // Turns the displayed line break back into "|" so the server gets the same
            // "title|detail" form that init splits.
            params.put("sprovinces", binding.text4.getText().toString().replace("\n", "|"));
            params.put("saddress", binding.text5.getText().toString());
            params.put("remark", binding.remark.getText().toString());
            params.put("lng", lng);
            params.put("lat", lat);
            // Editing keeps the bean's own type and id (a home-tab stop holds the address's id in
            // addId, an address-book row in id); a new address takes the type passed in.
            if(bean != null){
                params.put("type", bean.type);
                params.put("id", TextUtils.isEmpty(bean.addId) ? bean.id : bean.addId);
            } else {
                params.put("type", type);
            }
            ObservableUtil.addObservable(RetrofitClient.getApiService().saveCustAddress(ObservableUtil.getRequestBody(params)), new SpotsCallBack<String>(mContext) {
                @Override
                public void onResponse(ResultBean<String> bean) {
                    super.onResponse(bean);
                    // Posted before this screen finishes, so subscribers receive event 100 while
                    // the save result is returned.
                    EventBus.getDefault().post(new RefreshEvent(100));

                    ListBean addressBean = new ListBean();
                    // The callback parameter bean shadows the field, so the edited bean has to be
                    // reached through the outer instance. An edit keeps the address id it sent.
                    if (AddAdd2Activity.this.bean != null) {
                        addressBean.addId = TextUtils.isEmpty(AddAdd2Activity.this.bean.addId) ? AddAdd2Activity.this.bean.id : AddAdd2Activity.this.bean.addId;
                    } else {
                        // Here bean is the save response, so a new address takes its id from the
                        // response's result.
                        addressBean.addId = bean.id;
                    }
                    // HomeFra reads the saved address's id as id, as from the address book.
                    addressBean.id = bean.id;
                    addressBean.name = binding.text1.getText().toString();
                    addressBean.phone = binding.text2.getText().toString();
                    addressBean.sprovinces = binding.text4.getText().toString().replace("\n", "|");
                    addressBean.saddress = binding.text5.getText().toString();
                    addressBean.remark = binding.remark.getText().toString();
                    addressBean.lat = lat;
                    addressBean.lng = lng;

                    Intent intent = new Intent();
                    intent.putExtra("bean", addressBean);
                    // The caller receives the saved address under "bean" with result code 112.
                    setResult(112, intent);
                    finish();

                }
            });
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView keeps its own state, so the bundle is passed on after the activity's save.
        binding.map.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        binding.map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        binding.map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.map.onDestroy();
    }

    @Override
    protected void getList() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("TAD", "requestCode:" + requestCode + " resultCode:" + resultCode);
        // Request code 0 is the AddAddr3Activity pick, and result code 1 carries a
        // SelectAddressBean under "address"; other results are ignored. For this pair the intent
        // is assumed non-null.
        if (requestCode == 0 && resultCode == 1) {
            // Without this, the camera move below would trigger a POI search whose result replaces
            // the address just picked.
            isSearch = false;
            SelectAddressBean bean = (SelectAddressBean) intent.getSerializableExtra("address");
            lng = bean.lng;
            lat = bean.lat;
            SpannableStringBuilder address = new SpannableStringBuilder(bean.address);
            int argsStart = address.toString().indexOf("|");
            if (argsStart > 0) {
                address.replace(argsStart, argsStart + 1, "\n");
                address.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, argsStart, 0);
                address.setSpan(new AbsoluteSizeSpan(BaseUtil.spToPx(11)), argsStart, address.length(), 0);
                address.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), argsStart, address.length(), 0);
            }
            binding.text4.setText(address);
            // The picked lat and lng must parse as doubles, or Double.parseDouble throws.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));
            Log.e("TAD", "addressBean.address:" + bean.address);
        }
    }


}
