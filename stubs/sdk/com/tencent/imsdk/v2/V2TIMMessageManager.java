// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): holds the message listeners; tests deliver text messages through it.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stand-in only: a text message from sender arrives now, as from the IM service. Call it on the
     * main thread; it counts as unread in conversation "c2c_" + sender.
     */
    public void deliverTextMessage(String sender, String text) {
        V2TIMManager.getConversationManager().addUnread("c2c_" + sender);
        V2TIMMessage message = new V2TIMMessage(new V2TIMTextElem(text), System.currentTimeMillis() / 1000);
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(listeners)) {
            listener.onRecvNewMessage(message);
        }
    }
}
