// Stand-in for AAChartCore (no Maven artifact serves it): a text style (not drawn by the stand-in view).
package com.github.aachartmodel.aainfographics.aaoptionsmodel;

public class AAStyle {

    public AAStyle color(String color) {
        return this;
    }
}
