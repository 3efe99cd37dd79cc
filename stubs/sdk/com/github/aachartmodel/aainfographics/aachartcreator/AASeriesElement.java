// Stand-in for AAChartCore (no Maven artifact serves it): one data series.
package com.github.aachartmodel.aainfographics.aachartcreator;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAMarker;

public class AASeriesElement {

    Object color = "#1E90FF";
    Object[] data = {};

    public AASeriesElement color(Object color) {
        this.color = color;
        return this;
    }

    public AASeriesElement data(Object[] data) {
        this.data = data;
        return this;
    }

    // Settings the stand-in view does not draw: accepted and ignored.
    public AASeriesElement type(AAChartType type) { return this; }
    public AASeriesElement name(String name) { return this; }
    public AASeriesElement lineWidth(Number width) { return this; }
    public AASeriesElement fillColor(Object color) { return this; }
    public AASeriesElement fillOpacity(Number opacity) { return this; }
    public AASeriesElement marker(AAMarker marker) { return this; }
}
