// Stand-in for the AMap search SDK (AMap's web service, not reachable here): the address a point reverse-geocodes to.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String province, city;

    RegeocodeAddress(String province, String city) {
        this.province = province;
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
