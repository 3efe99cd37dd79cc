// Stand-in backend (the real one cannot be had): Home tab booking: prices, options, placeAnOrder (issue [order]).
package com.dorrivik.stubserver;

class OrderApi {

    static void register() {
    }
}
