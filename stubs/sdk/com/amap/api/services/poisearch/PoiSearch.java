// Stand-in for the AMap search SDK (AMap's web service, not reachable here): POI search over the small place list in Places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /** The type (POI category) is not used by this stand-in. */
        public Query(String query, String ctgr, String city) {
            this.keyword = query == null ? "" : query;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 (success) on the main thread with the matching places, nearest first inside a bound. */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : Places.all()) {
            if (matches(item)) {
                found.add(item);
            }
        }
        if (bound != null && bound.isDistanceSort) {
            found.sort(Comparator.comparingDouble(item -> Places.distance(bound.center, item.getLatLonPoint())));
        }
        // Page numbers start at 1; 0 is read as the first page too.
        int from = Math.min(found.size(), (Math.max(query.pageNum, 1) - 1) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, to)));
        // This always answers 1000, even for an empty page; the AMap service can also answer with
        // error codes.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    /**
     * Matching is a plain substring test over the local place list. The city matches by name with
     * a trailing 市 dropped, or by city code, and a bound is a circle checked with Places.distance;
     * the AMap service matches on its server.
     */
    private boolean matches(PoiItem item) {
        String k = query.keyword;
        if (!k.isEmpty() && !(item.getTitle().contains(k) || item.getSnippet().contains(k)
                || item.getAdName().contains(k) || item.getCityName().contains(k))) {
            return false;
        }
        String c = query.city.replaceAll("市$", "");
        if (!c.isEmpty() && !item.getCityName().replaceAll("市$", "").equals(c) && !item.getCityCode().equals(c)) {
            return false;
        }
        return bound == null || Places.distance(bound.center, item.getLatLonPoint()) <= bound.radius;
    }
}
