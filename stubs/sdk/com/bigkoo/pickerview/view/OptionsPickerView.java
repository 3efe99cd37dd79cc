// Stand-in for bigkoo PickerView (no Maven artifact serves it): up to three linked option wheels; the listener hears the chosen indexes.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Sets up three wheels that never loop, refills the second and third from the current first and
 * second choices, and hides any wheel whose list is null; the library's builder can make each
 * wheel cyclic.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1, wheel2, wheel3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        for (WheelView wheel : new WheelView[]{wheel1, wheel2, wheel3}) {
            wheel.setCyclic(false);
        }
        // A new choice on a wheel starts the wheels after it on their first item.
        wheel1.setOnItemSelectedListener(index -> {
            wheel2.setCurrentItem(0);
            wheel3.setCurrentItem(0);
            link();
        });
        wheel2.setOnItemSelectedListener(index -> {
            wheel3.setCurrentItem(0);
            link();
        });
    }

    public void setTitleText(String text) {
        title.setText(text);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheel1.setCurrentItem(0);
        wheel2.setCurrentItem(0);
        wheel3.setCurrentItem(0);
        link();
    }

    private void link() {
        int i1 = wheel1.getCurrentItem();
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null && i1 < options2Items.size()) {
            wheel2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(i1)));
        }
        if (options3Items != null && i1 < options3Items.size() && wheel2.getCurrentItem() < options3Items.get(i1).size()) {
            wheel3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(i1).get(wheel2.getCurrentItem())));
        }
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), wheel2.getCurrentItem(),
                    wheel3.getCurrentItem(), clickView);
        }
    }
}
