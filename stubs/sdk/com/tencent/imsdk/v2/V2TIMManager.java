// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): connects and logs in at once; messages come from V2TIMMessageManager.deliverTextMessage.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private String loginUser;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    /** The connection succeeds at once: the listeners hear it on the main thread. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        handler.post(() -> {
            for (V2TIMSDKListener listener : new ArrayList<>(sdkListeners)) {
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    /**
     * userSig is never checked here and login always succeeds, whereas the library verifies it
     * with the IM service and can report onError.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        loginUser = userID;
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            handler.post(callback::onSuccess);
        }
    }
}
