// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): a conversation list filter, recorded.
package com.tencent.imsdk.v2;

public class V2TIMConversationListFilter {

    private boolean hasUnreadCount;
    private int conversationType;

    public void setHasUnreadCount(boolean hasUnreadCount) {
        this.hasUnreadCount = hasUnreadCount;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }
}
