/*
 * Displays one chat location: init reads the extras, centres the map at zoom 17 on the coordinates
 * and drops a pin titled with the place name. The navigation button builds a geo: URI from the
 * same lat and lng strings. The MapView's lifecycle is forwarded by hand from the activity's
 * onCreate, onResume, onPause, onDestroy and onSaveInstanceState.
 */
package com.dorrivik.freightlogistics.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dorrivik.freightlogistics.R;
import com.dorrivik.freightlogistics.databinding.ActivityChatMapBinding;
import com.dorrivik.mylibrary.base.BaseActivity;
import com.dorrivik.mylibrary.util.ToastUtil;

/**
 * Shows a location sent in chat ("title", "address", "lat", "lng" extras) on the map, with a
 * button that hands it to a map app for navigation.
 */
public class ChatMapActivity extends BaseActivity<ActivityChatMapBinding> {

    /**
     * Kept as the raw intent strings so the navigation URI reuses them unchanged.
     */
    private String title, lat, lng;

    @Override
    protected ActivityChatMapBinding getBinding() {
        return ActivityChatMapBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        baseBinding.title.setText("位置");
        // Must run before getMap, and it gets savedInstanceState so the map can restore its state.
        binding.map.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        lat = getIntent().getStringExtra("lat");
        lng = getIntent().getStringExtra("lng");
        binding.tvTitle.setText(title);
        binding.tvAddress.setText(getIntent().getStringExtra("address"));
        // lat and lng must be numeric strings, or parseDouble throws.
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        // Zoom is set first and the position second, both without animation.
        binding.map.getMap().moveCamera(CameraUpdateFactory.zoomTo(17));
        binding.map.getMap().moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        binding.map.getMap().addMarker(new MarkerOptions().position(latLng).title(title)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));
    }

    @Override
    public void initListener() {
        binding.tvDaohang.setOnClickListener(v -> {
            // With lat 31.2, lng 121.4 and title "A B", this gives
            // geo:31.2,121.4?q=31.2,121.4(A%20B).
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(title) + ")"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the geo: URI.
                ToastUtil.toastForShort("未安装地图应用");
            }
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
