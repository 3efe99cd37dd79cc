// Stand-in for the AMap track SDK (AMap's track service, not reachable here): the latest point is the last one recorded for the terminal.
package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;

import java.util.HashMap;
import java.util.Map;

public class AMapTrackClient {

    private static final Map<String, Point> LATEST = new HashMap<>();

    public AMapTrackClient(Context context) {
    }

    /**
     * Stand-in only: what the driver's app uploads to the track service. Tests and tries record
     * the driver's position here.
     */
    public static void recordPoint(long serviceId, long terminalId, double lat, double lng) {
        LATEST.put(serviceId + "/" + terminalId, new Point(lat, lng));
    }

    /** Answers on the main thread; without a recorded point the answer is not a success. */
    public void queryLatestPoint(LatestPointRequest request, OnTrackListener listener) {
        Point point = LATEST.get(request.getSid() + "/" + request.getTid());
        LatestPointResponse response = new LatestPointResponse(point == null ? null : new LatestPoint(point));
        new Handler(Looper.getMainLooper()).post(() -> listener.onLatestPointCallback(response));
    }
}
