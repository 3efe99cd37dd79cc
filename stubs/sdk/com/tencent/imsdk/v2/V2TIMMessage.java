// Stand-in for the Tencent IM SDK (Tencent Cloud service, not reachable here): a received message.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    private final V2TIMTextElem textElem;
    private final long timestamp;

    V2TIMMessage(V2TIMTextElem textElem, long timestamp) {
        this.textElem = textElem;
        this.timestamp = timestamp;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }
}
