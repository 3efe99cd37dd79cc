// Stand-in for the AMap search SDK (AMap's web service, not reachable here): reverse geocoding to the nearest place in Places.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 (success) on the main thread with the province and city of the nearest place. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem place = Places.nearest(query.point);
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place.getProvinceName(), place.getCityName()));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
