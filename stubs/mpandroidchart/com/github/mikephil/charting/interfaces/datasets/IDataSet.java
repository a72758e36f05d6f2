// Stand-in for MPAndroidChart's IDataSet: what a chart reads from any data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    void setValueTextSize(float sizeDp);

    int getValueTextColor();

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);
}
