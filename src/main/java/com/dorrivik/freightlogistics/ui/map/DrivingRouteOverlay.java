/*
 * Draws a driving path as polylines by building one running point list. The list starts at
 * startPoint, gathers each step's points and closes at endPoint. When the traffic colouring is on
 * and a step has traffic data, the list so far is drawn in the plain colour, each traffic stretch
 * is drawn on its own, and a new list starts at that step's last point. Every polyline and marker
 * added is kept so that removeFromMap can take them off. The setters are read only inside
 * addToMap, so they must be called before it.
 */
package com.dorrivik.freightlogistics.ui.map;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.dorrivik.freightlogistics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route on the map: the path line (coloured by traffic when asked), a marker per
 * through point and, when shown, a marker per step. Start and end markers are left to the caller.
 */
public class DrivingRouteOverlay {

    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint, endPoint;
    private final List<LatLonPoint> throughPoints;
    private final BitmapDescriptor throughIcon;
    private final float lineWidth;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = false;
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    /**
     * A null throughIcon uses the default through-point icon.
     */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint startPoint,
                               LatLonPoint endPoint, List<LatLonPoint> throughPoints, BitmapDescriptor throughIcon) {
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.throughPoints = throughPoints;
        this.throughIcon = throughIcon != null ? throughIcon : BitmapDescriptorFactory.fromResource(R.drawable.amap_through);
        // Six density-independent pixels in screen pixels; a density of 3 gives an 18 px line.
        this.lineWidth = context.getResources().getDisplayMetrics().density * 6;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * True colours each stretch by its traffic status; false draws one colour.
     */
    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    public void addToMap() {
        List<LatLonPoint> line = new ArrayList<>();
        line.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> stepLine = step.getPolyline();
            // A step with no points adds no marker and nothing to the line.
            if (stepLine == null || stepLine.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(stepLine.get(0)))
                        .title(step.getInstruction())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dir_station))));
            }
            // Both the flag and non-empty traffic data are needed; otherwise the step's points
            // join the running plain line.
            if (isColorfulline && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                // The plain line so far ends here; each traffic stretch gets its own colour.
                line.add(stepLine.get(0));
                addLine(line, getColor(null));
                line = new ArrayList<>();
                for (TMC tmc : step.getTMCs()) {
                    addLine(tmc.getPolyline(), getColor(tmc.getStatus()));
                }
                // The next plain stretch starts where this step ends, so it joins the following
                // step without a gap.
                line.add(stepLine.get(stepLine.size() - 1));
            } else {
                line.addAll(stepLine);
            }
        }
        // The end point closes whatever running list remains, which may hold only the points after
        // the last traffic step.
        line.add(endPoint);
        addLine(line, getColor(null));
        // Through-point markers go on top of the lines; a null list adds none.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(point))
                        .title("途经点").icon(throughIcon)));
            }
        }
    }

    /**
     * Clearing both lists lets a later addToMap start with nothing to remove.
     */
    public void removeFromMap() {
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        polylines.clear();
        markers.clear();
    }

    private void addLine(List<LatLonPoint> points, int color) {
        // Fewer than two points make no line, so a null or single-point traffic stretch is
        // skipped.
        if (points == null || points.size() < 2) {
            return;
        }
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(AMapUtil.convertArrList(points))
                .width(lineWidth).color(color)));
    }

    /**
     * Any status other than the four listed, null included, gets the plain-line colour, which is
     * also used for every stretch without traffic data.
     */
    private int getColor(String status) {
        if ("畅通".equals(status)) {
            return Color.parseColor("#1AC24F");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#FFB401");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#F5222D");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#A8071A");
        }
        return Color.parseColor("#537EDC");
    }
}
