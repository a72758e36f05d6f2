// Stand-in for MPAndroidChart's BarLineChartBase: the chart view, holding its data and axes and drawing them in onDraw.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Lays out and draws the whole chart on every onDraw: the data range, the axis ranges, the label
 * sizes and the plot area are all recomputed there from the current data, whereas MPAndroidChart
 * computes them in notifyDataSetChanged and keeps a transform matrix for zooming and panning. The
 * plot area is clipped before the subclass draws its data, and dragging only moves the x window
 * kept from the last drawing.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final ValueFormatter DEFAULT_VALUE_FORMATTER = new ValueFormatter() { };

    protected T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();

    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;
    private boolean drawBorders, drawGridBackground, dragXEnabled = true;
    private float visibleXRangeMaximum;
    private float viewX = Float.NaN;
    /** Share of each data set's entries drawn, raised from 0 to 1 by animateX. */
    protected float phaseX = 1f;
    private ValueAnimator animator;

    // The x window of the last drawing, which dragging moves.
    private float windowStart, windowFirst, windowLast, pixelsPerX, lastTouchX;
    private float yMin, yMax;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void clear() {
        setData(null);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setBorderWidth(float widthDp) {
        borderWidth = widthDp;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Turns on dragging along x only; in MPAndroidChart this switch turns on both x and y
     * dragging, and this stub has no y dragging at all.
     */
    public void setDragEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    /** The widest x span shown at once; a wider data range is seen through a window. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Only the widest span matters here: the chart does not zoom, so the narrowest never applies. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Starts the visible window at this x value, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        viewX = xValue;
        postInvalidate();
    }

    public void notifyDataSetChanged() {
        // Only schedules a redraw, since the ranges are found again on each draw; MPAndroidChart
        // recalculates its axes, legend and offsets here, and without this call it keeps showing
        // ranges from the old data.
        postInvalidate();
    }

    /** Draws the entries in from left to right over the given time. */
    public void animateX(int durationMillis) {
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Extra x room each entry takes on either side of its x value. */
    protected abstract float entryHalfWidth();

    /** Whether the y range must contain zero, where bars start. */
    protected abstract boolean rangeIncludesZero();

    /** Draws the data sets inside the plot area, which is already clipped. */
    protected abstract void drawData(Canvas canvas);

    protected float dp(float value) {
        return value * density;
    }

    /** Pixel x of an x value in the last layout. */
    protected float px(float x) {
        return viewPortHandler.getContentRect().left + (x - windowStart) * pixelsPerX;
    }

    /** Pixel y of a y value in the last layout. */
    protected float py(float y) {
        RectF r = viewPortHandler.getContentRect();
        return r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    protected boolean inWindow(float x) {
        return px(x) >= viewPortHandler.getContentRect().left - 1 && px(x) <= viewPortHandler.getContentRect().right + 1;
    }

    /** How many leading entries of a set of this size the animation has reached. */
    protected int shownCount(int size) {
        return (int) Math.ceil(size * phaseX);
    }

    /** Draws an entry's formatted value centred on (x, y). */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int setIndex, Entry entry, float x, float y) {
        // Values are drawn however many entries are visible, unlike MPAndroidChart, which skips
        // drawing values once more entries than its maximum visible value count are in view (100
        // by default).
        ValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_VALUE_FORMATTER;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(formatter.getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler), x, y, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] range = dataRange();
        if (range == null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        // x: the axis range, seen through a window no wider than the visible maximum
        float xFirst = xAxis.resolveMin(range[0] - entryHalfWidth());
        float xLast = xAxis.resolveMax(range[1] + entryHalfWidth());
        if (!(xLast > xFirst))
            xLast = xFirst + 1f;
        float span = xLast - xFirst;
        if (visibleXRangeMaximum > 0 && visibleXRangeMaximum < span)
            span = visibleXRangeMaximum;
        windowFirst = xFirst;
        windowLast = xLast - span;
        windowStart = Float.isNaN(viewX) ? xFirst : Math.max(xFirst, Math.min(viewX, windowLast));

        // y: the left axis range, with a tenth of room above and below when it is not set
        float low = range[2], high = range[3];
        if (rangeIncludesZero()) {
            low = Math.min(low, 0f);
            high = Math.max(high, 0f);
        }
        float room = high > low ? (high - low) * 0.1f : Math.max(Math.abs(high) * 0.1f, 1f);
        yMin = axisLeft.resolveMin(low - room);
        yMax = axisLeft.resolveMax(high + room);
        if (!(yMax > yMin))
            yMax = yMin + 1f;

        float[] xLabels = xAxis.labelValues(windowStart, windowStart + span);
        float[] leftLabels = axisLeft.labelValues(yMin, yMax);
        // The right axis always repeats the left axis's range, whereas MPAndroidChart scales the
        // right axis from the data sets that depend on it.
        float[] rightLabels = axisRight.labelValues(yMin, yMax);

        // plot area: what the labels, legend and description leave
        float pad = dp(8);
        float leftW = labelsWidth(axisLeft, leftLabels);
        float rightW = labelsWidth(axisRight, rightLabels);
        float xLabelH = 0;
        boolean xLabelsShown = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        if (xLabelsShown) {
            textPaint(xAxis);
            for (float v : xLabels)
                xLabelH = Math.max(xLabelH, rotatedHeight(xAxis.getFormattedLabel(v), xAxis.getLabelRotationAngle()));
            xLabelH += dp(4);
        }
        boolean bottomX = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float footerH = footerHeight();
        RectF content = viewPortHandler.getContentRect();
        content.set(pad + leftW, pad + (bottomX ? 0 : xLabelH),
                getWidth() - pad - rightW, getHeight() - pad - footerH - (bottomX ? xLabelH : 0));
        if (content.width() <= 0 || content.height() <= 0)
            return;
        pixelsPerX = content.width() / span;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGridAndLines(canvas, content, xLabels, leftLabels, rightLabels);

        canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restore();

        drawYLabels(canvas, axisLeft, leftLabels, content.left - dp(4), Paint.Align.RIGHT);
        drawYLabels(canvas, axisRight, rightLabels, content.right + dp(4), Paint.Align.LEFT);
        if (xLabelsShown) {
            textPaint(xAxis);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < xLabels.length; i++) {
                // the text of the label's value, drawn half a step on when labels are centred
                float at = xAxis.isCenterAxisLabelsEnabled() ? xAxis.mCenteredEntries[i] : xLabels[i];
                if (!inWindow(at))
                    continue;
                String text = xAxis.getFormattedLabel(xLabels[i]);
                float h = rotatedHeight(text, xAxis.getLabelRotationAngle());
                float cy = bottomX ? content.bottom + dp(4) + h / 2 : content.top - dp(4) - h / 2;
                canvas.save();
                canvas.translate(px(at), cy);
                canvas.rotate(xAxis.getLabelRotationAngle());
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(text, 0, -(fm.ascent + fm.descent) / 2, paint);
                canvas.restore();
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(dp(borderWidth));
            canvas.drawRect(content, paint);
        }
        drawFooter(canvas);
    }

    /** Smallest and largest x, then y, over all entries; null when there are none. */
    private float[] dataRange() {
        if (data == null)
            return null;
        float[] r = null;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (r == null)
                    r = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                r[0] = Math.min(r[0], e.getX());
                r[1] = Math.max(r[1], e.getX());
                r[2] = Math.min(r[2], e.getY());
                r[3] = Math.max(r[3], e.getY());
            }
        }
        return r;
    }

    private void textPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
    }

    private float labelsWidth(YAxis axis, float[] values) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return 0;
        textPaint(axis);
        float w = 0;
        for (float v : values)
            w = Math.max(w, paint.measureText(axis.getFormattedLabel(v)));
        return w + dp(6);
    }

    private float rotatedHeight(String text, float degrees) {
        double a = Math.toRadians(degrees);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float) (Math.abs(paint.measureText(text) * Math.sin(a)) + Math.abs((fm.descent - fm.ascent) * Math.cos(a)));
    }

    private void drawGridAndLines(Canvas canvas, RectF content, float[] xLabels, float[] leftLabels, float[] rightLabels) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled())
            for (float v : xLabels)
                canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight})
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled())
                for (float v : axis == axisLeft ? leftLabels : rightLabels)
                    canvas.drawLine(content.left, py(v), content.right, py(v), paint);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isEnabled())
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisRight.isEnabled())
            canvas.drawLine(content.right, content.top, content.right, content.bottom, paint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, float x, Paint.Align align) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
            return;
        textPaint(axis);
        paint.setTextAlign(align);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (float v : values)
            canvas.drawText(axis.getFormattedLabel(v), x, py(v) - (fm.ascent + fm.descent) / 2, paint);
    }

    private boolean descriptionShown() {
        return description != null && description.isEnabled() && description.getText() != null && !description.getText().isEmpty();
    }

    private float footerHeight() {
        float h = 0;
        if (legend.isEnabled()) {
            paint.setTextSize(dp(legend.getTextSize()));
            h = paint.getFontSpacing();
        }
        if (descriptionShown()) {
            paint.setTextSize(dp(description.getTextSize()));
            h = Math.max(h, paint.getFontSpacing());
        }
        return h > 0 ? h + dp(4) : 0;
    }

    /** The legend (a colour square and label per data set) at the bottom left, the description at the bottom right. */
    private void drawFooter(Canvas canvas) {
        float baseline = getHeight() - dp(8) - dp(2);
        paint.setStyle(Paint.Style.FILL);
        if (legend.isEnabled()) {
            paint.setTextSize(dp(legend.getTextSize()));
            paint.setTextAlign(Paint.Align.LEFT);
            float x = dp(8), box = dp(8);
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set.getLabel() == null)
                    continue;
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, paint);
                x += box + dp(4);
                paint.setColor(legend.getTextColor());
                canvas.drawText(set.getLabel(), x, baseline, paint);
                x += paint.measureText(set.getLabel()) + dp(12);
            }
        }
        if (descriptionShown()) {
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(description.getTextColor());
            canvas.drawText(description.getText(), getWidth() - dp(8), baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handles horizontal dragging only; MPAndroidChart's chart also zooms by pinching and
        // double tapping and highlights an entry when it is tapped, and this stub does none of
        // these.
        if (!dragXEnabled || !(windowLast > windowFirst) || pixelsPerX <= 0)
            return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                windowStart = Math.max(windowFirst, Math.min(windowLast, windowStart - (event.getX() - lastTouchX) / pixelsPerX));
                viewX = windowStart;
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
