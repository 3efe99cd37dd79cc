// Stand-in backend (the real one cannot be had): Orders list, detail and every action on an order (issue [orders]).
package com.dorrivik.stubserver;

class OrderDetailApi {

    static void register() {
    }
}
