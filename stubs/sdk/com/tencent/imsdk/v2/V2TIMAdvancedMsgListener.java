// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): hears new messages.
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {

    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
