// Stand-in for the AMap search SDK (AMap's web service, not reachable here): one straight leg of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> polyline;
    private final float distance;

    DriveStep(List<LatLonPoint> polyline, float distance) {
        this.polyline = polyline;
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public float getDistance() {
        return distance;
    }

    public String getInstruction() {
        return "直行" + Math.round(distance) + "米";
    }

    /** No traffic data here: the list is empty. */
    public List<TMC> getTMCs() {
        return new ArrayList<>();
    }
}
