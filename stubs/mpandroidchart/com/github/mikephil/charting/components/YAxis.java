// Stand-in for MPAndroidChart's YAxis: a value axis at the left or right edge of the plot.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
