// Stand-in for the AMap location SDK (a device service not available here): hears the fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
