// Stand-in for AAChartCore (no Maven artifact serves it): the chart view (a WebView in the library) draws the first series as plain columns.
package com.github.aachartmodel.aainfographics.aachartcreator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one bar per value of the first series, scaled to its largest value. Category names sit
 * along the bottom, and values sit above the bars when data labels are on. The library's chart
 * also draws axes, a legend and tooltips.
 */
public class AAChartView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AAChartModel model;

    public AAChartView(Context context) {
        this(context, null);
    }

    public AAChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void aa_drawChartWithChartModel(AAChartModel model) {
        this.model = model;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (model == null || model.series.length == 0 || !(model.series[0] instanceof AASeriesElement)) {
            return;
        }
        AASeriesElement series = (AASeriesElement) model.series[0];
        double max = 0;
        for (Object value : series.data) {
            max = Math.max(max, ((Number) value).doubleValue());
        }
        float text = paint.getTextSize();
        float bottom = getHeight() - text * 1.5f;
        float slot = getWidth() / (float) Math.max(1, series.data.length);
        for (int i = 0; i < series.data.length; i++) {
            double value = ((Number) series.data[i]).doubleValue();
            float top = bottom - (max > 0 ? (float) (value / max) * (bottom - text * 2) : 0);
            float x = slot * i + slot / 2;
            paint.setColor(Color.parseColor(String.valueOf(series.color)));
            canvas.drawRect(x - slot * 0.3f, top, x + slot * 0.3f, bottom, paint);
            if (Boolean.TRUE.equals(model.dataLabelsEnabled)) {
                canvas.drawText(String.valueOf(series.data[i]), x, top - text * 0.3f, paint);
            }
            paint.setColor(Color.parseColor(model.axesTextColor));
            if (i < model.categories.length) {
                canvas.drawText(model.categories[i], x, getHeight() - text * 0.3f, paint);
            }
        }
    }
}
