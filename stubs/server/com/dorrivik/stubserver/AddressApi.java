// Stand-in backend (the real one cannot be had): Address book, saved routes, pricing rules, price helper (issue [addresses]).
package com.dorrivik.stubserver;

class AddressApi {

    static void register() {
    }
}
