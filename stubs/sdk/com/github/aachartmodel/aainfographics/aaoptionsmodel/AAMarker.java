// Stand-in for AAChartCore (no Maven artifact serves it): a point marker (not drawn by the stand-in view).
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

public class AAMarker {

    public AAMarker symbol(String symbol) {
        return this;
    }
}
