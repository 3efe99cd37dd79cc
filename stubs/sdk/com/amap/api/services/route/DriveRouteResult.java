// Stand-in for the AMap search SDK (AMap's web service, not reachable here): a driving route answer.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {

    private final List<DrivePath> paths;
    private final LatLonPoint startPos;

    DriveRouteResult(List<DrivePath> paths, LatLonPoint startPos) {
        this.paths = paths;
        this.startPos = startPos;
    }

    public List<DrivePath> getPaths() {
        return paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }
}
