// Stand-in for the AMap 3D map SDK (native GL map, not runnable here): how the own-location dot behaves, recorded.
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int type;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
