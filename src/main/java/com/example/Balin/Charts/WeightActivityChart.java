/*
 * Shows the stored weight values as a line chart, with the stored dates as x-axis labels. onCreate
 * inflates the layout and calls init, which reads the weights and their dates from PrefManager
 * once, sets the floating button to open WeightActivity, then styles the chart, binds the data and
 * sets up the axes. dataValues gives weight i the x position i, and xVals gives date i as the
 * label at that position, so the two lists must line up by index. Pressing back goes to
 * HomeActivity instead of the previous screen.
 */
package com.example.Balin.Charts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.WeightActivity;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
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

import java.util.ArrayList;
import java.util.List;

public class WeightActivityChart extends AppCompatActivity {

    private FloatingActionButton fap;
    /**
     * Package-private rather than private. It is assigned in init, so every chart call needs init
     * to have run first.
     */
    LineChart chart;
    /**
     * Weights plotted as y values, one point per element and in list order. They are read only in
     * init.
     */
    private List<WeightModel> list;
    /**
     * Date labels for the x axis. Date i labels weight i, so both lists must be stored in the same
     * order and with the same length.
     */
    private List<WeightModelDate> dateList;
    private PrefManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_chart);
        init();
    }

    /**
     * Only onCreate calls this, so the chart is built once for each activity instance.
     */
    public void init(){
        chart = findViewById(R.id.WeightChart_Chart);
        manager = new PrefManager(WeightActivityChart.this);
        list = manager.GetWeightList();
        fap = findViewById(R.id.Chart_WFap);

        dateList = manager.GetWeightDateList();

        // The empty fallback lets dataValues call size() safely. dateList has no such fallback, so
        // if it is null, the catch below handles it.
        if (list == null) list = new ArrayList<>();


        // Opens WeightActivity on top of this screen without finishing it. When the user returns,
        // this instance does not reload its lists.
        fap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WeightActivityChart.this, WeightActivity.class));
            }
        });


        // Only NullPointerException is caught. If a step throws, the steps before it stay applied
        // and the steps after it are skipped.
        try{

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
            description.setText("وزن");                                                                                                                                                                                            // General Description  // Text
            description.setTextSize(12);                                                                                                                                                                                      // General Description  // Text Size
            chart.setDescription(description);                                                                                                                                                                                  // General Description




            // Chart Colors
            chart.setDrawGridBackground(true);                                                                                                                                                                                  // chart Colors        // background Color



            // Chart Values
            LineDataSet set1 = new LineDataSet(dataValues(), "وزن");                                                                                                                                                             // chart Values        // values ArrayList and Title Name
            // LineData takes a list of datasets; this chart has just the one line.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();                                                                                                                                                                           // chart Values        // bind to dataSet
            dataSets.add(set1);                                                                                                                                                                                                                         // chart Values        // DataSet
            LineData data = new LineData(dataSets);                                                                                                                                                                                                     // chart Values
            data.setValueFormatter(new WeightActivityChart.valueFormatter());                                                                                                                                                                                               // chart Values        // Unit Symbol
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

            // Only the left axis is shown, so the scale appears once.
            rAxis.setEnabled(false);                                                                                                                                                                                                                    // R Axis            // R Axis Enable OR Disable

            // The range is fixed at 0 to 140 and does not adapt to the data, so every visit shows
            // the same scale.
            lAxis.setAxisMinimum(0f);                                                                                                                                                                                                                   // L Axis            // L Axis Minimum
            lAxis.setAxisMaximum(140f);                                                                                                                                                                                                                 // L Axis            // L Axis Maximum


            // Binding Data to Chart
            chart.setData(data);                                                                                                                                                                                                                        // Binding Data to Chart
            chart.invalidate();                                                                                                                                                                                                                         // Binding Data to Chart


            // Formatting
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            // Labels sit directly under each point, so date i lines up with weight i.
            xAxis.setCenterAxisLabels(false);
            xAxis.setDrawGridLines(false);
            // The axis runs to the number of dates. With 2 dates, points go at 0 and 1 and the
            // axis ends at 2. A null dateList throws here, and the catch then skips the label,
            // position and rotation setup.
            xAxis.setAxisMaximum(dateList.size());

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // The label at x = i is the i-th date string from xVals.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals()));


            // Rotate
            xAxis.setLabelRotationAngle(-90f);

        } catch (NullPointerException e){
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
     * Uses the list index as x and getWeight() as y. For example, weights 70.5 and 71 become
     * points (0, 70.5) and (1, 71).
     */
    private ArrayList<Entry> dataValues() {
        ArrayList<Entry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataVals.add(new Entry(i, list.get(i).getWeight()));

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
     * getFormattedValue returns the float's string form followed by " Kg". For example, 72 gives
     * "72.0 Kg" and 70.5 gives "70.5 Kg".
     */
    private class valueFormatter extends ValueFormatter implements IValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            return value+" Kg";
        }
    }


    private class myAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(1, true);
            return "Test: " + value;
        }
    }
}
