// Stand-in for AAChartCore (no Maven artifact serves it): a chart's settings; AAChartView draws its categories and first series.
package com.github.aachartmodel.aainfographics.aachartcreator;

import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAScrollablePlotArea;
import com.github.aachartmodel.aainfographics.aaoptionsmodel.AAStyle;

public class AAChartModel {

    String axesTextColor = "#999999";
    Boolean dataLabelsEnabled = false;
    String[] categories = {};
    Object[] series = {};

    public AAChartModel axesTextColor(String color) {
        axesTextColor = color;
        return this;
    }

    public AAChartModel dataLabelsEnabled(Boolean enabled) {
        dataLabelsEnabled = enabled;
        return this;
    }

    public AAChartModel categories(String[] categories) {
        this.categories = categories;
        return this;
    }

    public AAChartModel series(Object[] series) {
        this.series = series;
        return this;
    }

    // Settings the stand-in view does not draw: accepted and ignored.
    public AAChartModel legendEnabled(Boolean enabled) { return this; }
    public AAChartModel yAxisTitle(String title) { return this; }
    public AAChartModel xAxisLabelsEnabled(Boolean enabled) { return this; }
    public AAChartModel yAxisLabelsEnabled(Boolean enabled) { return this; }
    public AAChartModel dataLabelsStyle(AAStyle style) { return this; }
    public AAChartModel scrollablePlotArea(AAScrollablePlotArea area) { return this; }
    public AAChartModel borderRadius(Number radius) { return this; }
}
