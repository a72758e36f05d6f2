/*
 * Displays a coronary heart disease prediction built from the two JSON strings that the form
 * screen put in the intent. It shows a positive or negative label in a matching colour, adds the
 * server's description, and draws a bar chart of fifteen per-input values. onCreate calls init
 * after setContentView. init fills the axis labels, parses the extras and calls getData to build
 * barList, and only then creates the chart data. Bars stand at x = 1..15 and are labelled by xList
 * at the same index.
 */
package com.example.Balin;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartPredictionResultActivity extends AppCompatActivity {
    private BarChart chart;
    private TextView chd,desc,riskResult;

    /**
     * Its index equals the x position of the bar it labels.
     */
    private ArrayList<String> xList;
    /**
     * Holds BarEntry objects and is filled only by getData, so it is null until that call.
     */
    private ArrayList barList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge display is turned on before the layout is set.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_heart_prediction_result);
        init();

    }

    public void init(){
        chart = findViewById(R.id.HeartPredictionResult_Chart);
        chd = findViewById(R.id.HeartPredictionResult_CHD);
        desc = findViewById(R.id.HeartPredictionResult_Description);
        riskResult = findViewById(R.id.HeartPredictionResult_CHDTEMPRES);

        xList = new ArrayList<>();
        // Index 0 is empty: no bar stands at x = 0, so label i names the bar at x = i.
        xList.add("");
        xList.add("جنسیت");
        xList.add("سن");
        xList.add("تحصیلات");
        xList.add("دخانیات");
        xList.add("تعداد سیگار");
        xList.add("داروی فشارخون");
        xList.add("سابقه سکته");
        xList.add("فشارخون بالا");
        xList.add("دیابت");
        xList.add("کلسترول");
        xList.add("فشارخون سیستولیک");
        xList.add("فشارخون دیاستولیک");
        xList.add("BMI");
        xList.add("ضربان قلب");
        xList.add("گلوکز");

        try{

        JSONObject chd_pred = new JSONObject(getIntent().getStringExtra("pred_result"));
        JSONObject chd_shap = new JSONObject(getIntent().getStringExtra("shap_result"));
        Log.d("test", "list: "+ xList);

            // Only the exact text "false" counts as negative. For example, a JSON false is read by
            // getString as "false", while true or any other value falls to the positive branch.
            if (chd_pred.getString("risk_of_chd").equals("false")){
                riskResult.setText("منفی");
                riskResult.setTextColor(getResources().getColor(R.color.GreenBase));
                chd.setText("ریسک بیماری: ");
            }else{
                riskResult.setText("مثبت");
                riskResult.setTextColor(getResources().getColor(R.color.badge));
                chd.setText("ریسک بیماری: ");
            }

            desc.setText("توضیحات: \n"+chd_pred.getString("description") + " ");

            // Must come before the BarDataSet is built, because barList is created inside getData.
            getData(chd_shap);

            BarDataSet barDataSet = new BarDataSet(barList,"CHD Results");
            BarData barData = new BarData(barDataSet);

            XAxis xAxis = chart.getXAxis();
            YAxis yAxis = chart.getAxisRight();
            // Only the right axis is hidden, so values are read against the left axis.
            yAxis.setEnabled(false);

            xAxis.setEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(false);
            xAxis.setDrawGridLines(false);
            // A maximum of 15 matches the last bar at x = 15. The 0.5 space on each side keeps the
            // 0.6-wide bars at the ends inside the plot.
            xAxis.setAxisMaximum(15f);

            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // Maps each x value to the list entry at that index; for example, x = 2 shows the
            // label at index 2, the one for age.
            xAxis.setValueFormatter(new IndexAxisValueFormatter(xList));
            xAxis.setLabelRotationAngle(-90f);
            xAxis.setTextSize(10f);

            // xList has 16 entries, so this asks for 15 labels, one per bar at granularity 1.
            xAxis.setLabelCount(xList.size() - 1);
            xAxis.setSpaceMax(0.5f);
            xAxis.setSpaceMin(0.5f);
            xAxis.setCenterAxisLabels(false);

            chart.setData(barData);
            barDataSet.setColor(Color.BLUE);
            barDataSet.setValueTextSize(8f);
            barDataSet.setValueTextColor(Color.BLACK);

            chart.getDescription().setEnabled(false);
            // Bar width is a fraction of the one-unit spacing between x positions, leaving a 0.4
            // gap between bars.
            barData.setBarWidth(0.6f);

            Log.d("main", "Response: " + chd_shap);

        }catch (JSONException e) {
        e.printStackTrace();
    }
    }

    /**
     * Adds one bar per input in the fixed order of xList, reading each value as text and parsing
     * it to a float. A missing key throws JSONException, which is printed, and barList keeps only
     * the entries added before it.
     */
    public void getData(JSONObject data){
        try {

            barList = new ArrayList();

            // Because getString stringifies JSON numbers, numeric values arrive either as numbers
            // or as numeric strings and both parse the same way.
            barList.add(new BarEntry(1f,Float.parseFloat(data.getString("is_male"))));
            barList.add(new BarEntry(2f,Float.parseFloat(data.getString("age"))));
            barList.add(new BarEntry(3f,Float.parseFloat(data.getString("education"))));
            barList.add(new BarEntry(4f,Float.parseFloat(data.getString("is_smoking"))));
            barList.add(new BarEntry(5f,Float.parseFloat(data.getString("cigarettes_per_day"))));
            barList.add(new BarEntry(6f,Float.parseFloat(data.getString("is_use_anti_hypertensive_medication"))));
            barList.add(new BarEntry(7f,Float.parseFloat(data.getString("is_had_stroke"))));
            barList.add(new BarEntry(8f,Float.parseFloat(data.getString("is_hypertensive"))));
            barList.add(new BarEntry(9f,Float.parseFloat(data.getString("is_diabetic"))));
            barList.add(new BarEntry(10f,Float.parseFloat(data.getString("total_cholesterol"))));
            barList.add(new BarEntry(11f,Float.parseFloat(data.getString("systolic_blood_pressure"))));
            barList.add(new BarEntry(12f,Float.parseFloat(data.getString("diastolic_blood_pressure"))));
            barList.add(new BarEntry(13f,Float.parseFloat(data.getString("body_mass_index"))));
            barList.add(new BarEntry(14f,Float.parseFloat(data.getString("heart_rate"))));
            barList.add(new BarEntry(15f,Float.parseFloat(data.getString("blood_glucose_level"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
