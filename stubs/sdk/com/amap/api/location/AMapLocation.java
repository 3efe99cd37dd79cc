// Stand-in for the AMap location SDK (a device service not available here): a fix, with the area of the nearest known place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String province, city, district, cityCode, description;

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 is success; 12 is a missing location permission. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDescription() {
        return description;
    }
}
