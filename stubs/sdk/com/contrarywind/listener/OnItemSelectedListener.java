// Stand-in for contrarywind WheelView (no Maven artifact serves it): hears the item a wheel stopped on.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
