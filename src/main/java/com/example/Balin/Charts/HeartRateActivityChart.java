/*
 * Shows the stored heart rate readings as a line chart, with the stored dates as x-axis labels.
 * onCreate inflates the layout and calls init, which reads the readings and their dates from
 * PrefManager once, sets the floating button to open HeartRateActivity, then styles the chart,
 * binds the data and sets up the axes. dataValues gives reading i the x position i, and xVals
 * gives date i as the label at that position, so the two lists are matched only by index. Pressing
 * back goes to HomeActivity instead of the previous screen.
 */
package com.example.Balin.Charts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.HeartRateActivity;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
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
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class HeartRateActivityChart extends AppCompatActivity {

    /**
     * Package-private rather than private. It is assigned in init, so every chart call needs init
     * to have run first.
     */
    LineChart chart;
    private FloatingActionButton fap;
    private PrefManager manager;

    /**
     * Date labels for the x axis. Date i labels reading i in list, so both lists must be stored in
     * the same order and with the same length.
     */
    private List<HeartRateModelDate> dateList;
    /**
     * Readings plotted as y values, one point per element and in list order. They are loaded only
     * in init.
     */
    private List<HeartRateModel> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_chart);
        init();
    }

    /**
     * Only onCreate calls this, so the data is read and the chart is built once for each activity
     * instance.
     */
    public void init(){
        chart = findViewById(R.id.HeartRateChart_Chart);
        manager = new PrefManager(this);
        fap = findViewById(R.id.Chart_HRFap);

        list = manager.GetHeartRateList();
        dateList = manager.GetHeartRateModelDateList();
        // The empty fallback lets dataValues call size() safely. dateList has no such fallback, so
        // if it is null, the catch below handles it.
        if (list == null) list = new ArrayList<>();


        // Opens HeartRateActivity on top of this screen without finishing it. When the user comes
        // back, this instance does not reload its lists.
        fap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HeartRateActivityChart.this, HeartRateActivity.class));
            }
        });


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
            description.setText("ضربان قلب");                                                                                                                                                                                      // General Description  // Text
            description.setTextSize(12);                                                                                                                                                                                      // General Description  // Text Size
            chart.setDescription(description);                                                                                                                                                                                  // General Description




            // Chart Colors
            chart.setDrawGridBackground(true);                                                                                                                                                                                  // chart Colors        // background Color



            // Chart Values
            LineDataSet set1 = new LineDataSet(dataValues(), "ضربان قلب");                                                                                                                                                             // chart Values        // values ArrayList and Title Name
            // LineData takes a list of datasets; this chart has just the one line.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();                                                                                                                                                                           // chart Values        // bind to dataSet
            dataSets.add(set1);                                                                                                                                                                                                                         // chart Values        // DataSet
            LineData data = new LineData(dataSets);                                                                                                                                                                                                     // chart Values
            data.setValueFormatter(new valueFormatter());                                                                                                                                                                                               // chart Values        // Unit Symbol
            set1.setLineWidth(2f);                                                                                                                                                                                                  // chart Values        // Line width of chart
            set1.setColor(Color.parseColor("#8BA5E6"));                                                                                                                                                                             // chart Values        // Line Color of chart
            set1.setCircleRadius(5f);                                                                                                                                                                                               // chart Values        // Circle Radius of chart
            set1.setCircleHoleRadius(2f);                                                                                                                                                                                           // chart Values        // Hole Circle Radius of chart
            set1.setCircleColor(Color.parseColor("#FF098078"));                                                                                                                                                                     // chart Values        // Circle Color of chart
            set1.setValueTextSize(9f);                                                                                                                                                                                              // chart Values        // Text size of chart Values


            // Initialize Lines
            XAxis xAxis = chart.getXAxis();                                                                                                                                                                                                             // initialize X Axis
            YAxis rAxis = chart.getAxisRight();                                                                                                                                                                                                         // initialize R Axis
            YAxis lAxis = chart.getAxisLeft();                                                                                                                                                                                                          // initialize L Axis
            xAxis.setValueFormatter(new HeartRateActivityChart.myAxisValueFormatter());                                                                                                                                                                                        // initialize X Axis // CUSTOM ONE OR DEFAULT

            // Only the left axis is shown, so the scale appears once.
            rAxis.setEnabled(false);                                                                                                                                                                                                                    // R Axis            // R Axis Enable OR Disable

            // The range is fixed at 0 to 300 and does not adapt to the data, so every visit shows
            // the same scale.
            lAxis.setAxisMinimum(0f);                                                                                                                                                                                                                   // L Axis            // L Axis Minimum
            lAxis.setAxisMaximum(300f);                                                                                                                                                                                                                 // L Axis            // L Axis Maximum


            // Binding Data to Chart
            chart.setData(data);                                                                                                                                                                                                                        // Binding Data to Chart
            chart.invalidate();                                                                                                                                                                                                                         // Binding Data to Chart


            // Formatting
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            // Labels sit directly under each point, so date i lines up with reading i.
            xAxis.setCenterAxisLabels(false);
            xAxis.setDrawGridLines(false);
            // The axis runs to the number of dates. With 4 dates, points go at 0 to 3 and the axis
            // ends at 4. A null dateList throws here, and the catch then skips the label, position
            // and rotation setup.
            xAxis.setAxisMaximum(dateList.size());

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Replaces the formatter set earlier on this axis, so the label at x = i is the i-th
            // date string from xVals.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals()));


            // Rotate
            xAxis.setLabelRotationAngle(-90f);


        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies getDate() from each date model in list order. The index of each string is the x
     * position it labels.
     */
    private ArrayList<String> xVals(){
        ArrayList<String> xVals = new ArrayList<>();
        for(int i = 0; i < dateList.size(); i++){
            xVals.add(dateList.get(i).getDate());
        }
        return xVals;
    }


    /**
     * Uses the list index as x and getHeartRate() as y. For example, readings 72 and 80 become
     * points (0, 72) and (1, 80).
     */
    private ArrayList<Entry> dataValues() {
        ArrayList<Entry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataVals.add(new Entry(i, list.get(i).getHeartRate()));

        }
        return dataVals;
    }    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * getFormattedValue returns the float's string form followed by " P/m". For example, 72 gives
     * "72.0 P/m", because a whole-number float still prints ".0".
     */
    private class valueFormatter extends ValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value+" P/m";
        }
    }

    /**
     * Each call resets the axis label count to one, forced, and returns "Test: " followed by the
     * raw x value, for example "Test: 1.0".
     */
    private class myAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter{
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(1, true);
            return "Test: " + value;
        }
    }
}
