// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): a conversation's unread count.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    private final int unreadCount;

    V2TIMConversation(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
