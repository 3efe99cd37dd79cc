// Stand-in for the AMap track SDK (AMap's track service, not reachable here): asks for a terminal's latest point.
package com.amap.api.track.query.model;

public class LatestPointRequest {

    private final long sid;
    private final long tid;

    public LatestPointRequest(long sid, long tid) {
        this.sid = sid;
        this.tid = tid;
    }

    public long getSid() {
        return sid;
    }

    public long getTid() {
        return tid;
    }
}
