// Stand-in for MPAndroidChart's ViewPortHandler: holds the plot area of the chart's last drawing.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
