/*
 * Shows the stored BMI values as a line chart with no x-axis labels. onCreate inflates the layout
 * and calls init, which sets the floating button to open BmiActivity, reads the BMI list from
 * PrefManager once, then styles the chart and binds the data. dataValues gives each value a point
 * whose x is its list index, after shortening the value's text form to at most four characters.
 * Pressing back goes to HomeActivity instead of the previous screen.
 */
package com.example.Balin.Charts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.BmiActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class BmiActivityChart extends AppCompatActivity {

    /**
     * Package-private rather than private, but only this class's own code uses it here.
     */
    LineChart chart;
    private FloatingActionButton fap;
    private PrefManager manager;
    /**
     * BMI values to plot, one point per element and in list order. They are read only in init, so
     * the chart stays the same while this screen is open.
     */
    private List<BMIModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi_chart);
        init();
    }


    /**
     * Only onCreate calls this, so the chart is built once for each activity instance.
     */
    public void init() {
        chart = findViewById(R.id.BmiChart_Chart);
        manager = new PrefManager(this);
        fap = findViewById(R.id.Chart_BmFap);
        // Opens BmiActivity on top of this screen without finishing it. When the user returns,
        // this instance is shown again without reloading the list.
        fap.setOnClickListener(v -> startActivity(new Intent(BmiActivityChart.this, BmiActivity.class)));

        // There is no date list here, so points are placed only by their position in this list.
        list = manager.GetBmiList();

        // The empty fallback lets dataValues call size() without a null check. An empty list gives
        // a dataset with no points.
        if (list == null)
            list = new ArrayList<>();


        // Only NullPointerException is caught. If a step throws, the steps before it stay applied
        // and the steps after it are skipped.
        try {

            // No Data Text
            chart.setNoDataText("هیچ داده ای وجود ندارد");
            chart.setNoDataTextColor(Color.BLACK);


            // Chart border
            chart.setBorderColor(Color.BLACK);                                                                                                                                                                                      // Chart border     // border color
            chart.setBorderWidth(1f);                                                                                                                                                                                                  // Chart border     // border width
            chart.setDrawBorders(true);                                                                                                                                                                                                // Chart border     // border (on OR off)


            // General Description
            Description description = new Description();                                                                                                                                                                         // General Description
            description.setTextColor(Color.BLACK);                                                                                                                                                                              // General Description  // Text Color
            description.setText("BMI");                                                                                                                                                                                           // General Description  // Text
            description.setTextSize(12);                                                                                                                                                                                      // General Description  // Text Size
            chart.setDescription(description);                                                                                                                                                                                  // General Description



            // Chart Colors
            chart.setDrawGridBackground(true);                                                                                                                                                                                  // chart Colors        // background Color



            // Chart Values
            LineDataSet set1 = new LineDataSet(dataValues(), "BMI");                                                                                                                                                             // chart Values        // values ArrayList and Title Name
            // LineData takes a list of datasets; this chart has just the one line.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();                                                                                                                                                                           // chart Values        // bind to dataSet
            dataSets.add(set1);                                                                                                                                                                                                                         // chart Values        // DataSet
            LineData data = new LineData(dataSets);                                                                                                                                                                                                     // chart Values
            // Every point label gets the " kg/m²" suffix from the formatter below.
            data.setValueFormatter(new valueFormatter());                                                                                                                                                                                               // chart Values        // Unit Symbol
            set1.setLineWidth(2f);                                                                                                                                                                                                  // chart Values        // Line width of chart
            set1.setColor(Color.parseColor("#8BA5E6"));                                                                                                                                                                             // chart Values        // Line Color of chart
            set1.setCircleRadius(5f);                                                                                                                                                                                               // chart Values        // Circle Radius of chart
            set1.setCircleHoleRadius(2f);                                                                                                                                                                                           // chart Values        // Hole Circle Radius of chart
            set1.setCircleColor(Color.parseColor("#FF098078"));                                                                                                                                                                     // chart Values        // Circle Color of chart
            set1.setValueTextSize(9f);                                                                                                                                                                                              // chart Values        // Text size of chart Values


            // Initialize Lines
            XAxis xAxis = chart.getXAxis();                                                                                                                                                                                                             // initialize X Axis
            // The right axis is fetched here and disabled below, leaving the left axis as the only
            // scale.
            YAxis rAxis = chart.getAxisRight();                                                                                                                                                                                                         // initialize R Axis
            YAxis lAxis = chart.getAxisLeft();                                                                                                                                                                                                          // initialize L Axis
            xAxis.setValueFormatter(new BmiActivityChart.myAxisValueFormatter());                                                                                                                                                                                        // initialize X Axis // CUSTOM ONE OR DEFAULT

            rAxis.setEnabled(false);
            // With the x axis disabled, no x labels or x axis line are drawn. The points still sit
            // at their list index.
            xAxis.setEnabled(false);                                                                                                                                                                                                                    // X Axis            // xlab Enable OR Disable


            // The range is fixed at 0 to 140 and does not adapt to the data, so every visit shows
            // the same scale.
            lAxis.setAxisMinimum(0f);                                                                                                                                                                                                                   // L Axis            // L Axis Minimum
            lAxis.setAxisMaximum(140f);                                                                                                                                                                                                                 // L Axis            // L Axis Maximum


            // Binding Data to Chart
            chart.setData(data);                                                                                                                                                                                                                        // Binding Data to Chart
            chart.invalidate();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the list index as x and the shortened BMI as y. For example, 24.0 and 22.456 become (0,
     * 24.0) and (1, 22.4).
     */
    private ArrayList<Entry> dataValues() {
        ArrayList<Entry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Float.valueOf works whether getBmi returns a primitive or a boxed value, and
            // toString gives the decimal text that is shortened below.
            String value = Float.valueOf(list.get(i).getBmi()).toString();
            // Keeps the first four characters, or all of a shorter form such as "9.5". That is one
            // decimal place for one- and two-digit values and none for three-digit values.
            value = value.substring(0, Math.min(4, value.length()));
            // The shortening drops digits without rounding, so 22.49 becomes 22.4, not 22.5. A
            // three-digit value leaves a trailing dot, as in "123.", which parseFloat still reads
            // as 123.0.
            dataVals.add(new Entry(i, Float.parseFloat(value)));
        }
        return dataVals;
    }

    /**
     * Back goes to HomeActivity. CLEAR_TOP removes the activities stacked above it if it is
     * already in the task, and finish() removes this screen as well.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Point labels show the value followed by " kg/m²". For example, 22.5 becomes "22.5 kg/m²".
     */
    private class valueFormatter extends ValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return value + " kg/m²";
        }
    }


    /**
     * Each call resets the axis label count to one, forced, and returns "Test: " followed by the
     * raw x value, for example "Test: 3.0".
     */
    private class myAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(1, true);
            return "Test: " + value;
        }
    }
}
