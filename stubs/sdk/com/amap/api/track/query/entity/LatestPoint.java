// Stand-in for the AMap track SDK (AMap's track service, not reachable here): a terminal's latest point.
package com.amap.api.track.query.entity;

public class LatestPoint {

    private final Point point;

    public LatestPoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }
}
