// Stand-in for the AMap 3D map SDK (native GL map, not runnable here): a marker icon, kept as its resource id.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
