// Stand-in for MPAndroidChart's LineChart: draws each line data set as a line through its entries, with circles and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float entryHalfWidth() {
        return 0f;
    }

    @Override
    protected boolean rangeIncludesZero() {
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            List<Entry> entries = set.getEntries();
            int count = shownCount(entries.size());
            Path path = new Path();
            for (int k = 0; k < count; k++) {
                Entry e = entries.get(k);
                if (k == 0)
                    path.moveTo(px(e.getX()), py(e.getY()));
                else
                    path.lineTo(px(e.getX()), py(e.getY()));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);

            float radius = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
            for (int k = 0; k < count; k++) {
                Entry e = entries.get(k);
                if (!inWindow(e.getX()))
                    continue;
                float x = px(e.getX()), y = py(e.getY());
                if (radius > 0) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, radius, paint);
                    if (set.getCircleHoleRadius() > 0 && dp(set.getCircleHoleRadius()) < radius) {
                        // The hole is always white here, whereas MPAndroidChart fills it with the
                        // data set's circle hole colour, which defaults to white.
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), paint);
                    }
                }
                if (set.isDrawValuesEnabled())
                    drawValue(canvas, set, i, e, x, y - radius - dp(4));
            }
        }
    }
}
