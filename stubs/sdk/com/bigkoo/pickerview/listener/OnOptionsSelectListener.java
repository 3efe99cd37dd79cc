// Stand-in for bigkoo PickerView (no Maven artifact serves it): hears the chosen option of each list.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
