// Stand-in backend (the real one cannot be had): Invite and share, dividend centre, search, web pages (issue [invite]).
package com.dorrivik.stubserver;

class InviteApi {

    static void register() {
    }
}
