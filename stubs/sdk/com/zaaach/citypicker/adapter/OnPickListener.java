// Stand-in for zaaach CityPicker (no Maven artifact serves it): hears the picked city.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
