// Stand-in for MPAndroidChart's AxisBase: an axis's range, label spacing, grid and label switches and formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() { };

    private ValueFormatter formatter;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean centerAxisLabels;
    private boolean customMin, customMax;
    private float axisMinimum, axisMaximum;
    private float spaceMin, spaceMax;

    /** The label values of the last drawing, and with centred labels where each is drawn. */
    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount;

    public void setValueFormatter(ValueFormatter formatter) {
        this.formatter = formatter;
    }

    /** The text drawn for an axis value, from the set formatter or else the plain number. */
    public String getFormattedLabel(float value) {
        return (formatter != null ? formatter : DEFAULT_FORMATTER).getFormattedValue(value, this);
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels are spread evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(1, Math.min(count, 25));
        forceLabelCount = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** Draws each label half a step after its value, in the middle of the step it starts: for bar groups a step wide. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    /** Room left before the smallest data value when no minimum is set, in axis units. */
    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    /** The axis start: the set minimum, or else the data's smallest value less the space. */
    public float resolveMin(float dataMin) {
        return customMin ? axisMinimum : dataMin - spaceMin;
    }

    public float resolveMax(float dataMax) {
        return customMax ? axisMaximum : dataMax + spaceMax;
    }

    /**
     * The values between min and max where labels and grid lines go: about the label count of them, a round step apart;
     * with centred labels one step more on the left, so each step holds a label. Kept in mEntries and mCenteredEntries.
     */
    public float[] labelValues(float min, float max) {
        float range = max - min;
        if (!(range > 0))
            return entries(new float[]{min}, 0f);
        if (forceLabelCount) {
            float[] values = new float[labelCount];
            float step = labelCount > 1 ? range / (labelCount - 1) : 0f;
            for (int i = 0; i < labelCount; i++)
                values[i] = min + i * step;
            return entries(values, step);
        }
        double raw = range / labelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / magnitude;
        double step = (norm > 7 ? 10 : norm > 3.5 ? 5 : norm > 1.5 ? 2 : 1) * magnitude;
        if (granularityEnabled && step < granularity)
            step = granularity;
        double first = Math.ceil(min / step) * step - (centerAxisLabels ? step : 0);
        int count = Math.max(0, (int) Math.floor((max - first) / step + 1e-4) + 1);
        float[] values = new float[count];
        for (int i = 0; i < count; i++)
            values[i] = (float) (first + i * step);
        return entries(values, (float) step);
    }

    private float[] entries(float[] values, float step) {
        mEntries = values;
        mEntryCount = values.length;
        mCenteredEntries = new float[values.length];
        for (int i = 0; i < values.length; i++)
            mCenteredEntries[i] = values[i] + step / 2f;
        return values;
    }
}
