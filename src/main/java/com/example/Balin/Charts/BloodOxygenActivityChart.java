/*
 * Draws stored blood oxygen readings as a line chart. init pulls a reading list and a separate
 * date list from PrefManager. dataValues plots reading i at x = i, and xVals supplies date i as
 * the label for that same index, so the two lists are paired by position. A floating button opens
 * the manual entry screen, and Back returns to HomeActivity.
 */
package com.example.Balin.Charts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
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

public class BloodOxygenActivityChart extends AppCompatActivity {

    private PrefManager manager;
    private List<BloodOxygenModel> list;
    private List<BloodOxygenModelDate> dateList;
    LineChart chart;
    private FloatingActionButton fap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen_chart);
        init();

        // list cannot be null here because init replaces a null list with an empty one.
        Log.d("main", "onCreate: " + list.size());

    }

    public void init() {
        chart = findViewById(R.id.BloodOxygenChart_Chart);
        manager = new PrefManager(this);
        fap = findViewById(R.id.Chart_BOFap);

        list = manager.GetBloodOxygenList();
        dateList = manager.GetBloodOxygenDateList();

        // Only list gets a default; dateList is used exactly as PrefManager returns it.
        if (list == null)
            list = new ArrayList<>();

        // If the button view is missing, setOnClickListener throws; the exception is printed and
        // setup carries on.
        try {
            fap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(BloodOxygenActivityChart.this, BloodOxygenActivity.class));
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // All chart calls share one try block, so a NullPointerException skips everything after
        // it. For example a null dateList fails at setAxisMaximum after setData has run, leaving
        // the line drawn without the date labels or the bottom position and rotation.
        try {
            chart.setNoDataText("هیچ داده ای وجود ندارد");
            chart.setNoDataTextColor(Color.BLACK);
            chart.setBorderColor(Color.BLACK);
            chart.setBorderWidth(1f);
            chart.setDrawBorders(true);

            Description description = new Description();
            description.setTextColor(Color.BLACK);
            description.setText("اکسیژن خون");
            description.setTextSize(12f);
            chart.setDescription(description);
            chart.setDrawGridBackground(true);

            LineDataSet lineDataSet1 = new LineDataSet(dataValues(), "اکسیژن خون");
            ArrayList<ILineDataSet> arrayList = new ArrayList<>();
            arrayList.add(lineDataSet1);
            LineData lineData = new LineData(arrayList);
            // Set on the LineData, so it applies to every data set in it.
            lineData.setValueFormatter(new valueFormatter());
            lineDataSet1.setLineWidth(2f);
            lineDataSet1.setColor(Color.parseColor("#8BA5E6"));
            lineDataSet1.setCircleRadius(5f);
            lineDataSet1.setCircleHoleRadius(2f);
            lineDataSet1.setCircleColor(Color.parseColor("#FF098078"));
            lineDataSet1.setValueTextSize(9f);
            XAxis xAxis = chart.getXAxis();
            YAxis rightYaxis = chart.getAxisRight();
            YAxis leftYaxis = chart.getAxisLeft();
            rightYaxis.setEnabled(false);
            xAxis.setEnabled(true);
            // A fixed range that does not grow with the data.
            leftYaxis.setAxisMinimum(50f);
            leftYaxis.setAxisMaximum(150f);
            chart.setData(lineData);
            chart.invalidate();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            xAxis.setCenterAxisLabels(false);
            xAxis.setDrawGridLines(false);
            // With n dates the axis maximum is n while points sit at 0 to n − 1; three dates give
            // points at 0, 1, 2 and a maximum of 3.
            xAxis.setAxisMaximum(dateList.size());
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Label i on the axis is xVals().get(i); granularity 1 keeps labels on whole indexes
            // so each one lines up with a point.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals()));
            xAxis.setLabelRotationAngle(-90);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * One label per stored date, in stored order.
     */
    private ArrayList<String> xVals() {
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            xVals.add(dateList.get(i).getDate());
        }
        return xVals;
    }

    /**
     * x is the list position, not a time value, so points are evenly spaced whatever the dates.
     */
    private ArrayList<Entry> dataValues() {
        ArrayList<Entry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataVals.add(new Entry(i, list.get(i).getBloodOxygen()));
        }
        return dataVals;
    }

    /**
     * Prints each axis value as "Test: " plus the number and forces the axis down to a single
     * label.
     */
    private class myAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(1, true);
            return "Test: " + value;
        }
    }

    /**
     * Labels each point with its value followed by " %", e.g. 97.0 becomes "97.0 %".
     */
    private class valueFormatter extends ValueFormatter implements IValueFormatter {


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + " %";
        }
    }


    @Override
    public void onBackPressed() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomeActivity is already in the task, the activities
        // above it are closed rather than another copy being stacked on top.
        Intent i = new Intent(this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
