/*
 * Draws stored blood pressure readings as a grouped bar chart, with a systolic and a diastolic bar
 * for each reading. Both series come from the same PrefManager list, so reading i feeds bar pair
 * i, and date i from a separate date list labels that pair. groupBars lays the pairs out so pair i
 * fills x = i to i + 1, and centred axis labels put each date under its pair. A floating button
 * opens the manual entry screen.
 */
package com.example.Balin.Charts;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.ManualDetails.BloodPressureActivity;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.R;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class BloodPressureActivityChart extends AppCompatActivity {

    private PrefManager manager;
    private BarChart chart;
    private List<BloodPressureModel> list;
    private List<BloodPressureModelDate> dateList;
    private FloatingActionButton fap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_chart);
        init();
    }

    public void init() {
        chart = findViewById(R.id.BloodPressureChart_Chart);
        manager = new PrefManager(this);
        fap = findViewById(R.id.Chart_BPFap);

        list = manager.GetBloodPressureList();
        dateList = manager.GetBloodPressureDateList();
        // Only list gets a default. A null dateList throws inside the try block below after the
        // bars are set and grouped, so the chart appears without its date labels.
        if (list == null)
            list = new ArrayList<>();

        fap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BloodPressureActivityChart.this, BloodPressureActivity.class));
            }
        });

        try {
            BarDataSet set1 = new BarDataSet(dataValuesSystolic(), "سیستولیک");

            BarDataSet set2 = new BarDataSet(dataValuesDiastolic(), "دیاستولیک");


            set1.setColor(Color.parseColor("#8BA5E6"));
            set2.setColor(Color.parseColor("#E68B8B"));

            // Data set order fixes the order inside each group: systolic bar first, diastolic
            // second.
            BarData barData = new BarData(set1, set2);

            XAxis xAxis = chart.getXAxis();
            YAxis rightYaxis = chart.getAxisRight();
            YAxis leftYaxis = chart.getAxisLeft();
            rightYaxis.setEnabled(false);

            leftYaxis.setAxisMinimum(0f);
            leftYaxis.setAxisMaximum(240f);
            Description description = new Description();
            description.setTextColor(Color.BLACK);
            description.setText("فشار خون");
            description.setTextSize(12f);
            chart.setDescription(description);
            chart.setDrawGridBackground(true);

            chart.setData(barData);
            chart.setDragEnabled(true);
            // Shows at most 8 x units, which with a group width of 1 is 8 reading pairs; with
            // more, the user drags to scroll.
            chart.setVisibleXRangeMaximum(8);

            float barWidth = 0.08f;
            float barSpace = 0.02f;
            // 2 * (0.08 + 0.02) + 0.8 = 1: group i spans i to i + 1, under its centred date label
            float groupSpace = 0.8f;

            // Must be set before the group width is computed and before groupBars, since both use
            // the bar width.
            barData.setBarWidth(barWidth);


            chart.getXAxis().setAxisMinimum(0);
            // With the group width of 1 this maximum comes to 15; the later
            // setAxisMaximum(dateList.size()) replaces it.
            chart.getXAxis().setAxisMaximum(0 + chart.getBarData().getGroupWidth(groupSpace, barSpace) * 15);
            chart.getAxisLeft().setAxisMinimum(0);
            // Starts group 0 at x = 0 and shifts each set's bars sideways so the two bars of a
            // reading sit side by side instead of overlapping; it needs the data already set on
            // the chart.
            chart.groupBars(0, groupSpace, barSpace);
            chart.getXAxis().setTextSize(8);
            chart.getBarData().setValueTextSize(10f);
            chart.invalidate();

            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);

            // Each label is drawn at the middle of its unit, x = i + 0.5, which is the middle of
            // group i.
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            // Replaces the earlier maximum: with n dates the axis ends at n, the right edge of
            // group n − 1.
            xAxis.setAxisMaximum(dateList.size());
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals()));
            xAxis.setLabelRotationAngle(-90);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private ArrayList<String> xVals() {
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            xVals.add(dateList.get(i).getDate());
        }
        return xVals;
    }

    /**
     * Reading i starts at x = i; groupBars then moves it to its slot within group i.
     */
    private ArrayList<BarEntry> dataValuesSystolic() {
        ArrayList<BarEntry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataVals.add(new BarEntry(i, list.get(i).getSystolic()));
        }
        return dataVals;
    }

    private ArrayList<BarEntry> dataValuesDiastolic() {
        ArrayList<BarEntry> dataVals = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            dataVals.add(new BarEntry(i, list.get(i).getDiastolic()));
        }
        return dataVals;
    }
}
