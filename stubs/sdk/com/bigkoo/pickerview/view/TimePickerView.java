// Stand-in for bigkoo PickerView (no Maven artifact serves it): a wheel per shown date field; the listener hears the chosen date, kept inside the range.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start, end;
    private final Calendar date = Calendar.getInstance();
    private final WheelView[] wheels = new WheelView[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : new GregorianCalendar(1900, 0, 1);
        end = options.endDate != null ? options.endDate : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                wheels[i] = addWheel();
                // Every wheel except the year loops here, while the library's wheels loop only
                // when the builder asks for it.
                wheels[i].setCyclic(i > 0);
                // Year and month change the days of the month.
                wheels[i].setOnItemSelectedListener(index -> {
                    read();
                    fill();
                });
            }
        }
        fill();
    }

    private int min(int i) {
        return i == 0 ? start.get(Calendar.YEAR) : FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    /** Shows the date on the wheels. */
    private void fill() {
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int max = i == 0 ? end.get(Calendar.YEAR) : date.getActualMaximum(FIELDS[i]);
            List<String> items = new ArrayList<>();
            for (int v = min(i); v <= max; v++) {
                items.add((FIELDS[i] == Calendar.MONTH ? v + 1 : v) + LABELS[i]);
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[i].setCurrentItem(date.get(FIELDS[i]) - min(i));
        }
    }

    /** Takes the wheels' values into the date; fields without a wheel keep theirs. */
    private void read() {
        int day = wheels[2] != null ? wheels[2].getCurrentItem() + 1 : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) {
                date.set(FIELDS[i], min(i) + wheels[i].getCurrentItem());
            }
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void clamp() {
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
    }

    @Override
    protected void returnData() {
        read();
        // The wheels offer every month and day of each year in range, so a date outside start and
        // end can be picked. It is moved to the nearest bound only here on 确定, whereas the library
        // narrows the month and day wheels in the first and last year.
        clamp();
        fill();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date.getTime(), clickView);
        }
    }
}
