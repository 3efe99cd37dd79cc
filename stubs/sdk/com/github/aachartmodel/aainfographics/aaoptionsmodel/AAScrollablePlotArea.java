// Stand-in for AAChartCore (no Maven artifact serves it): a scrollable plot area (not used by the stand-in view).
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

public class AAScrollablePlotArea {

    public AAScrollablePlotArea scrollPositionY(Number y) {
        return this;
    }

    public AAScrollablePlotArea minWidth(Number width) {
        return this;
    }
}
