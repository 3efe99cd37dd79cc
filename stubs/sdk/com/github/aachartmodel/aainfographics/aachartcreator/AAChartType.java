// Stand-in for AAChartCore (no Maven artifact serves it): chart types (the stand-in view draws columns).
package com.github.aachartmodel.aainfographics.aachartcreator;

public enum AAChartType {
    Column
}
