/*
 * Shows a recorded 12-lead ECG, received through the starting intent, on twelve MPAndroidChart
 * line charts. onCreate reads the sample lists plus name, pulse and age, shows the name and pulse,
 * and wires a button that sends the same extras to ECGMainActivitySavePDF. It then calls
 * configureLineChart. That method labels each chart, turns each channel into entries through
 * fillEntryByValue, and builds and styles one dataset per chart. It ends with setLineChartData,
 * which refreshes every chart and limits each to a draggable window 6.4 x units wide.
 */
package com.example.Balin.AutomaticDetails;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.io.File;
import java.util.ArrayList;

/**
 * Twelve chart, LineData and LineDataSet fields run in parallel: chart n is bound to lineDatan and
 * shows channelnDataset, which is built from channel list n-1 of the received data.
 */
public class ECGMainActivityLoad extends AppCompatActivity {
    private LineChart lineChart1;
    private LineChart lineChart2;
    private LineChart lineChart3;
    private LineChart lineChart4;
    private LineChart lineChart5;
    private LineChart lineChart6;
    private LineChart lineChart7;
    private LineChart lineChart8;
    private LineChart lineChart9;
    private LineChart lineChart10;
    private LineChart lineChart11;
    private LineChart lineChart12;

    TextView txtPDF1, textPDF, textStart, textHistory;

    /**
     * Created empty and attached to their charts in configureLineChart before any dataset exists,
     * so the charts must be told of the later additions; setLineChartData does that.
     */
    LineData lineData1 = new LineData();
    LineData lineData2 = new LineData();
    LineData lineData3 = new LineData();
    LineData lineData4 = new LineData();
    LineData lineData5 = new LineData();
    LineData lineData6 = new LineData();
    LineData lineData7 = new LineData();
    LineData lineData8 = new LineData();
    LineData lineData9 = new LineData();
    LineData lineData10 = new LineData();
    LineData lineData11 = new LineData();
    LineData lineData12 = new LineData();

    LineDataSet channel1Dataset;
    LineDataSet channel2Dataset;
    LineDataSet channel3Dataset;
    LineDataSet channel4Dataset;
    LineDataSet channel5Dataset;
    LineDataSet channel6Dataset;
    LineDataSet channel7Dataset;
    LineDataSet channel8Dataset;
    LineDataSet channel9Dataset;
    LineDataSet channel10Dataset;
    LineDataSet channel11Dataset;
    LineDataSet channel12Dataset;

    /**
     * Raw samples as received, one inner list per channel in the sender's order;
     * configureLineChart reads indexes 0 to 11, so at least twelve lists are needed.
     */
    ArrayList<ArrayList<Float>> allDataFloat;
    /**
     * Entry lists built from allDataFloat with matching indexes; cleared at the start of each
     * rebuild so a repeated call does not append a second copy.
     */
    ArrayList<ArrayList<Entry>> allData = new ArrayList<>();
    /**
     * Name and pulse are displayed, and all three strings are passed unchanged to the PDF screen.
     */
    String name,pulse,age;

    File directoryDefault;
    /**
     * Current x position that startTimer feeds to the first chart, advanced per tick and reset to
     * 0 when a timer finishes.
     */
    int scrollX = 0;
    /**
     * Samples per x unit: fillEntryByValue divides each sample index by this, so sample 250 lands
     * at x = 1.0 and sample 1600 at x = 6.4, the width of the visible window.
     */
    float freq = 250 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgactivity_main_load);

        Intent intent = getIntent();
        // The cast is unchecked, so the lists stored under "data" are taken as lists of Float as
        // they are; a missing extra leaves allDataFloat null, and configureLineChart then throws
        // at allDataFloat.size().
        allDataFloat = (ArrayList<ArrayList<Float>>) intent.getSerializableExtra("data");
        name = getIntent().getStringExtra("name");
        pulse = getIntent().getStringExtra("pulse");
        age = getIntent().getStringExtra("age");

        TextView textNamePulse = (TextView) findViewById(R.id.textNamePulse);
        // The name goes on the first line and a fixed label plus the pulse string on the second; a
        // missing extra shows as the text null through string concatenation.
        String namePulse = name + "\nضربان " + pulse ;
        textNamePulse.setText(namePulse);

        // Every one of the twelve ids must exist in ecgactivity_main_load, or the later calls on
        // that chart throw on a null view.
        lineChart1 = (LineChart) findViewById(R.id.activity_main_linechart1);
        lineChart2 = (LineChart) findViewById(R.id.activity_main_linechart2);
        lineChart3 = (LineChart) findViewById(R.id.activity_main_linechart3);
        lineChart4 = (LineChart) findViewById(R.id.activity_main_linechart4);
        lineChart5 = (LineChart) findViewById(R.id.activity_main_linechart5);
        lineChart6 = (LineChart) findViewById(R.id.activity_main_linechart6);
        lineChart7 = (LineChart) findViewById(R.id.activity_main_linechart7);
        lineChart8 = (LineChart) findViewById(R.id.activity_main_linechart8);
        lineChart9 = (LineChart) findViewById(R.id.activity_main_linechart9);
        lineChart10 = (LineChart) findViewById(R.id.activity_main_linechart10);
        lineChart11 = (LineChart) findViewById(R.id.activity_main_linechart11);
        lineChart12 = (LineChart) findViewById(R.id.activity_main_linechart12);


        // Opens ECGMainActivitySavePDF with the same four extras this activity received, passing
        // the raw float lists rather than the entry lists built for the charts.
        textPDF = findViewById(R.id.textPDF);
        textPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ECGMainActivityLoad.this, ECGMainActivitySavePDF.class);
                intent.putExtra("data", allDataFloat);
                intent.putExtra("name", name);
                intent.putExtra("age",age);
                intent.putExtra("pulse",pulse);
                ECGMainActivityLoad.this.startActivity(intent);
            }
        });
        // Runs last in onCreate because it needs both the chart views and allDataFloat assigned
        // above.
        configureLineChart();

    }

    /**
     * Binds each chart to its label and LineData, converts the raw channels to entries, creates
     * one dataset per chart, styles it, and ends by calling setLineChartData to refresh and size
     * the views.
     */
    private void configureLineChart() {

        /*****************************************LineChart_1*************************************************************/
        Description description1 = new Description();
        description1.setText("V6");
        description1.setTextSize(12f);
        lineChart1.setDescription(description1);
        // setData runs while lineData1 is still empty; the dataset is added to this same object
        // later, so the chart sees it only after the notify calls in setLineChartData.
        lineChart1.setData(lineData1);
        /*****************************************LineChart_2*************************************************************/
        Description description2 = new Description();
        description2.setText("I");
        description2.setTextSize(12f);
        lineChart2.setDescription(description2);
        lineChart2.setData(lineData2);

        /*****************************************LineChart_3*************************************************************/
        Description description3 = new Description();
        description3.setText("II");
        description3.setTextSize(12f);
        lineChart3.setDescription(description3);
        lineChart3.setData(lineData3);

        /*****************************************LineChart_4*************************************************************/
        Description description4 = new Description();
        description4.setText("V2");
        description4.setTextSize(12f);
        lineChart4.setDescription(description4);
        lineChart4.setData(lineData4);

        /*****************************************LineChart_5*************************************************************/
        Description description5 = new Description();
        description5.setText("V3");
        description5.setTextSize(12f);
        lineChart5.setDescription(description5);
        lineChart5.setData(lineData5);

        /*****************************************LineChart_6*************************************************************/
        Description description6 = new Description();
        description6.setText("V4");
        description6.setTextSize(12f);
        lineChart6.setDescription(description6);
        lineChart6.setData(lineData6);

        /*****************************************LineChart_7*************************************************************/
        Description description7 = new Description();
        description7.setText("V5");
        description7.setTextSize(12f);
        lineChart7.setDescription(description7);
        lineChart7.setData(lineData7);

        /*****************************************LineChart_8*************************************************************/
        Description description8 = new Description();
        description8.setText("V1");
        description8.setTextSize(12f);
        lineChart8.setDescription(description8);
        lineChart8.setData(lineData8);

        /*****************************************LineChart_9*************************************************************/
        Description description9 = new Description();
        description9.setText("III");
        description9.setTextSize(12f);
        lineChart9.setDescription(description9);
        lineChart9.setData(lineData9);

        /*****************************************LineChart_10*************************************************************/
        Description description10 = new Description();
        description10.setText("aVR");
        description10.setTextSize(12f);
        lineChart10.setDescription(description10);
        lineChart10.setData(lineData10);

        /*****************************************LineChart_11*************************************************************/
        Description description11 = new Description();
        description11.setText("aVL");
        description11.setTextSize(12f);
        lineChart11.setDescription(description11);
        lineChart11.setData(lineData11);

        /*****************************************LineChart_12*************************************************************/
        Description description12 = new Description();
        description12.setText("aVF");
        description12.setTextSize(12f);
        lineChart12.setDescription(description12);
        lineChart12.setData(lineData12);

        // Rebuilds allData in channel order so index i matches index i of allDataFloat; channels
        // past the twelfth are converted but not shown on any chart.
        allData.clear();
        for (int loop = 0; loop < allDataFloat.size(); loop++) {
            allData.add(fillEntryByValue(allDataFloat.get(loop)));
        }

        // ArrayList.get throws IndexOutOfBoundsException if fewer than twelve channels arrived.
        // Every dataset gets the legend label I, whatever lead its chart shows.
        channel1Dataset = new LineDataSet(allData.get(0), "I");
        channel2Dataset = new LineDataSet(allData.get(1), "I");
        channel3Dataset = new LineDataSet(allData.get(2), "I");
        channel4Dataset = new LineDataSet(allData.get(3), "I");
        channel5Dataset = new LineDataSet(allData.get(4), "I");
        channel6Dataset = new LineDataSet(allData.get(5), "I");
        channel7Dataset = new LineDataSet(allData.get(6), "I");
        channel8Dataset = new LineDataSet(allData.get(7), "I");
        channel9Dataset = new LineDataSet(allData.get(8), "I");
        channel10Dataset = new LineDataSet(allData.get(9), "I");
        channel11Dataset = new LineDataSet(allData.get(10), "I");
        channel12Dataset = new LineDataSet(allData.get(11), "I");

        // Each block adds the dataset to its chart's LineData and styles it identically: no
        // circles or value labels, line width 2, red.
        lineData1.addDataSet(channel1Dataset);
        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2);
        channel1Dataset.setColor(Color.RED);
        channel1Dataset.setCircleColor(Color.RED);

        lineData2.addDataSet(channel2Dataset);
        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2);
        channel2Dataset.setColor(Color.RED);
        channel2Dataset.setCircleColor(Color.RED);

        lineData3.addDataSet(channel3Dataset);
        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2);
        channel3Dataset.setColor(Color.RED);
        channel3Dataset.setCircleColor(Color.RED);

        lineData4.addDataSet(channel4Dataset);
        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2);
        channel4Dataset.setColor(Color.RED);
        channel4Dataset.setCircleColor(Color.RED);

        lineData5.addDataSet(channel5Dataset);
        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2);
        channel5Dataset.setColor(Color.RED);
        channel5Dataset.setCircleColor(Color.RED);

        lineData6.addDataSet(channel6Dataset);
        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2);
        channel6Dataset.setColor(Color.RED);
        channel6Dataset.setCircleColor(Color.RED);

        lineData7.addDataSet(channel7Dataset);
        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2);
        channel7Dataset.setColor(Color.RED);
        channel7Dataset.setCircleColor(Color.RED);

        lineData8.addDataSet(channel8Dataset);
        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2);
        channel8Dataset.setColor(Color.RED);
        channel8Dataset.setCircleColor(Color.RED);

        lineData9.addDataSet(channel9Dataset);
        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2);
        channel9Dataset.setColor(Color.RED);
        channel9Dataset.setCircleColor(Color.RED);

        lineData10.addDataSet(channel10Dataset);
        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2);
        channel10Dataset.setColor(Color.RED);
        channel10Dataset.setCircleColor(Color.RED);

        lineData11.addDataSet(channel11Dataset);
        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2);
        channel11Dataset.setColor(Color.RED);
        channel11Dataset.setCircleColor(Color.RED);

        lineData12.addDataSet(channel12Dataset);
        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2);
        channel12Dataset.setColor(Color.RED);
        channel12Dataset.setCircleColor(Color.RED);

        setLineChartData();
    }

    /**
     * Maps sample i to Entry(i / freq, value); the int is promoted to float, so with freq 250
     * index 125 gives x = 0.5 rather than 0. An empty channel gives an empty list and a chart with
     * no line.
     */
    private ArrayList<Entry> fillEntryByValue(ArrayList<Float> inputData) {
        ArrayList<Entry> entries = new ArrayList<>();
        for (int loop = 0; loop < inputData.size(); loop++) {
            entries.add(new Entry(loop / freq, inputData.get(loop)));
        }

        return entries;
    }

    /**
     * Each chart goes through the same sequence: refresh dataset bounds, then LineData totals,
     * then the chart's axes, then redraw, and only then set dragging and the visible range.
     * MPAndroidChart expects visible-range calls after data is set.
     */
    private void setLineChartData() {
        /***************************************chart_1**********************************************************************/
        channel1Dataset.notifyDataSetChanged();
        // Needed because entries were added after setData; without the dataset and LineData
        // recalculation the axes keep the empty-data bounds.
        lineData1.notifyDataChanged();
        lineChart1.notifyDataSetChanged();
        // Schedules a redraw with the refreshed data.
        lineChart1.invalidate();
        // Dragging along x is how samples beyond the 6.4-unit window come into view.
        lineChart1.setDragXEnabled(true);
        // Caps the viewport at 6.4 x units, 1600 samples at freq 250, while the minimum of 0
        // places no lower limit on zooming in.
        lineChart1.setVisibleXRange(0, 6.4f);
        lineChart1.animate();

        /***************************************chart_2**********************************************************************/
        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();
        lineChart2.notifyDataSetChanged();
        lineChart2.invalidate();
        lineChart2.setDragXEnabled(true);
        lineChart2.setVisibleXRange(0, 6.4f);
        lineChart2.animate();

        /***************************************chart_3**********************************************************************/
        channel3Dataset.notifyDataSetChanged();
        lineData3.notifyDataChanged();
        lineChart3.notifyDataSetChanged();
        lineChart3.invalidate();
        lineChart3.setDragXEnabled(true);
        lineChart3.setVisibleXRange(0, 6.4f);
        lineChart3.animate();

        /***************************************chart_4**********************************************************************/
        channel4Dataset.notifyDataSetChanged();
        lineData4.notifyDataChanged();
        lineChart4.notifyDataSetChanged();
        lineChart4.invalidate();
        lineChart4.setDragXEnabled(true);
        lineChart4.setVisibleXRange(0, 6.4f);
        lineChart4.animate();

        /***************************************chart_5**********************************************************************/
        channel5Dataset.notifyDataSetChanged();
        lineData5.notifyDataChanged();
        lineChart5.notifyDataSetChanged();
        lineChart5.invalidate();
        lineChart5.setDragXEnabled(true);
        lineChart5.setVisibleXRange(0, 6.4f);
        lineChart5.animate();

        /***************************************chart_6**********************************************************************/
        channel6Dataset.notifyDataSetChanged();
        lineData6.notifyDataChanged();
        lineChart6.notifyDataSetChanged();
        lineChart6.invalidate();
        lineChart6.setDragXEnabled(true);
        lineChart6.setVisibleXRange(0, 6.4f);
        lineChart6.animate();

        /***************************************chart_7**********************************************************************/
        channel7Dataset.notifyDataSetChanged();
        lineData7.notifyDataChanged();
        lineChart7.notifyDataSetChanged();
        lineChart7.invalidate();
        lineChart7.setDragXEnabled(true);
        lineChart7.setVisibleXRange(0, 6.4f);
        lineChart7.animate();

        /***************************************chart_8**********************************************************************/
        channel8Dataset.notifyDataSetChanged();
        lineData8.notifyDataChanged();
        lineChart8.notifyDataSetChanged();
        lineChart8.invalidate();
        lineChart8.setDragXEnabled(true);
        lineChart8.setVisibleXRange(0, 6.4f);
        lineChart8.animate();

        /***************************************chart_9**********************************************************************/
        channel9Dataset.notifyDataSetChanged();
        lineData9.notifyDataChanged();
        lineChart9.notifyDataSetChanged();
        lineChart9.invalidate();
        lineChart9.setDragXEnabled(true);
        lineChart9.setVisibleXRange(0, 6.4f);
        lineChart9.animate();

        /***************************************chart_10**********************************************************************/
        channel10Dataset.notifyDataSetChanged();
        lineData10.notifyDataChanged();
        lineChart10.notifyDataSetChanged();
        lineChart10.invalidate();
        lineChart10.setDragXEnabled(true);
        lineChart10.setVisibleXRange(0, 6.4f);
        lineChart10.animate();

        /***************************************chart_11**********************************************************************/
        channel11Dataset.notifyDataSetChanged();
        lineData11.notifyDataChanged();
        lineChart11.notifyDataSetChanged();
        lineChart11.invalidate();
        lineChart11.setDragXEnabled(true);
        lineChart11.setVisibleXRange(0, 6.4f);
        lineChart11.animate();

        /***************************************chart_12**********************************************************************/
        channel12Dataset.notifyDataSetChanged();
        lineData12.notifyDataChanged();
        lineChart12.notifyDataSetChanged();
        lineChart12.invalidate();
        lineChart12.setDragXEnabled(true);
        lineChart12.setVisibleXRange(0, 6.4f);
        lineChart12.animate();
    }

    /**
     * Moves only the first chart so its left edge sits at x; the other eleven charts stay where
     * they are.
     */
    private void setVisibleChartArea(int x) {
        lineChart1.moveViewToX(x);
    }

    /**
     * Steps the first chart's view forward every 10 ms for time milliseconds. scrollX advances 20 x
     * units per tick, so a 1000 ms run makes about 100 ticks and ends near x = 2000. onFinish sets
     * scrollX back to 0 so the next run starts at the origin.
     */
    private void startTimer(int time) {
        CountDownTimer countDownTimer=new CountDownTimer(time, 10) {
            @Override
            public void onTick(long millisUntilFinished) {
                setVisibleChartArea(scrollX);
                // scrollX is a shared field, so two timers running at once would both advance it.
                scrollX += 20;
            }
            @Override
            public void onFinish() {
                scrollX = 0;
            }
        };
        countDownTimer.start();
    }
}
