// Stand-in for MPAndroidChart's BarChart: draws each bar data set as bars from zero to each entry's value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/**
 * Draws each entry as a single rectangle in the set's one colour from getColor(), unlike
 * MPAndroidChart's BarChart, which colours entries by the set's colour list and splits stacked
 * entries into segments.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    /** Stands the i-th bars of all data sets side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    @Override
    protected float entryHalfWidth() {
        return data.getBarWidth() / 2f;
    }

    @Override
    protected boolean rangeIncludesZero() {
        return true;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        List<IBarDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            List<BarEntry> entries = set.getEntries();
            int count = shownCount(entries.size());
            for (int k = 0; k < count; k++) {
                BarEntry e = entries.get(k);
                float top = py(Math.max(e.getY(), 0f)), bottom = py(Math.min(e.getY(), 0f));
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), bottom, paint);
                if (set.isDrawValuesEnabled() && inWindow(e.getX()))
                    drawValue(canvas, set, i, e, px(e.getX()),
                            e.getY() >= 0 ? top - dp(3) : bottom + dp(set.getValueTextSize()) + dp(2));
            }
        }
    }
}
