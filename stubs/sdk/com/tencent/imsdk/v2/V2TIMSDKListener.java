// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): hears the connection and login state.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onConnectSuccess() {
    }

    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
