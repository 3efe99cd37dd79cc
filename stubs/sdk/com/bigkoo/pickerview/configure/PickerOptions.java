// Stand-in for bigkoo PickerView (no Maven artifact serves it): what a builder has set, handed to the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;
    public Calendar startDate;
    public Calendar endDate;
    // Year, month, day, hours, minutes, seconds.
    public boolean[] type = {true, true, true, false, false, false};
    public int textColorCancel = 0xFF057DFF;
    public int textColorConfirm = 0xFF057DFF;
}
