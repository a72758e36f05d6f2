/*
 * Builds a one-page PDF health report from readings kept by PrefManager, saves it to the public
 * Downloads folder, then closes the activity. init loads the stored lists and binds widgets from a
 * second, offscreen inflation of the layout. getAndSetData renders each chart at a fixed size into
 * a bitmap placed in that offscreen copy, personalDetails fills its text lines, and createPDF
 * draws the copy onto the page. The order matters because createPDF draws only what the two
 * earlier steps have set. The sequence runs in onCreate when storage access is already granted,
 * and otherwise from whichever permission callback reports the grant.
 */
package com.example.Balin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.WeightModel;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExportPDFActivity extends AppCompatActivity {
    /**
     * Shared by both request paths in requestPermission; onActivityResult and
     * onRequestPermissionsResult act only on results carrying this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 876;
    /**
     * Text lines of the report. Every one of them is looked up in the offscreen view, not the
     * on-screen layout, so setting them changes only what lands in the PDF.
     */
    private TextView avgHR, highHR, lowHR;
    private TextView avgBP, highBP, lowBP;
    private TextView avgBO;
    private TextView avgBS, highBS, lowBS;
    private TextView fullname, alcohol, smoke;
    private TextView height, weight, bmi, age, sex;
    /**
     * Readings as stored. Each chart plots entry i at x = i, and personalDetails derives averages
     * and extremes from them. init replaces a null from the store with an empty list.
     */
    private List<HeartRateModel> hrList;
    private List<BloodPressureModel> bpList;
    private List<BloodSugarModel> bsList;
    private List<BloodOxygenModel> boList;
    private List<WeightModel> wList;
    private List<BMIModel> bmiList;
    /**
     * Per-reading date lists, used only for x-axis labels and the x-axis maximum. Label i is
     * placed under reading i, so for labels to match, each must follow its value list in order and
     * length.
     */
    private List<HeartRateModelDate> hrDateList;
    private List<BloodSugarModelDate> bsDateList;
    private List<BloodPressureModelDate> bpDateList;
    private List<BloodOxygenModelDate> boDateList;
    /**
     * Image views in the offscreen view that receive the halved chart bitmaps, which is how the
     * charts reach the PDF.
     */
    private ImageView hrImage, bpImage, bsImage, boImage;
    /**
     * Looked up in the on-screen layout set in onCreate. They are only rendered to bitmaps and are
     * never drawn into the PDF directly.
     */
    private LineChart hrChart, bsChart, boChart;
    private BarChart bpChart;
    /**
     * Source of every stored list and personal field; created in init.
     */
    private PrefManager manager;
    /**
     * Second inflation of the activity layout with no parent, never attached to a window. It has
     * no size until createPDF measures it to the screen.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_pdfactivity);

        // Runs before the permission check because both branches, and the later permission
        // callbacks, read the fields it sets.
        init();

        if (!checkPermission()) {
            requestPermission();
        } else {
            // An IndexOutOfBoundsException from either step is only printed. createPDF still runs
            // afterwards, so the report may hold a partly filled page.
            try {
                getAndSetData();
                personalDetails();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            createPDF();
            // The activity closes as soon as the file is written, without waiting for the user.
            finish();
        }
    }

    public void init() {
        // With a null parent the tree stays detached and gets no size of its own, which is why
        // createPDF must measure and lay it out explicitly before drawing it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_export_pdfactivity, null);
        bmi = view.findViewById(R.id.PDF_BMI);
        height = view.findViewById(R.id.PDF_HEIGHT);
        weight = view.findViewById(R.id.PDF_WEIGHT);
        age = view.findViewById(R.id.PDF_AGE);
        sex = view.findViewById(R.id.PDF_SEX);
        fullname = view.findViewById(R.id.PDF_FULLNAME);

        avgHR = view.findViewById(R.id.PDF_AVGHEARTRATE);
        highHR = view.findViewById(R.id.PDF_HIGHESTHEARTRATE);
        lowHR = view.findViewById(R.id.PDF_LOWESTHEARTRATE);

        avgBP = view.findViewById(R.id.PDF_AVGBLOODPRESSURE);
        highBP = view.findViewById(R.id.PDF_HIGHESTBLOODPRESSURE);
        lowBP = view.findViewById(R.id.PDF_LOWESTBLOODPRESSURE);

        avgBO = view.findViewById(R.id.PDF_AVGBLOODOXYGEN);

        alcohol = view.findViewById(R.id.PDF_ALCOHOL);
        smoke = view.findViewById(R.id.PDF_SMOKE);

        avgBS = view.findViewById(R.id.PDF_AVGBLOODSUGAR);
        highBS = view.findViewById(R.id.PDF_HIGHESTBLOODSUGAR);
        lowBS = view.findViewById(R.id.PDF_LOWESTBLOODSUGAR);

        hrImage = view.findViewById(R.id.PDF_HEARTRATECHART);
        bpImage = view.findViewById(R.id.PDF_BLOODPRESSURECHART);
        bsImage = view.findViewById(R.id.PDF_BLOODSUGARChART);
        boImage = view.findViewById(R.id.PDF_BLOODOXYGENCHART);

        // Unlike the widgets above, the charts are found in the activity's own content view. Their
        // rendered images are copied into the offscreen view's image views instead.
        hrChart = findViewById(R.id.PDF_HRCHART);
        bpChart = findViewById(R.id.PDF_BPCHART);
        bsChart = findViewById(R.id.PDF_BSCHART);
        boChart = findViewById(R.id.PDF_BOCHART);

        // Each getter result is checked for null and swapped for an empty list, so the later
        // size() and isEmpty() calls never meet null. The date lists get the same treatment
        // because the chart code calls size() on them without a check.
        manager = new PrefManager(this);
        hrList = manager.GetHeartRateList();
        if (hrList == null)
            hrList = new ArrayList<>();
        bsList = manager.GetBloodSugerList();
        if (bsList == null)
            bsList = new ArrayList<>();
        bpList = manager.GetBloodPressureList();
        if (bpList == null)
            bpList = new ArrayList<>();
        boList = manager.GetBloodOxygenList();
        if (boList == null)
            boList = new ArrayList<>();

        wList = manager.GetWeightList();
        if (wList == null)
            wList = new ArrayList<>();

        bmiList = manager.GetBmiList();
        if (bmiList == null)
            bmiList = new ArrayList<>();
        hrDateList = manager.GetHeartRateModelDateList();
        if (hrDateList == null)
            hrDateList = new ArrayList<>();
        bsDateList = manager.GetBloodSugerDateList();
        if (bsDateList == null)
            bsDateList = new ArrayList<>();
        bpDateList = manager.GetBloodPressureDateList();
        if (bpDateList == null)
            bpDateList = new ArrayList<>();
        boDateList = manager.GetBloodOxygenDateList();
        if (boDateList == null)
            boDateList = new ArrayList<>();
    }

    /**
     * Each of the four blocks runs only if its readings list is non-empty, so a missing
     * measurement leaves its image view as the layout defines it. Every block follows the same
     * steps: style the chart, bind data, set the axis ranges and date labels, then force a 1800 by
     * 460 measure and layout. It then copies the drawing cache, halves it to 900 by 230, and sets
     * the result on the matching image view.
     */
    public void getAndSetData() {
        //        HEART RATE
        if (hrList != null && !hrList.isEmpty()) {
            hrChart.setNoDataText("هیچ داده ای وجود ندارد");
            hrChart.setNoDataTextColor(Color.BLACK);
            hrChart.setBorderColor(Color.BLACK);
            hrChart.setBorderWidth(1);
            hrChart.setDrawBorders(true);

            Description descriptionHR = new Description();
            descriptionHR.setTextColor(Color.BLACK);
            descriptionHR.setText("ضربان قلب");
            descriptionHR.setTextSize(12);
            hrChart.setDescription(descriptionHR);

            hrChart.setDrawGridBackground(true);

            // Entries come from hrdataValues: x is the index in hrList and y is the heart rate.
            LineDataSet lineDataSetHeartRate = new LineDataSet(hrdataValues(), "ضربان قلب");
            ArrayList<ILineDataSet> hrLineDataSet = new ArrayList<>();
            hrLineDataSet.add(lineDataSetHeartRate);
            LineData hrData = new LineData(hrLineDataSet);
            // The inner valueFormatter class is also set on the blood sugar and blood oxygen data
            // below.
            hrData.setValueFormatter(new valueFormatter());

            lineDataSetHeartRate.setLineWidth(2);
            lineDataSetHeartRate.setColor(Color.parseColor("#8BA5E6"));
            lineDataSetHeartRate.setCircleRadius(5);
            lineDataSetHeartRate.setCircleHoleRadius(2);
            lineDataSetHeartRate.setCircleColor(Color.parseColor("#FF098078"));
            lineDataSetHeartRate.setValueTextSize(9);

            XAxis hrXAxis = hrChart.getXAxis();
            YAxis hrYAxisRight = hrChart.getAxisRight(), hrYAxisLeft = hrChart.getAxisLeft();


            hrYAxisRight.setEnabled(false);

            // A fixed 0 to 300 range replaces the library's fit-to-data scaling, so the scale does
            // not follow the readings.
            hrYAxisLeft.setAxisMinimum(0);
            hrYAxisLeft.setAxisMaximum(300f);


            hrChart.setData(hrData);
            // invalidate only schedules a redraw. The image is produced from the drawing cache
            // built further down, after every axis setting below.
            hrChart.invalidate();

            hrXAxis.setGranularity(1f);
            hrXAxis.setGranularityEnabled(true);
            hrXAxis.setCenterAxisLabels(false);
            hrXAxis.setDrawGridLines(false);
            hrXAxis.setCenterAxisLabels(false);
            // With n dates the axis ends at n, one past the last index n - 1, which leaves room
            // after the last point.
            hrXAxis.setAxisMaximum(hrDateList.size());

            hrXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            // IndexAxisValueFormatter turns x value i into the i-th date string. Positions with no
            // date get an empty label.
            hrXAxis.setValueFormatter(new IndexAxisValueFormatter(hrxVals()));
            hrXAxis.setLabelRotationAngle(-90f);
            hrXAxis.setTextSize(9f);
            hrXAxis.setSpaceMax(0.5f);
            hrXAxis.setSpaceMin(0.5f);

            hrChart.setDrawingCacheEnabled(true);
            // onCreate runs before any layout pass, so the chart has no size yet. EXACTLY specs
            // force 1800 by 460 pixels whatever the on-screen layout gives it.
            hrChart.measure(
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(460, View.MeasureSpec.EXACTLY));
            // layout must follow measure so the chart's bounds match the measured size before the
            // cache is built.
            hrChart.layout(0, 0, hrChart.getMeasuredWidth(), hrChart.getMeasuredHeight());
            hrChart.buildDrawingCache(true);
            // The cache bitmap is copied because disabling the drawing cache on the next line
            // destroys it.
            Bitmap chartBitmap = Bitmap.createBitmap(hrChart.getDrawingCache());
            hrChart.setDrawingCacheEnabled(false);
            int halfWidth = chartBitmap.getWidth() / 2; // truncates automatically
            int halfHeight = chartBitmap.getHeight() / 2; // truncates automatically
            // Filtered downscale of the 1800 by 460 capture to 900 by 230, so each chart uses a
            // quarter of the captured pixels in the report.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(chartBitmap, halfWidth, halfHeight, true);
            hrChart.setDrawingCacheEnabled(false); // clear drawing cache
            hrImage.setImageBitmap(scaledBitmap);
        }

        //        BLOOD PRESSURE
        if (bpList != null && !bpList.isEmpty()) {
            bpChart.setNoDataText("هیچ داده ای وجود ندارد");
            bpChart.setNoDataTextColor(Color.BLACK);
            bpChart.setBorderColor(Color.BLACK);
            bpChart.setBorderWidth(1);
            bpChart.setDrawBorders(true);

            // Both bar sets come from the same bpList, so they always have equal entry counts.
            // groupBars needs that to pair each systolic bar with its diastolic bar.
            BarDataSet barDataSetSystolic = new BarDataSet(dataValuesSystolic(), "سیستولیک");
            BarDataSet barDataSetDiastolic = new BarDataSet(dataValuesDiastolic(), "دیاستولیک");
            barDataSetSystolic.setColor(Color.parseColor("#8BA5E6"));
            barDataSetDiastolic.setColor(Color.parseColor("#E68B8B"));
            BarData bpBarData = new BarData(barDataSetSystolic, barDataSetDiastolic);
            XAxis bpXAxis = bpChart.getXAxis();
            YAxis bpYAxisRight = bpChart.getAxisRight(), bpYAxisLeft = bpChart.getAxisLeft();

            bpYAxisRight.setEnabled(false);

            bpYAxisLeft.setAxisMinimum(0);
            // Fixed 0 to 240 y range, shared by both series.
            bpYAxisLeft.setAxisMaximum(240f);

            Description descriptionBP = new Description();
            descriptionBP.setTextColor(Color.BLACK);
            descriptionBP.setText("فشار خون");
            descriptionBP.setTextSize(12);
            bpChart.setDescription(descriptionBP);

            bpChart.setDrawGridBackground(true);

            bpChart.setData(bpBarData);
            bpChart.setDragEnabled(true);
            // Caps the viewport at 8 x-axis units at once. With one unit per group, that is eight
            // readings.
            bpChart.setVisibleXRangeMaximum(8);

            // Each group is 0.8 + 2 x (0.08 bar + 0.02 space) = 1 wide, so group i spans i to
            // i + 1, under its centred date label. Times 15, that gives 15 for the axis maximum
            // set below.
            float groupSpace = 0.8f;
            float barSpace = 0.02f;

            // Must be set before getGroupWidth below, which computes 2 x (0.08 + 0.02) + 0.8 = 1.0
            // from this width.
            bpBarData.setBarWidth(0.08f);

            bpChart.getXAxis().setAxisMinimum(0);
            bpChart.getXAxis().setAxisMaximum(0 + bpChart.getBarData().getGroupWidth(groupSpace, barSpace) * 15);
            bpChart.getAxisLeft().setAxisMinimum(0);

            // Moves the bars off their raw x = i positions, so group i starts at 0 + i x 1.0. The
            // first data set, systolic, comes before diastolic within each group.
            bpChart.groupBars(0, groupSpace, barSpace);

            bpChart.getXAxis().setTextSize(8);
            bpChart.getBarData().setValueTextSize(10);

            bpChart.invalidate();

            bpXAxis.setGranularity(1f);
            bpXAxis.setGranularityEnabled(true);
            bpXAxis.setCenterAxisLabels(false);
            bpXAxis.setDrawGridLines(false);
            // This true overrides the false two lines up. Centred labels are placed midway between
            // axis steps instead of on them.
            bpXAxis.setCenterAxisLabels(true);
            // This later call replaces the 15 maximum set above, so the axis ends at the number
            // of blood pressure dates.
            bpXAxis.setAxisMaximum(bpDateList.size());

            bpXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            bpXAxis.setValueFormatter(new IndexAxisValueFormatter(bpxVals()));
            bpXAxis.setLabelRotationAngle(-90f);
            bpXAxis.setTextSize(9f);
            bpXAxis.setSpaceMax(0.5f);
            bpXAxis.setSpaceMin(0.5f);

            bpChart.setDrawingCacheEnabled(true);
            bpChart.measure(
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(460, View.MeasureSpec.EXACTLY));
            bpChart.layout(0, 0, bpChart.getMeasuredWidth(), bpChart.getMeasuredHeight());
            bpChart.buildDrawingCache(true);
            Bitmap chartBitmap = Bitmap.createBitmap(bpChart.getDrawingCache());
            bpChart.setDrawingCacheEnabled(false);
            int halfWidth = chartBitmap.getWidth() / 2; // truncates automatically
            int halfHeight = chartBitmap.getHeight() / 2; // truncates automatically
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(chartBitmap, halfWidth, halfHeight, true);
            bpChart.setDrawingCacheEnabled(false); // clear drawing cache
            bpImage.setImageBitmap(scaledBitmap);
        }

        //        BLOOD SUGAR
        if (bsList != null && !bsList.isEmpty()) {
            bsChart.setNoDataText("هیچ داده ای وجود ندارد");
            bsChart.setNoDataTextColor(Color.BLACK);
            bsChart.setBorderColor(Color.BLACK);
            bsChart.setBorderWidth(1);
            bsChart.setDrawBorders(true);

            Description descriptionBS = new Description();
            descriptionBS.setTextColor(Color.BLACK);
            descriptionBS.setText("قند خون");
            descriptionBS.setTextSize(12);
            bsChart.setDescription(descriptionBS);

            bsChart.setDrawGridBackground(true);

            // Same construction as the heart-rate chart, using bsdataValues and a wider y range.
            LineDataSet lineDataSetBloodSugar = new LineDataSet(bsdataValues(), "قند خون");
            ArrayList<ILineDataSet> bsLineDataSet = new ArrayList<>();
            bsLineDataSet.add(lineDataSetBloodSugar);
            LineData bsData = new LineData(bsLineDataSet);
            bsData.setValueFormatter(new valueFormatter());

            lineDataSetBloodSugar.setLineWidth(2);
            lineDataSetBloodSugar.setColor(Color.parseColor("#8BA5E6"));
            lineDataSetBloodSugar.setCircleRadius(5);
            lineDataSetBloodSugar.setCircleHoleRadius(2);
            lineDataSetBloodSugar.setCircleColor(Color.parseColor("#FF098078"));
            lineDataSetBloodSugar.setValueTextSize(9);

            XAxis bsXAxis = bsChart.getXAxis();
            YAxis bsYAxisRight = bsChart.getAxisRight(), bsYAxisLeft = bsChart.getAxisLeft();

            bsYAxisRight.setEnabled(false);

            bsYAxisLeft.setAxisMinimum(0);
            // Fixed 0 to 450 y range for blood sugar.
            bsYAxisLeft.setAxisMaximum(450f);
            bsChart.setData(bsData);
            bsChart.invalidate();

            bsXAxis.setGranularity(1f);
            bsXAxis.setGranularityEnabled(true);
            bsXAxis.setCenterAxisLabels(false);
            bsXAxis.setDrawGridLines(false);
            bsXAxis.setCenterAxisLabels(false);
            // Like the heart-rate axis, it ends at the number of blood sugar dates.
            bsXAxis.setAxisMaximum(bsDateList.size());

            bsXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            bsXAxis.setValueFormatter(new IndexAxisValueFormatter(bsxVals()));
            bsXAxis.setLabelRotationAngle(-90f);
            bsXAxis.setTextSize(9f);
            bsXAxis.setSpaceMax(0.5f);
            bsXAxis.setSpaceMin(0.5f);

            bsChart.setDrawingCacheEnabled(true);
            bsChart.measure(
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(460, View.MeasureSpec.EXACTLY));
            bsChart.layout(0, 0, bsChart.getMeasuredWidth(), bsChart.getMeasuredHeight());
            bsChart.buildDrawingCache(true);
            Bitmap chartBitmap = Bitmap.createBitmap(bsChart.getDrawingCache());
            bsChart.setDrawingCacheEnabled(false);
            int halfWidth = chartBitmap.getWidth() / 2; // truncates automatically
            int halfHeight = chartBitmap.getHeight() / 2; // truncates automatically
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(chartBitmap, halfWidth, halfHeight, true);
            bsChart.setDrawingCacheEnabled(false); // clear drawing cache
            bsImage.setImageBitmap(scaledBitmap);
        }

        //BLOOD OXYGEN
        if (boList != null && !boList.isEmpty()) {
            boChart.setNoDataText("هیچ داده ای وجود ندارد");
            boChart.setNoDataTextColor(Color.BLACK);
            boChart.setBorderColor(Color.BLACK);
            boChart.setBorderWidth(1);
            boChart.setDrawBorders(true);

            Description descriptionBO = new Description();
            descriptionBO.setTextColor(Color.BLACK);
            descriptionBO.setText("اکسیژن خون");
            descriptionBO.setTextSize(12);
            boChart.setDescription(descriptionBO);

            boChart.setDrawGridBackground(true);

            // Same construction again, using bodataValues.
            LineDataSet lineDataSetBloodOxygen = new LineDataSet(bodataValues(), "اکسیژن خون");
            ArrayList<ILineDataSet> boLineDataSet = new ArrayList<>();
            boLineDataSet.add(lineDataSetBloodOxygen);
            LineData boData = new LineData(boLineDataSet);
            boData.setValueFormatter(new valueFormatter());

            lineDataSetBloodOxygen.setLineWidth(2);
            lineDataSetBloodOxygen.setColor(Color.parseColor("#8BA5E6"));
            lineDataSetBloodOxygen.setCircleRadius(5);
            lineDataSetBloodOxygen.setCircleHoleRadius(2);
            lineDataSetBloodOxygen.setCircleColor(Color.parseColor("#FF098078"));
            lineDataSetBloodOxygen.setValueTextSize(9);

            XAxis boXAxis = boChart.getXAxis();
            YAxis boYAxisRight = boChart.getAxisRight(), boYAxisLeft = boChart.getAxisLeft();


            boYAxisRight.setEnabled(false);
            // Only this chart enables its x axis explicitly; the other blocks rely on the library
            // default.
            boXAxis.setEnabled(true);

            // The range starts at 50 rather than 0, so the plotted span covers 50 to 100 and
            // spreads typical oxygen readings over more height.
            boYAxisLeft.setAxisMinimum(50f);
            boYAxisLeft.setAxisMaximum(100f);
            boChart.setData(boData);
            boChart.invalidate();

            boXAxis.setGranularity(1f);
            boXAxis.setGranularityEnabled(true);
            boXAxis.setCenterAxisLabels(false);
            boXAxis.setDrawGridLines(false);
            boXAxis.setCenterAxisLabels(false);
            // Ends at the number of blood oxygen dates, as in the other line charts.
            boXAxis.setAxisMaximum(boDateList.size());

            boXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            boXAxis.setValueFormatter(new IndexAxisValueFormatter(boxVals()));
            boXAxis.setLabelRotationAngle(-90f);
            boXAxis.setTextSize(9f);
            boXAxis.setSpaceMax(0.5f);
            boXAxis.setSpaceMin(0.5f);

            boChart.setDrawingCacheEnabled(true);
            boChart.measure(
                    View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(460, View.MeasureSpec.EXACTLY));
            boChart.layout(0, 0, boChart.getMeasuredWidth(), boChart.getMeasuredHeight());
            boChart.buildDrawingCache(true);
            Bitmap chartBitmap = Bitmap.createBitmap(boChart.getDrawingCache());
            boChart.setDrawingCacheEnabled(false);
            int halfWidth = chartBitmap.getWidth() / 2; // truncates automatically
            int halfHeight = chartBitmap.getHeight() / 2; // truncates automatically
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(chartBitmap, halfWidth, halfHeight, true);
            boChart.setDrawingCacheEnabled(false); // clear drawing cache
            boImage.setImageBitmap(scaledBitmap);
        }
    }

    /**
     * Copies the heart-rate date strings in list order, so index i becomes the label for x = i.
     */
    private ArrayList<String> hrxVals() {
        ArrayList<String> dateList = new ArrayList<>();
        for (int i = 0; i < hrDateList.size(); i++) {
            String date = hrDateList.get(i).getDate();
            dateList.add(date);
        }
        return dateList;
    }

    /**
     * Same copy for blood sugar dates; an empty date list gives an empty label list.
     */
    private ArrayList<String> bsxVals() {
        ArrayList<String> dateList = new ArrayList<>();
        for (int i = 0; i < bsDateList.size(); i++) {
            String date = bsDateList.get(i).getDate();
            dateList.add(date);
        }
        return dateList;
    }

    /**
     * Same copy for blood pressure dates. With centred labels on the bar chart, these are spread
     * across the grouped bars.
     */
    private ArrayList<String> bpxVals() {
        ArrayList<String> dateList = new ArrayList<>();
        for (int i = 0; i < bpDateList.size(); i++) {
            String date = bpDateList.get(i).getDate();
            dateList.add(date);
        }
        return dateList;
    }

    /**
     * Same copy for blood oxygen dates.
     */
    private ArrayList<String> boxVals() {
        ArrayList<String> dateList = new ArrayList<>();
        for (int i = 0; i < boDateList.size(); i++) {
            String date = boDateList.get(i).getDate();
            dateList.add(date);
        }
        return dateList;
    }

    /**
     * x is the position in boList, not a time value, so points are spaced one unit apart whatever
     * their dates.
     */
    private ArrayList<Entry> bodataValues() {
        ArrayList<Entry> boEntries = new ArrayList<>();
        for (int i = 0; i < boList.size(); i++) {
            boEntries.add(new Entry(i, boList.get(i).getBloodOxygen()));
        }
        return boEntries;
    }

    /**
     * Blood sugar entries, also indexed by position in the list.
     */
    private ArrayList<Entry> bsdataValues() {
        ArrayList<Entry> bsEntries = new ArrayList<>();
        for (int i = 0; i < bsList.size(); i++) {
            bsEntries.add(new Entry(i, bsList.get(i).getBloodSugar()));
        }
        return bsEntries;
    }

    /**
     * The systolic and diastolic builders both use x = i for each reading. groupBars later shifts
     * both into the same group.
     */
    private ArrayList<BarEntry> dataValuesSystolic() {
        ArrayList<BarEntry> systolicEntries = new ArrayList<>();
        for (int i = 0; i < bpList.size(); i++) {
            systolicEntries.add(new BarEntry(i, bpList.get(i).getSystolic()));
        }
        return systolicEntries;
    }

    private ArrayList<BarEntry> dataValuesDiastolic() {
        ArrayList<BarEntry> diastolicEntries = new ArrayList<>();
        for (int i = 0; i < bpList.size(); i++) {
            diastolicEntries.add(new BarEntry(i, bpList.get(i).getDiastolic()));
        }
        return diastolicEntries;
    }

    /**
     * Heart-rate entries indexed by position; an empty hrList gives no entries, but the caller
     * skips the chart in that case.
     */
    private ArrayList<Entry> hrdataValues() {
        ArrayList<Entry> hrEntries = new ArrayList<>();
        for (int i = 0; i < hrList.size(); i++) {
            hrEntries.add(new Entry(i, hrList.get(i).getHeartRate()));
        }
        return hrEntries;
    }

    /**
     * Fills the offscreen text lines from PrefManager and the stored lists. A field stored as an
     * empty string shows only its caption. The summaries use the integer findAvg, findMax and
     * findMin, and blood pressure and oxygen values beyond fixed limits are left blank instead of
     * printed.
     */
    public void personalDetails() {

        if (manager.GetFirstname().equals(""))
            fullname.setText("نام کامل: ");
        else
            fullname.setText("نام کامل: " + manager.GetFirstname() + " " + manager.GetLastname());

        if (manager.GetAge().equals(""))
            age.setText("سن: ");
        else
            age.setText("سن: " + manager.GetAge() + " ");

        if (manager.GetGender().equals(""))
            sex.setText("جنسیت: ");
        else
            sex.setText("جنسیت: " + manager.GetGender() + " ");

        // Shows the last entry of wList. For example, stored weights 70 then 72 print 72.
        if (wList != null && !wList.isEmpty())
            weight.setText("وزن: " + wList.get(wList.size() - 1).getWeight() + " ");
        else
            weight.setText("وزن: ");

        // Same empty-string rule as the fields above. Both branches log the stored height under
        // the main tag.
        if (manager.GetHeight().equals("")) {
            height.setText("قد: ");
            Log.d("main", "h: " + manager.GetHeight());
        } else {
            height.setText("قد: " + manager.GetHeight());
            Log.d("main", "h2: " + manager.GetHeight());
        }

        // Rounds to one decimal through DecimalFormat and back, so 23.46 becomes "23.5" and prints
        // as 23.5. US symbols keep the text parseable whatever the device's digits and separator.
        if (bmiList != null && !bmiList.isEmpty()) {
            DecimalFormat oneDecimal = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
            Float lastBmi = bmiList.get(bmiList.size() - 1).getBmi();
            float formattedNumber = Float.parseFloat(oneDecimal.format(lastBmi));
            bmi.setText("BMI: " + formattedNumber);
        } else
            bmi.setText("BMI: ");

        // The catch covers only the summaries below. On a NullPointerException here, the lines not
        // yet reached, including the alcohol and smoke captions, stay unset.
        try {
            Log.d("main", "bs: " + bsList);
            Log.d("main", "bo: " + boList);
            if (hrList != null && !hrList.isEmpty()) {
                List<Integer> hrValue = new ArrayList<>();
                for (int i = 0; i < hrList.size(); i++) {
                    hrValue.add(hrList.get(i).getHeartRate());
                }
                // The integer average drops the fraction: 70, 75 and 77 sum to 222 and give 74; 70
                // and 75 give 72.
                avgHR.setText("میانگین ضربان قلب: " + findAvg(hrValue));
                highHR.setText("بیشترین ضربان قلب: " + findMax(hrValue));
                lowHR.setText("کمترین ضربان قلب: " + findMin(hrValue));
            }

            Log.d("main", "bpl: " + bpList);
            if (bpList != null && !bpList.isEmpty()) {
                List<Integer> bpValueSystolic = new ArrayList<>();
                List<Integer> bpValueDiastolic = new ArrayList<>();
                for (int i = 0; i < bpList.size(); i++) {
                    bpValueSystolic.add(bpList.get(i).getSystolic());
                    bpValueDiastolic.add(bpList.get(i).getDiastolic());
                }
                // An average systolic above 200 leaves the value blank. Otherwise both averages
                // print as systolic/diastolic: systolic 120 and 130 with diastolic 80 and 85 give
                // 125/82.
                if (findAvg(bpValueSystolic) > 200) {
                    avgBP.setText("میانگین فشار خون: ");
                    Log.d("main", "bp: " + findAvg(bpValueSystolic));
                } else {
                    avgBP.setText("میانگین فشار خون: " + findAvg(bpValueSystolic) + "/" + findAvg(bpValueDiastolic));
                }
                // Only the systolic maximum is tested against 0 to 200. The two maxima come from
                // separate columns, so readings 120/90 and 140/70 print a highest value of 140/90.
                if (findMax(bpValueSystolic) > 200 || findMax(bpValueSystolic) < 0)
                    highBP.setText("بیشترین فشار خون: ");
                else
                    highBP.setText("بیشترین فشار خون: " + findMax(bpValueSystolic) + "/" + findMax(bpValueDiastolic));
                // Only a systolic minimum above 200 is blanked; the minima are also taken per
                // column.
                if (findMin(bpValueSystolic) > 200)
                    lowBP.setText("کمترین فشار خون: ");
                else
                    lowBP.setText("کمترین فشار خون: " + findMin(bpValueSystolic) + "/" + findMin(bpValueDiastolic));
            }

            if (boList != null && !boList.isEmpty()) {
                List<Integer> boValue = new ArrayList<>();
                for (int i = 0; i < boList.size(); i++) {
                    boValue.add(boList.get(i).getBloodOxygen());
                }
                // An average above 100 leaves the oxygen value blank. For example, 96 and 98 print
                // 97.
                if (findAvg(boValue) > 100)
                    avgBO.setText("میانگین اکسیژن خون: ");
                else
                    avgBO.setText("میانگین اکسیژن خون: " + findAvg(boValue));
            }
            if (bsList != null && !bsList.isEmpty()) {
                List<Integer> bsValue = new ArrayList<>();
                for (int i = 0; i < bsList.size(); i++) {
                    bsValue.add(bsList.get(i).getBloodSugar());
                }
                // Blood sugar has no range check, so any stored value appears in all three lines.
                avgBS.setText("میانگین قند خون: " + findAvg(bsValue));
                highBS.setText("بیشترین قند خون: " + findMax(bsValue));
                lowBS.setText("کمترین قند خون: " + findMin(bsValue));
            }
            // These print their captions only; no stored value is read for them.
            alcohol.setText("الکل: ");
            smoke.setText("دخانیات: ");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns Integer.MAX_VALUE for a null or empty list as a sentinel; every caller in this class
     * passes a non-empty list. Sums into an Integer and uses integer division, so the fraction is
     * dropped.
     */
    public static Integer findAvg(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return Integer.MAX_VALUE;
        }
        Integer sum = 0;
        for (int i = 0; i < list.size(); i++) {
            sum += list.get(i);
        }
        return sum / list.size();
    }

    /**
     * Sorts a copy so the caller's list keeps its order, then takes the first element. For
     * example, 80, 65, 72 gives 65. A null or empty list gives Integer.MAX_VALUE.
     */
    public static Integer findMin(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return Integer.MAX_VALUE;
        }
        List<Integer> tmpList = new ArrayList<>();
        tmpList.addAll(list);
        Collections.sort(tmpList);
        return tmpList.get(0);
    }

    /**
     * Same copy-and-sort approach, taking the last element. For example, 80, 65, 72 gives 80. A
     * null or empty list gives Integer.MIN_VALUE.
     */
    public static Integer findMax(List<Integer> list) {
        if (list == null || list.size() == 0) {
            return Integer.MIN_VALUE;
        }
        List<Integer> tmpList = new ArrayList<>();
        tmpList.addAll(list);
        Collections.sort(tmpList);
        return tmpList.get(tmpList.size() - 1);
    }

    /**
     * Lays out the offscreen view at the screen's pixel size, draws it onto a single page and
     * writes it to Downloads under a name with the current date.
     */
    private void createPDF() {
        // Any NullPointerException in the steps below is swallowed without logging, which ends the
        // export silently at that point.
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // From API 30, getRealMetrics gives the full display size. Older versions use
            // getMetrics on the default display, which may leave out areas taken by system
            // decoration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDisplay().getRealMetrics(displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            // EXACTLY specs give the root exactly the screen size. Without this measure and
            // layout, the detached view would have no size to draw at.
            view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);

            // PdfDocument is available only from API 19, so on older versions the method writes
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                PdfDocument pdfDocument = new PdfDocument();
                // The page is 2400 by 1080 with page number 1. The view is drawn at its pixel
                // size, so the screen size decides how much of the page it fills.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(2400, 1080, 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                Canvas canvas = page.getCanvas();

                // Draws the whole laid-out tree, including the chart bitmaps and text set earlier,
                // onto the page canvas. finishPage must come before writeTo.
                view.draw(canvas);
                pdfDocument.finishPage(page);

                Date today = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formattedDate = dateFormat.format(today);

                final File path =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // One name per calendar day. FileOutputStream truncates an existing file, so a
                // second export on the same day overwrites the first.
                String fileName = "BalinReport " + formattedDate + ".pdf";
                File file = new File(path, fileName);

                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    pdfDocument.writeTo(outputStream);
                    pdfDocument.close();
                    outputStream.close();
                    LayoutInflater inflater = getLayoutInflater();
                    // The custom toast layout reports the saved file name, since the activity
                    // closes right after this.
                    View toastView = inflater.inflate(R.layout.toast, findViewById(R.id.toast_root));

                    TextView toastText = toastView.findViewById(R.id.toast_text);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 0);
                    toastText.setText("فایل" + fileName + " با موفقیت در پوشه ی دانلود ها ذخیره شد.");
                    toast.setView(toastView);
                    toast.show();
                } catch (RuntimeException runtimeException) {
                    runtimeException.printStackTrace();
                } catch (FileNotFoundException e) {
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (NullPointerException nullPointerException) {
        }
    }

    /**
     * From API 30 the check is all-files access. Below that, both the read and write runtime
     * permissions must be granted; one alone returns false.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED
                    && writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Each branch routes its answer to a different callback. The settings screens report to
     * onActivityResult, and the runtime dialog reports to onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: URI points the settings screen at this app. If starting that intent
                // throws, the catch opens the general all-files access screen instead.
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, PERMISSION_REQUEST_CODE);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, PERMISSION_REQUEST_CODE);
            }
        } else {
            // Below API 30 the runtime dialog is shown. READ comes first and WRITE second, and
            // onRequestPermissionsResult relies on that order.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, and the grant is read back from isExternalStorageManager instead.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // The same sequence as onCreate, but with no catch around the data steps.
                    getAndSetData();
                    personalDetails();
                    createPDF();
                    finish();
                } else {
                    // If access is refused, the activity stays open and no file is written.
                    Toast.makeText(this, "لطفا دسترسی های مورد نیاز را تایید کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Index 0 is the read grant and index 1 the write grant, matching the array order in
        // requestPermission.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean readPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean writePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (readPermission && writePermission) {
                // Unlike in onCreate, createPDF sits inside the try, so an
                // IndexOutOfBoundsException from the data steps skips the file. finish runs either
                // way.
                try {
                    getAndSetData();
                    personalDetails();
                    createPDF();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                finish();
            } else {
                // If either permission is refused, the activity stays open and nothing is
                // exported.
                Toast.makeText(this, "لطفا دسترسی های مورد نیاز را تایید کنید.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Point-label formatter set on all three line charts. Its four-argument override returns the
     * value with P/m appended; 72 gives 72.0 P/m, because a float prints with a decimal.
     */
    private class valueFormatter extends ValueFormatter implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return value + " P/m";
        }

    }

    /**
     * Axis formatter that returns Test: followed by the value, and forces the axis label count to
     * 1 on every call.
     */
    private class myAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            axis.setLabelCount(1, true);
            return "Test: " + value;
        }

    }
}
