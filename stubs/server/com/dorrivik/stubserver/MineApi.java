// Stand-in backend (the real one cannot be had): 我的: profile, settings, wallet, coupons, messages, feedback, survey, drivers (issue [mine]).
package com.dorrivik.stubserver;

class MineApi {

    static void register() {
    }
}
