// Stand-in for zaaach CityPicker (no Maven artifact serves it): a dialog listing the located city and a few cities; a tap picks one.
package com.zaaach.citypicker;

import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    // name, province, city code
    private static final String[][] CITIES = {
            {"北京市", "北京市", "010"}, {"上海市", "上海市", "021"}, {"广州市", "广东省", "020"},
            {"深圳市", "广东省", "0755"}, {"杭州市", "浙江省", "0571"}, {"成都市", "四川省", "028"},
    };

    private final FragmentActivity activity;
    private LocatedCity locatedCity;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /**
     * This does nothing in this stub; in the library it switches the dialog's animation on or off.
     */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Row 0 is the located city when it has a name ("当前定位：…"); Back cancels. */
    public void show() {
        // Only the six fixed cities follow the located one, whereas the library lists cities
        // nationwide, with hot cities and search.
        List<City> cities = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (locatedCity != null && locatedCity.getName() != null && !locatedCity.getName().isEmpty()) {
            cities.add(locatedCity);
            labels.add("当前定位：" + locatedCity.getName());
        }
        for (String[] c : CITIES) {
            cities.add(new City(c[0], c[1], "", c[2]));
            labels.add(c[0]);
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onPick(position, cities.get(position));
            }
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setContentView(list);
        dialog.show();
    }
}
