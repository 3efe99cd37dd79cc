// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): counts the unread messages per conversation.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class V2TIMConversationManager {

    private final Map<String, Integer> unread = new HashMap<>();

    V2TIMConversationManager() {
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation = new V2TIMConversation(unread.getOrDefault(conversationID, 0));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(conversation));
    }

    /** "c2c" clears every one-to-one conversation, a full id ("c2c_" + user) just that one. */
    public void cleanConversationUnreadMessageCount(String conversationID, long cleanTimestamp, long cleanSequence, V2TIMCallback callback) {
        unread.keySet().removeIf(id -> id.startsWith(conversationID));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onSuccess);
        }
    }

    void addUnread(String conversationID) {
        unread.merge(conversationID, 1, Integer::sum);
    }
}
