// Stand-in for the AMap track SDK (AMap's track service, not reachable here): the latest-point answer.
package com.amap.api.track.query.model;

import com.amap.api.track.query.entity.LatestPoint;

public class LatestPointResponse {

    private final LatestPoint latestPoint;

    /** A null point is an answer that is not a success. */
    public LatestPointResponse(LatestPoint latestPoint) {
        this.latestPoint = latestPoint;
    }

    public boolean isSuccess() {
        return latestPoint != null;
    }

    public LatestPoint getLatestPoint() {
        return latestPoint;
    }
}
