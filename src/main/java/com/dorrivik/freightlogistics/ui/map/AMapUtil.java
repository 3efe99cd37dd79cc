package com.dorrivik.freightlogistics.ui.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between search points and map points, and distance/time text for route info.
 */
public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    public static List<LatLng> convertArrList(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        for (LatLonPoint point : points) {
            list.add(convertToLatLng(point));
        }
        return list;
    }

    /**
     * 1234 gives "1.2公里" (cut, not rounded), 800 gives "800米".
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            return lenMeter / 1000 + "." + lenMeter % 1000 / 100 + "公里";
        }
        return lenMeter + "米";
    }

    /**
     * 4500 gives "1小时15分钟", 300 gives "5分钟"; under a minute gives "1分钟".
     */
    public static String getFriendlyTime(int second) {
        int hour = second / 3600;
        int minute = Math.max(second % 3600 / 60, hour > 0 ? 0 : 1);
        if (hour > 0) {
            return minute > 0 ? hour + "小时" + minute + "分钟" : hour + "小时";
        }
        return minute + "分钟";
    }
}
