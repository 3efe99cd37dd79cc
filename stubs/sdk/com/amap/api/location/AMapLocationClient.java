// Stand-in for the AMap location SDK (a device service not available here): reads Android's last known location.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocationClient {

    // The SDK's default interval between fixes in continuous mode.
    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable fix = this::deliver;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    /** The privacy consent calls have nothing to record here. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
        if (started && !option.onceLocation) {
            handler.postDelayed(fix, INTERVAL);
        }
    }

    /**
     * Without a location permission the fix fails with the SDK's code 12. Otherwise the newest last
     * known location of any provider, or a fixed point (the first place in Places) if there is none;
     * the area is that of the nearest place.
     */
    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation failed = new AMapLocation(new Location(""));
            failed.errorCode = 12;
            return failed;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best == null) {
            LatLonPoint point = Places.all().get(0).getLatLonPoint();
            best = new Location("fixed");
            best.setLatitude(point.getLatitude());
            best.setLongitude(point.getLongitude());
            best.setTime(System.currentTimeMillis());
        }
        AMapLocation location = new AMapLocation(best);
        PoiItem place = Places.nearest(new LatLonPoint(best.getLatitude(), best.getLongitude()));
        location.province = place.getProvinceName();
        location.city = place.getCityName();
        location.district = place.getAdName();
        location.cityCode = place.getCityCode();
        location.description = "在" + place.getTitle() + "附近";
        return location;
    }
}
