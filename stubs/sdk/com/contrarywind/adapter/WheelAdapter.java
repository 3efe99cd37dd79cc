// Stand-in for contrarywind WheelView (no Maven artifact serves it): the items a wheel shows.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
