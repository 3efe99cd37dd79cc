// Stand-in for the AMap 3D map SDK (native GL map, not runnable here): the map's gesture settings, recorded.
package com.amap.api.maps;

public class UiSettings {

    private boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }
}
