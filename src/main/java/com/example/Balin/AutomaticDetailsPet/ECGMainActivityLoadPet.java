/*
 * Shows a twelve-lead ECG recording that arrives in the launching Intent, and can pass it on for
 * PDF export. onCreate creates the twelve empty LineData holders, reads the per-channel sample
 * lists and the name, pulse and age extras, shows the name and pulse, and finds the twelve chart
 * views. It then calls configureLineChart, which binds each holder to its chart and turns every
 * channel into time-stamped entries with fillEntryByValue. It maps the recorded channels onto the
 * lead order, styles each dataset, and ends with setLineChartData, which refreshes every chart and
 * limits its visible window. The PDF button forwards the unchanged extras to
 * ECGMainActivitySavePDFPet.
 */
package com.example.Balin.AutomaticDetailsPet;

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
 * The numbered fields form twelve matching sets: datasetN is added to lineDataN, which is bound to
 * lineChartN, so number N always means the same lead across all three groups.
 */
public class ECGMainActivityLoadPet extends AppCompatActivity {

    TextView txtPDF1 ;
    TextView textStart ;
    TextView textHistory ;
    TextView textPDF;
    String name;
    String pulse;
    String age;
    /**
     * One list of raw samples per recorded channel, in recording order. configureLineChart reads
     * indices 0 to 11, so it needs at least twelve lists.
     */
    ArrayList<ArrayList<Float>> allDataFloat ;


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



    /**
     * Created in onCreate before configureLineChart, because each chart is given its LineData
     * first and the dataset is added to that same object afterwards.
     */
    LineData lineData1 ;
    LineData lineData2 ;
    LineData lineData3 ;
    LineData lineData4 ;
    LineData lineData5 ;
    LineData lineData6 ;
    LineData lineData7 ;
    LineData lineData8 ;
    LineData lineData9 ;
    LineData lineData10 ;
    LineData lineData11 ;
    LineData lineData12 ;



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
     * Chart entries built from allDataFloat, where index i here is recorded channel i; rebuilt by
     * configureLineChart.
     */
    ArrayList<ArrayList<Entry>> allData ;
    File directoryDefault ;


    /**
     * Chart x position, in seconds, that the timer moves lineChart1 to. Each tick adds 20 and
     * onFinish sets it back to 0.
     */
    int scrollX=0;

    /**
     * Samples per second: fillEntryByValue divides a sample index by this to get its x value in
     * seconds, so 250 samples span 1.0.
     */
    float freq = 250;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These must exist before configureLineChart runs, since it hands them to the charts and
        // then fills them.
        lineData1 = new LineData();
        lineData2 = new LineData();
        lineData3 = new LineData();
        lineData4 = new LineData();
        lineData5 = new LineData();
        lineData6 = new LineData();
        lineData7 = new LineData();
        lineData8 = new LineData();
        lineData9 = new LineData();
        lineData10 = new LineData();
        lineData11 = new LineData();
        lineData12 = new LineData();


        allData = new ArrayList<>();



        // The layout has to be set before any findViewById call below, or the lookups find no
        // views.
        setContentView(R.layout.ecgpetactivity_main_load);

        // The caller must put "data" as a list of float lists; this value is used without a null
        // check when configureLineChart calls size() on it.
        allDataFloat = ( ArrayList<ArrayList<Float>> ) getIntent().getSerializableExtra("data");

        name = getIntent().getStringExtra("name");
        pulse = getIntent().getStringExtra("pulse");
        age = getIntent().getStringExtra("age");

        TextView textNamePulse = findViewById(R.id.textNamePulse);
        // Name on the first line, then a label and the pulse value on the second; a missing extra
        // is concatenated as the text null.
        String namePulse = name +"\n"+ "ضربان "+pulse;
        textNamePulse.setText(namePulse);

        // Chart views are found in display order, so lineChartN shows lead N as labelled in
        // configureLineChart.
        lineChart1 = findViewById(R.id.activity_main_linechart1);
        lineChart2 = findViewById(R.id.activity_main_linechart2);
        lineChart3 = findViewById(R.id.activity_main_linechart3);
        lineChart4 = findViewById(R.id.activity_main_linechart4);
        lineChart5 = findViewById(R.id.activity_main_linechart5);
        lineChart6 = findViewById(R.id.activity_main_linechart6);
        lineChart7 = findViewById(R.id.activity_main_linechart7);
        lineChart8 = findViewById(R.id.activity_main_linechart8);
        lineChart9 = findViewById(R.id.activity_main_linechart9);
        lineChart10 = findViewById(R.id.activity_main_linechart10);
        lineChart11 = findViewById(R.id.activity_main_linechart11);
        lineChart12 = findViewById(R.id.activity_main_linechart12);


        textPDF = findViewById(R.id.textPDF);



        // textPDF
        textPDF.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {




                // Sends the raw float lists, not the chart entries, under the same keys this
                // screen read, so the PDF screen gets the same inputs.
                Intent intent = new Intent(ECGMainActivityLoadPet.this, ECGMainActivitySavePDFPet.class);
                intent.putExtra("data", allDataFloat);
                intent.putExtra("name", name);
                intent.putExtra("age", age);
                intent.putExtra("pulse", pulse);
                startActivity(intent);
            }
        });


        // show chart
        configureLineChart();







    }

    /**
     * Has to run after the chart views and LineData holders exist. It labels each chart, builds
     * entries, fills each holder with one red dataset, and then calls setLineChartData.
     */
    private void configureLineChart(){

        Description description1 = new Description();
        description1.setText("I");
        description1.setTextSize(12);
        lineChart1.setDescription(description1);
        lineChart1.setData(lineData1);

        Description description2 = new Description();
        description2.setText("II");
        description2.setTextSize(12);
        lineChart2.setDescription(description2);
        lineChart2.setData(lineData2);

        Description description3 = new Description();
        description3.setText("III");
        description3.setTextSize(12);
        lineChart3.setDescription(description3);
        lineChart3.setData(lineData3);

        Description description4 = new Description();
        description4.setText("aVR");
        description4.setTextSize(12);
        lineChart4.setDescription(description4);
        lineChart4.setData(lineData4);

        Description description5 = new Description();
        description5.setText("aVL");
        description5.setTextSize(12);
        lineChart5.setDescription(description5);
        lineChart5.setData(lineData5);

        Description description6 = new Description();
        description6.setText("aVF");
        description6.setTextSize(12);
        lineChart6.setDescription(description6);
        lineChart6.setData(lineData6);

        Description description7 = new Description();
        description7.setText("V1");
        description7.setTextSize(12);
        lineChart7.setDescription(description7);
        lineChart7.setData(lineData7);

        Description description8 = new Description();
        description8.setText("V2");
        description8.setTextSize(12);
        lineChart8.setDescription(description8);
        lineChart8.setData(lineData8);

        Description description9 = new Description();
        description9.setText("V3");
        description9.setTextSize(12);
        lineChart9.setDescription(description9);
        lineChart9.setData(lineData9);

        Description description10 = new Description();
        description10.setText("V4");
        description10.setTextSize(12);
        lineChart10.setDescription(description10);
        lineChart10.setData(lineData10);

        Description description11 = new Description();
        description11.setText("V5");
        description11.setTextSize(12);
        lineChart11.setDescription(description11);
        lineChart11.setData(lineData11);

        Description description12 = new Description();
        description12.setText("V6");
        description12.setTextSize(12);
        lineChart12.setDescription(description12);
        lineChart12.setData(lineData12);


        // Emptying first keeps index i equal to recorded channel i if this method runs again;
        // otherwise old entries would shift the indices used below.
        allData.clear();

        // Converts the channels in order, so allData has exactly as many lists as allDataFloat.
        for (int i=0; i<allDataFloat.size(); i++){
            allData.add(fillEntryByValue(allDataFloat.get(i)));
        }

        // map the recorded channels to the standard lead order
        channel1Dataset = new LineDataSet(allData.get(1), "I");
        // The full mapping from recorded index to lead is: 0 to V6, 1 to I, 2 to II, 3 to 6 to V2
        // to V5, 7 to V1, and 8 to 11 to III, aVR, aVL, aVF. Every index from 0 to 11 is used
        // exactly once.
        channel2Dataset = new LineDataSet(allData.get(2), "II");
        channel3Dataset = new LineDataSet(allData.get(8), "III");
        channel4Dataset = new LineDataSet(allData.get(9), "aVR");
        channel5Dataset = new LineDataSet(allData.get(10), "aVL");
        channel6Dataset = new LineDataSet(allData.get(11), "aVF");
        channel7Dataset = new LineDataSet(allData.get(7), "V1");
        channel8Dataset = new LineDataSet(allData.get(3), "V2");
        channel9Dataset = new LineDataSet(allData.get(4), "V3");
        channel10Dataset = new LineDataSet(allData.get(5), "V4");
        channel11Dataset = new LineDataSet(allData.get(6), "V5");
        channel12Dataset = new LineDataSet(allData.get(0), "V6");

        // The dataset is styled after it is added. This still works because the LineData keeps a
        // reference to the same object, and nothing is drawn until setLineChartData refreshes the
        // charts.
        lineData1.addDataSet(channel1Dataset);
        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2);
        channel1Dataset.setColor(Color.rgb(255,0,0));
        channel1Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData2.addDataSet(channel2Dataset);
        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2);
        channel2Dataset.setColor(Color.rgb(255,0,0));
        channel2Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData3.addDataSet(channel3Dataset);
        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2);
        channel3Dataset.setColor(Color.rgb(255,0,0));
        channel3Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData4.addDataSet(channel4Dataset);
        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2);
        channel4Dataset.setColor(Color.rgb(255,0,0));
        channel4Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData5.addDataSet(channel5Dataset);
        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2);
        channel5Dataset.setColor(Color.rgb(255,0,0));
        channel5Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData6.addDataSet(channel6Dataset);
        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2);
        channel6Dataset.setColor(Color.rgb(255,0,0));
        channel6Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData7.addDataSet(channel7Dataset);
        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2);
        channel7Dataset.setColor(Color.rgb(255,0,0));
        channel7Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData8.addDataSet(channel8Dataset);
        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2);
        channel8Dataset.setColor(Color.rgb(255,0,0));
        channel8Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData9.addDataSet(channel9Dataset);
        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2);
        channel9Dataset.setColor(Color.rgb(255,0,0));
        channel9Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData10.addDataSet(channel10Dataset);
        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2);
        channel10Dataset.setColor(Color.rgb(255,0,0));
        channel10Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData11.addDataSet(channel11Dataset);
        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2);
        channel11Dataset.setColor(Color.rgb(255,0,0));
        channel11Dataset.setCircleColor(Color.rgb(255,0,0));

        lineData12.addDataSet(channel12Dataset);
        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2);
        channel12Dataset.setColor(Color.rgb(255,0,0));
        channel12Dataset.setCircleColor(Color.rgb(255,0,0));



        // Called last because it uses every channelNDataset, which must be non-null before it
        // runs.
        setLineChartData();
    }

    /**
     * Gives x = i / freq and y = the sample value. With freq 250, index 0 gives 0.0, index 250
     * gives 1.0 and index 1600 gives 6.4. An empty list gives an empty result.
     */
    private ArrayList<Entry> fillEntryByValue(ArrayList<Float> array){
        ArrayList<Entry> outputEntries = new ArrayList();
        for (int i=0; i<array.size();i++) {
            outputEntries.add(new Entry(i/freq, array.get(i)));
        }
        return  outputEntries;
    }

    /**
     * For each chart, the change is passed from the dataset to the LineData and then to the chart,
     * so bounds are recomputed before invalidate asks for a redraw. Each chart then allows
     * horizontal dragging and shows at most a 6.4-unit window.
     */
    private void setLineChartData(){

        channel1Dataset.notifyDataSetChanged();
        lineData1.notifyDataChanged();
        lineChart1.notifyDataSetChanged();
        lineChart1.invalidate();
        lineChart1.setDragXEnabled(true);
        // With x in seconds at 250 samples per second, the 6.4 maximum shows at most 1600 samples
        // at once; the rest of the trace is reached by dragging.
        lineChart1.setVisibleXRange(0,6.4f);
        lineChart1.animate();


        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();
        lineChart2.notifyDataSetChanged();
        lineChart2.invalidate();
        lineChart2.setDragXEnabled(true);
        lineChart2.setVisibleXRange(0,6.4f);
        lineChart2.animate();

        channel3Dataset.notifyDataSetChanged();
        lineData3.notifyDataChanged();
        lineChart3.notifyDataSetChanged();
        lineChart3.invalidate();
        lineChart3.setDragXEnabled(true);
        lineChart3.setVisibleXRange(0,6.4f);
        lineChart3.animate();

        channel4Dataset.notifyDataSetChanged();
        lineData4.notifyDataChanged();
        lineChart4.notifyDataSetChanged();
        lineChart4.invalidate();
        lineChart4.setDragXEnabled(true);
        lineChart4.setVisibleXRange(0,6.4f);
        lineChart4.animate();

        channel5Dataset.notifyDataSetChanged();
        lineData5.notifyDataChanged();
        lineChart5.notifyDataSetChanged();
        lineChart5.invalidate();
        lineChart5.setDragXEnabled(true);
        lineChart5.setVisibleXRange(0,6.4f);
        lineChart5.animate();

        channel6Dataset.notifyDataSetChanged();
        lineData6.notifyDataChanged();
        lineChart6.notifyDataSetChanged();
        lineChart6.invalidate();
        lineChart6.setDragXEnabled(true);
        lineChart6.setVisibleXRange(0,6.4f);
        lineChart6.animate();

        channel7Dataset.notifyDataSetChanged();
        lineData7.notifyDataChanged();
        lineChart7.notifyDataSetChanged();
        lineChart7.invalidate();
        lineChart7.setDragXEnabled(true);
        lineChart7.setVisibleXRange(0,6.4f);
        lineChart7.animate();

        channel8Dataset.notifyDataSetChanged();
        lineData8.notifyDataChanged();
        lineChart8.notifyDataSetChanged();
        lineChart8.invalidate();
        lineChart8.setDragXEnabled(true);
        lineChart8.setVisibleXRange(0,6.4f);
        lineChart8.animate();

        channel9Dataset.notifyDataSetChanged();
        lineData9.notifyDataChanged();
        lineChart9.notifyDataSetChanged();
        lineChart9.invalidate();
        lineChart9.setDragXEnabled(true);
        lineChart9.setVisibleXRange(0,6.4f);
        lineChart9.animate();

        channel10Dataset.notifyDataSetChanged();
        lineData10.notifyDataChanged();
        lineChart10.notifyDataSetChanged();
        lineChart10.invalidate();
        lineChart10.setDragXEnabled(true);
        lineChart10.setVisibleXRange(0,6.4f);
        lineChart10.animate();

        channel11Dataset.notifyDataSetChanged();
        lineData11.notifyDataChanged();
        lineChart11.notifyDataSetChanged();
        lineChart11.invalidate();
        lineChart11.setDragXEnabled(true);
        lineChart11.setVisibleXRange(0,6.4f);
        lineChart11.animate();

        channel12Dataset.notifyDataSetChanged();
        lineData12.notifyDataChanged();
        lineChart12.notifyDataSetChanged();
        lineChart12.invalidate();
        lineChart12.setDragXEnabled(true);
        lineChart12.setVisibleXRange(0,6.4f);
        lineChart12.animate();

    }

    /**
     * Scrolls only lineChart1; the other eleven charts do not move. x is in the same seconds units
     * as the entries.
     */
    private void setVisibleChartArea(int x){
        lineChart1.moveViewToX(x);
    }


    // scrolls the first chart forward every 10 ms until the time runs out
    private void startTimer(int time){
        // time is in milliseconds, with a tick roughly every 10 ms and scrollX growing by 20 per tick.
        // For example, a 1000 ms run gives about 100 ticks, so scrollX reaches about 2000.
        new CountDownTimer(time, 10) {

            @Override
            public void onTick(long millisUntilFinished) {

                // The first tick moves to 0 and later ticks move in steps of 20. Because x is in
                // seconds, one step equals 5000 samples at 250 per second.
                setVisibleChartArea(scrollX);
                scrollX=scrollX+20;
            }

            @Override
            public void onFinish() {
                // Setting scrollX back to 0 means the next timer starts from the beginning, but
                // the chart is not moved back here.
                scrollX=0;
            }

        }.start();

    }

}
