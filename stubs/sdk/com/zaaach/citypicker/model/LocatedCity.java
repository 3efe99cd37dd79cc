// Stand-in for zaaach CityPicker (no Maven artifact serves it): the city the user is in.
package com.zaaach.citypicker.model;

public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "定位城市", code);
    }
}
