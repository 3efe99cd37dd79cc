// Stand-in for the AMap 3D map SDK (native GL map, not runnable here): a marker on the map, made by AMap.addMarker.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> owner;
    private int pixelX = -1, pixelY = -1;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    /** Pins the marker to a screen point, so it stays there while the map moves. */
    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    public void remove() {
        owner.remove(this);
    }
}
