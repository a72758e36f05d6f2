/*
 * Turns a twelve-channel signal passed in the launching intent into a multi-page-size PDF report
 * and then closes itself. onCreate reads the channel arrays and the name, age and pulse strings,
 * binds them to twelve MPAndroidChart line charts through configureLineChart and setLineChartData,
 * and then either checks or requests storage access. Once access is granted, by any of three paths
 * (already granted, settings-screen result, runtime-permission result), a main-thread task posted
 * one second later runs savePDF, dismisses the progress dialog and finishes the activity. savePDF
 * captures each chart's drawing cache as a bitmap and writes a text header plus six rows of two
 * chart images with iText into the public Documents folder.
 */
package com.example.Balin.AutomaticDetailsPet;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.Balin.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds every chart, dataset and intent value as fields so the three save paths and savePDF all
 * read the same state built once in onCreate.
 */
public class ECGMainActivitySavePDFPet extends AppCompatActivity {
    /**
     * Chart N is paired in the PDF with chart N+6 on the same row, so the order of these twelve
     * views matters to the report layout.
     */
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
     * Each LineData is attached to its chart in configureLineChart before its dataset exists, and
     * receives exactly one dataset there.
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
    /**
     * One dataset per chart, built from allData index N-1; setLineChartData notifies these after
     * they are filled.
     */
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
     * Raw samples from the intent extra "data", one inner list per channel; configureLineChart
     * indexes 0 to 11, so at least twelve lists are needed or allData.get throws, and a missing
     * extra gives null and a NullPointerException on size().
     */
    ArrayList<ArrayList<Float>> allDataFloat;
    String name,age,pulse;
    /**
     * Entry lists derived from allDataFloat, one per channel, cleared and rebuilt each time
     * configureLineChart runs.
     */
    ArrayList<ArrayList<Entry>> allData = new ArrayList<>();
    int k = 0;
    /**
     * Divisor that turns a sample index into an x value; with 250, every 250 samples advance x by
     * 1.0.
     */
    float freq = 250;
    /**
     * Shown from onCreate until the posted save task dismisses it; cancelling it backs out of the
     * activity.
     */
    ProgressDialog progressDialog;
    File directoryDefault;
    /**
     * Request code for the runtime read/write permission dialog, kept apart from 2296, which the
     * settings-screen path uses in requestPermission and onActivityResult.
     */
    private final static int PERMISSION_REQUEST_CODE = 876;

    /**
     * Builds the charts immediately, but defers savePDF until storage access is confirmed and a
     * one-second delay has passed, so capture never happens inside onCreate itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetactivity_main_save_pdf);
        progressDialog = new ProgressDialog(ECGMainActivitySavePDFPet.this);
        progressDialog.setMessage("در حال ساخت فایل پی دی اف...");
        // Cancellation is allowed by the back key but not by touches outside, so a stray tap
        // cannot abort the save; a back-key cancel routes to onBackPressed.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });



        // Any exception from show() is swallowed so a dialog failure does not stop the chart setup
        // and save that follow.
        try {
            progressDialog.show();
        } catch (Exception e) {

        }

        // The unchecked cast assumes the sender put an ArrayList of ArrayList<Float> under "data";
        // name, age and pulse may be null, which later prints as "null" in the PDF text.
        allDataFloat = (ArrayList<ArrayList<Float>>) getIntent().getSerializableExtra("data");
        name = getIntent().getStringExtra("name");
        age = getIntent().getStringExtra("age");
        pulse = getIntent().getStringExtra("pulse");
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


        // Must run after all twelve findViewById calls, because it sets data on every chart field.
        configureLineChart();


        // Without access, requestPermission hands control to onActivityResult or
        // onRequestPermissionsResult, each of which repeats the same delayed save-dismiss-finish
        // sequence used in the else branch.
        if (!checkPermission()) {
            requestPermission();
        } else {
            // The delay lets the charts go through layout and drawing first; in onCreate the views
            // have no size yet, so their drawing caches would be empty.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    savePDF();
                    progressDialog.dismiss();
                    finish();
                }
            }, 1000);
        }

    }

    /**
     * Renders all twelve charts to bitmaps, then writes a timestamp-named PDF into the public
     * Documents directory; returns early with no file if the folder cannot be created or the
     * output stream cannot be opened.
     */
    private void savePDF() {

        // Dropping any old cache before building a new one ensures the bitmap reflects the chart
        // as configured now, on a white background rather than transparent.
        lineChart1.destroyDrawingCache();
        lineChart1.setDrawingCacheBackgroundColor(Color.WHITE);
        // 1048576 equals View.DRAWING_CACHE_QUALITY_HIGH, the same value applied to all twelve
        // charts below.
        lineChart1.setDrawingCacheQuality(1048576);
        lineChart1.buildDrawingCache();
        Bitmap bitmap1 = lineChart1.getDrawingCache();

        lineChart2.destroyDrawingCache();
        lineChart2.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart2.setDrawingCacheQuality(1048576);
        lineChart2.buildDrawingCache();
        Bitmap bitmap2 = lineChart2.getDrawingCache();

        lineChart3.destroyDrawingCache();
        lineChart3.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart3.setDrawingCacheQuality(1048576);
        lineChart3.buildDrawingCache();
        Bitmap bitmap3 = lineChart3.getDrawingCache();

        lineChart4.destroyDrawingCache();
        lineChart4.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart4.setDrawingCacheQuality(1048576);
        lineChart4.buildDrawingCache();
        Bitmap bitmap4 = lineChart4.getDrawingCache();

        lineChart5.destroyDrawingCache();
        lineChart5.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart5.setDrawingCacheQuality(1048576);
        lineChart5.buildDrawingCache();
        Bitmap bitmap5 = lineChart5.getDrawingCache();

        lineChart6.destroyDrawingCache();
        lineChart6.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart6.setDrawingCacheQuality(1048576);
        lineChart6.buildDrawingCache();
        Bitmap bitmap6 = lineChart6.getDrawingCache();

        lineChart7.destroyDrawingCache();
        lineChart7.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart7.setDrawingCacheQuality(1048576);
        lineChart7.buildDrawingCache();
        Bitmap bitmap7 = lineChart7.getDrawingCache();

        lineChart8.destroyDrawingCache();
        lineChart8.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart8.setDrawingCacheQuality(1048576);
        lineChart8.buildDrawingCache();
        Bitmap bitmap8 = lineChart8.getDrawingCache();

        lineChart9.destroyDrawingCache();
        lineChart9.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart9.setDrawingCacheQuality(1048576);
        lineChart9.buildDrawingCache();
        Bitmap bitmap9 = lineChart9.getDrawingCache();

        lineChart10.destroyDrawingCache();
        lineChart10.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart10.setDrawingCacheQuality(1048576);
        lineChart10.buildDrawingCache();
        Bitmap bitmap10 = lineChart10.getDrawingCache();

        lineChart11.destroyDrawingCache();
        lineChart11.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart11.setDrawingCacheQuality(1048576);
        lineChart11.buildDrawingCache();
        Bitmap bitmap11 = lineChart11.getDrawingCache();

        lineChart12.destroyDrawingCache();
        lineChart12.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart12.setDrawingCacheQuality(1048576);
        lineChart12.buildDrawingCache();
        Bitmap bitmap12 = lineChart12.getDrawingCache();
        // Index i here is chart i+1; the row loop below reads indices i and i+6, so this array
        // must keep exactly twelve entries in chart order.
        Bitmap[] bitmapsList = {bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7, bitmap8, bitmap9, bitmap10, bitmap11, bitmap12};


        // Second-resolution names mean two saves within the same second produce the same file
        // name, and FileOutputStream overwrites the earlier file.
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


        // Writing here needs the access that checkPermission confirms before savePDF is ever
        // scheduled.
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        if (!documents.exists()) {
            // mkdir creates only the last path level; on failure the method returns without a
            // toast, leaving the dialog to be dismissed by the caller.
            if (!documents.mkdir()) {
                return;
            }
        }
        String path = documents.getPath();
        String pdfName = timeStamp + ".pdf";
        // Page is 2700 by 1900 points, with 10-point left, right and top margins and no bottom
        // margin, wide enough for two 80 % scaled chart images side by side.
        Document document = new Document(new Rectangle(2700f, 1900f), 10f, 10f, 10f, 0f);
        try {
            // Binding the writer to the document has to happen before open(); either failure shows
            // a short error toast and abandons the save before anything is written.
            PdfWriter.getInstance(document, new FileOutputStream(path + "/" + pdfName));
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(ECGMainActivitySavePDFPet.this, "Error2", Toast.LENGTH_SHORT).show();
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ECGMainActivitySavePDFPet.this, "Error3"+e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // String concatenation turns a null name into "ECG Of null" rather than failing.
        document.addTitle("ECG Of "+name);
        document.addAuthor("By Dr. Balin");

        // After open(), content is added; close() at the end of the method is what completes the
        // file.
        document.open();




            // One try covers the whole header, so a failure on any line skips the rest of the
            // header but the chart rows are still written.
            try {
                Font font = new Font(Font.FontFamily.TIMES_ROMAN, 30.0f, Font.BOLD, BaseColor.BLACK);
                Chunk userNameChunk = new Chunk("Name: "+name, font);
                document.add(new Paragraph(userNameChunk));
                Chunk userAgeChunk = new Chunk("Age: "+age, font);
                document.add(new Paragraph(userAgeChunk));
                Chunk heartRateChunk = new Chunk("HeartRate: "+pulse, font);
                document.add(new Paragraph(heartRateChunk));
                Chunk realAppNameChunk = new Chunk("This PDF Saved By Balin App Based on AI Algorithm No.1", font);
                document.add(new Paragraph(realAppNameChunk));
                // Two single-space paragraphs act as vertical gap between the header and the first
                // chart row.
                Chunk space1Chunk = new Chunk(" ", font);
                document.add(new Paragraph(space1Chunk));
                Chunk space2Chunk = new Chunk(" ", font);
                document.add(new Paragraph(space2Chunk));
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(ECGMainActivitySavePDFPet.this, "Error4", Toast.LENGTH_SHORT).show();
            }


        // each row pairs chart i (left) with chart i + 6 (right)
        for (int i = 0; i < 6; i++) {

            // Each paragraph holds one row: bitmap i on the left (j = 0) and bitmap i+6 on the
            // right (j = 1); for i = 0 that is the V6 chart beside the V5 chart.
            Paragraph paragraph = new Paragraph();
            for (int j = 0; j < 2; j++) {
                Image img = null;
                // A fresh stream per image, so each Image gets only that bitmap's PNG bytes.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                if (j==0){
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmapsList[i].compress(Bitmap.CompressFormat.PNG, 100, stream);
                }else {
                    bitmapsList[i+6].compress(Bitmap.CompressFormat.PNG, 100, stream);
                }

                try {
                    // iText detects the format from the PNG bytes; the catches only show a toast.
                    img = Image.getInstance(stream.toByteArray());
                } catch (BadElementException e) {
                    Toast.makeText(ECGMainActivitySavePDFPet.this, "Error6", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(ECGMainActivitySavePDFPet.this, "Error7", Toast.LENGTH_SHORT).show();
                }
                // At 80 % each image takes four fifths of its captured pixel size on the page.
                img.scalePercent(80f);

                if (j==0){
                    // Chunk offsets shift the image 80 points right and 30 points up for the left
                    // image, and 150 points right for the right image, widening the gap between
                    // the pair; the final true lets the image change the line leading so rows do
                    // not overlap.
                    paragraph.add(new Chunk(img, 80.0f, 30.0f, true));
                }else {
                    paragraph.add(new Chunk(img, 150.0f, 30.0f, true));
                }

            }




            try {
                PdfPCell pdfPCell = new PdfPCell();
                pdfPCell.addElement(paragraph);
                // The row paragraph goes straight into the document body, one row per loop pass,
                // six rows in all.
                document.add(paragraph);
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(ECGMainActivitySavePDFPet.this, "Error8", Toast.LENGTH_SHORT).show();
            }


        }







        // Closing flushes and finalises the PDF; until this runs the file on disk is incomplete.
        document.close();
        // Shows the full output path, such as the Documents folder followed by a name like
        // 20240101_120000.pdf.
        Toast.makeText(this, "Done " + documents + "/" + pdfName, Toast.LENGTH_SHORT).show();

    }

    /**
     * Labels each chart with a lead name, converts the raw channels into entries, wraps each in a
     * styled red dataset and finally refreshes every chart through setLineChartData.
     */
    private void configureLineChart() {
        // Description text is the only per-chart label drawn, since the dataset labels are hidden
        // with the legend; pairs on a PDF row are V6/V5, I/V1, II/III, V2/aVR, V3/aVL and V4/aVF.
        Description description1 = new Description();
        description1.setText("V6");
        description1.setTextSize(12);
        lineChart1.setDescription(description1);
        // The LineData is attached while still empty; the notify calls in setLineChartData make
        // the chart pick up the dataset added afterwards.
        lineChart1.setData(lineData1);

        Description description2 = new Description();
        description2.setText("I");
        description2.setTextSize(12);
        lineChart2.setDescription(description2);
        lineChart2.setData(lineData2);

        Description description3 = new Description();
        description3.setText("II");
        description3.setTextSize(12);
        lineChart3.setDescription(description3);
        lineChart3.setData(lineData3);

        Description description4 = new Description();
        description4.setText("V2");
        description4.setTextSize(12);
        lineChart4.setDescription(description4);
        lineChart4.setData(lineData4);

        Description description5 = new Description();
        description5.setText("V3");
        description5.setTextSize(12);
        lineChart5.setDescription(description5);
        lineChart5.setData(lineData5);

        Description description6 = new Description();
        description6.setText("V4");
        description6.setTextSize(12);
        lineChart6.setDescription(description6);
        lineChart6.setData(lineData6);

        Description description7 = new Description();
        description7.setText("V5");
        description7.setTextSize(12);
        lineChart7.setDescription(description7);
        lineChart7.setData(lineData7);

        Description description8 = new Description();
        description8.setText("V1");
        description8.setTextSize(12);
        lineChart8.setDescription(description8);
        lineChart8.setData(lineData8);

        Description description9 = new Description();
        description9.setText("III");
        description9.setTextSize(12);
        lineChart9.setDescription(description9);
        lineChart9.setData(lineData9);

        Description description10 = new Description();
        description10.setText("aVR");
        description10.setTextSize(12);
        lineChart10.setDescription(description10);
        lineChart10.setData(lineData10);

        Description description11 = new Description();
        description11.setText("aVL");
        description11.setTextSize(12);
        lineChart11.setDescription(description11);
        lineChart11.setData(lineData11);

        Description description12 = new Description();
        description12.setText("aVF");
        description12.setTextSize(12);
        lineChart12.setDescription(description12);
        lineChart12.setData(lineData12);

        // Clearing first keeps a repeat call from appending a second copy of every channel behind
        // the first twelve.
        allData.clear();

        // Channels beyond twelve are converted too but no chart reads them.
        for (int i = 0; i < allDataFloat.size(); i++) {
            allData.add(fillEntryByValue(allDataFloat.get(i)));
        }


        // Every dataset shares the label "I"; it is never shown because setLineChartData disables
        // each legend.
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


        // Circles and value labels are off, so only a 2-pixel red line is drawn per channel.
        lineData1.addDataSet(channel1Dataset);
        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4f);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2);
        channel1Dataset.setColor(Color.RED);
        channel1Dataset.setCircleColor(Color.RED);

        lineData2.addDataSet(channel2Dataset);
        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4f);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2);
        channel2Dataset.setColor(Color.RED);
        channel2Dataset.setCircleColor(Color.RED);

        lineData3.addDataSet(channel3Dataset);
        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4f);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2);
        channel3Dataset.setColor(Color.RED);
        channel3Dataset.setCircleColor(Color.RED);

        lineData4.addDataSet(channel4Dataset);
        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4f);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2);
        channel4Dataset.setColor(Color.RED);
        channel4Dataset.setCircleColor(Color.RED);

        lineData5.addDataSet(channel5Dataset);
        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4f);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2);
        channel5Dataset.setColor(Color.RED);
        channel5Dataset.setCircleColor(Color.RED);

        lineData6.addDataSet(channel6Dataset);
        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4f);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2);
        channel6Dataset.setColor(Color.RED);
        channel6Dataset.setCircleColor(Color.RED);

        lineData7.addDataSet(channel7Dataset);
        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4f);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2);
        channel7Dataset.setColor(Color.RED);
        channel7Dataset.setCircleColor(Color.RED);

        lineData8.addDataSet(channel8Dataset);
        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4f);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2);
        channel8Dataset.setColor(Color.RED);
        channel8Dataset.setCircleColor(Color.RED);

        lineData9.addDataSet(channel9Dataset);
        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4f);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2);
        channel9Dataset.setColor(Color.RED);
        channel9Dataset.setCircleColor(Color.RED);

        lineData10.addDataSet(channel10Dataset);
        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4f);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2);
        channel10Dataset.setColor(Color.RED);
        channel10Dataset.setCircleColor(Color.RED);

        lineData11.addDataSet(channel11Dataset);
        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4f);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2);
        channel11Dataset.setColor(Color.RED);
        channel11Dataset.setCircleColor(Color.RED);

        lineData12.addDataSet(channel12Dataset);
        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4f);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2);
        channel12Dataset.setColor(Color.RED);
        channel12Dataset.setCircleColor(Color.RED);

        setLineChartData();


    }

    /**
     * Produces one Entry per sample with x = index / freq and y = the sample, keeping input order;
     * an empty list gives an empty entry list.
     */
    private ArrayList<Entry> fillEntryByValue(ArrayList<Float> list) {
        ArrayList<Entry> lineEntries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // With freq 250, sample index 500 becomes x = 2.0 and index 125 becomes x = 0.5.
            lineEntries.add(new Entry(((float) i) / freq, list.get(i)));
        }
        return lineEntries;
    }

    /**
     * Tells each dataset, data object and chart that content changed so axis bounds are
     * recomputed, applies the shared display settings, and requests a redraw; it must follow the
     * addDataSet calls in configureLineChart.
     */
    private void setLineChartData() {

        // The order dataset, data, chart matters: each level recalculates its bounds from the one
        // below it.
        channel1Dataset.notifyDataSetChanged();
        lineData1.notifyDataChanged();
        lineChart1.notifyDataSetChanged();
        // Horizontal dragging is disabled, so the chart stays at its initial left-aligned view
        // when captured.
        lineChart1.setDragXEnabled(false);
        // Limits the view to at most 5 x units; with freq 250 that is 1250 samples, so the
        // captured bitmap holds only that window, not a longer recording.
        lineChart1.setVisibleXRange(0, 5);
        lineChart1.getAxisLeft().setDrawGridLines(true);
        // Eight Y grid lines on each side with their labels hidden, giving a grid without numbers,
        // while the X axis keeps ten labelled divisions.
        lineChart1.getAxisLeft().setLabelCount(8);
        lineChart1.getAxisLeft().setDrawLabels(false);
        lineChart1.getAxisRight().setDrawGridLines(true);
        lineChart1.getAxisRight().setLabelCount(8);
        lineChart1.getAxisRight().setDrawLabels(false);
        lineChart1.getXAxis().setDrawGridLines(true);
        lineChart1.getXAxis().setLabelCount(10);
        lineChart1.getXAxis().setDrawLabels(true);
        // Hides the legend, which would otherwise show the shared "I" label.
        lineChart1.getLegend().setEnabled(false);
        // Schedules a redraw so the settings above are in place before savePDF captures the view.
        lineChart1.invalidate();

        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();
        lineChart2.notifyDataSetChanged();
        lineChart2.setDragXEnabled(false);
        lineChart2.setVisibleXRange(0, 5);
        lineChart2.getAxisLeft().setDrawGridLines(true);
        lineChart2.getAxisLeft().setLabelCount(8);
        lineChart2.getAxisLeft().setDrawLabels(false);
        lineChart2.getAxisRight().setDrawGridLines(true);
        lineChart2.getAxisRight().setLabelCount(8);
        lineChart2.getAxisRight().setDrawLabels(false);
        lineChart2.getXAxis().setDrawGridLines(true);
        lineChart2.getXAxis().setLabelCount(10);
        lineChart2.getXAxis().setDrawLabels(true);
        lineChart2.getLegend().setEnabled(false);
        lineChart2.invalidate();

        channel3Dataset.notifyDataSetChanged();
        lineData3.notifyDataChanged();
        lineChart3.notifyDataSetChanged();
        lineChart3.setDragXEnabled(false);
        lineChart3.setVisibleXRange(0, 5);
        lineChart3.getAxisLeft().setDrawGridLines(true);
        lineChart3.getAxisLeft().setLabelCount(8);
        lineChart3.getAxisLeft().setDrawLabels(false);
        lineChart3.getAxisRight().setDrawGridLines(true);
        lineChart3.getAxisRight().setLabelCount(8);
        lineChart3.getAxisRight().setDrawLabels(false);
        lineChart3.getXAxis().setDrawGridLines(true);
        lineChart3.getXAxis().setLabelCount(10);
        lineChart3.getXAxis().setDrawLabels(true);
        lineChart3.getLegend().setEnabled(false);
        lineChart3.invalidate();

        channel4Dataset.notifyDataSetChanged();
        lineData4.notifyDataChanged();
        lineChart4.notifyDataSetChanged();
        lineChart4.setDragXEnabled(false);
        lineChart4.setVisibleXRange(0, 5);
        lineChart4.getAxisLeft().setDrawGridLines(true);
        lineChart4.getAxisLeft().setLabelCount(8);
        lineChart4.getAxisLeft().setDrawLabels(false);
        lineChart4.getAxisRight().setDrawGridLines(true);
        lineChart4.getAxisRight().setLabelCount(8);
        lineChart4.getAxisRight().setDrawLabels(false);
        lineChart4.getXAxis().setDrawGridLines(true);
        lineChart4.getXAxis().setLabelCount(10);
        lineChart4.getXAxis().setDrawLabels(true);
        lineChart4.getLegend().setEnabled(false);
        lineChart4.invalidate();

        channel5Dataset.notifyDataSetChanged();
        lineData5.notifyDataChanged();
        lineChart5.notifyDataSetChanged();
        lineChart5.setDragXEnabled(false);
        lineChart5.setVisibleXRange(0, 5);
        lineChart5.getAxisLeft().setDrawGridLines(true);
        lineChart5.getAxisLeft().setLabelCount(8);
        lineChart5.getAxisLeft().setDrawLabels(false);
        lineChart5.getAxisRight().setDrawGridLines(true);
        lineChart5.getAxisRight().setLabelCount(8);
        lineChart5.getAxisRight().setDrawLabels(false);
        lineChart5.getXAxis().setDrawGridLines(true);
        lineChart5.getXAxis().setLabelCount(10);
        lineChart5.getXAxis().setDrawLabels(true);
        lineChart5.getLegend().setEnabled(false);
        lineChart5.invalidate();

        channel6Dataset.notifyDataSetChanged();
        lineData6.notifyDataChanged();
        lineChart6.notifyDataSetChanged();
        lineChart6.setDragXEnabled(false);
        lineChart6.setVisibleXRange(0, 5);
        lineChart6.getAxisLeft().setDrawGridLines(true);
        lineChart6.getAxisLeft().setLabelCount(8);
        lineChart6.getAxisLeft().setDrawLabels(false);
        lineChart6.getAxisRight().setDrawGridLines(true);
        lineChart6.getAxisRight().setLabelCount(8);
        lineChart6.getAxisRight().setDrawLabels(false);
        lineChart6.getXAxis().setDrawGridLines(true);
        lineChart6.getXAxis().setLabelCount(10);
        lineChart6.getXAxis().setDrawLabels(true);
        lineChart6.getLegend().setEnabled(false);
        lineChart6.invalidate();

        channel7Dataset.notifyDataSetChanged();
        lineData7.notifyDataChanged();
        lineChart7.notifyDataSetChanged();
        lineChart7.setDragXEnabled(false);
        lineChart7.setVisibleXRange(0, 5);
        lineChart7.getAxisLeft().setDrawGridLines(true);
        lineChart7.getAxisLeft().setLabelCount(8);
        lineChart7.getAxisLeft().setDrawLabels(false);
        lineChart7.getAxisRight().setDrawGridLines(true);
        lineChart7.getAxisRight().setLabelCount(8);
        lineChart7.getAxisRight().setDrawLabels(false);
        lineChart7.getXAxis().setDrawGridLines(true);
        lineChart7.getXAxis().setLabelCount(10);
        lineChart7.getXAxis().setDrawLabels(true);
        lineChart7.getLegend().setEnabled(false);
        lineChart7.invalidate();

        channel8Dataset.notifyDataSetChanged();
        lineData8.notifyDataChanged();
        lineChart8.notifyDataSetChanged();
        lineChart8.setDragXEnabled(false);
        lineChart8.setVisibleXRange(0, 5);
        lineChart8.getAxisLeft().setDrawGridLines(true);
        lineChart8.getAxisLeft().setLabelCount(8);
        lineChart8.getAxisLeft().setDrawLabels(false);
        lineChart8.getAxisRight().setDrawGridLines(true);
        lineChart8.getAxisRight().setLabelCount(8);
        lineChart8.getAxisRight().setDrawLabels(false);
        lineChart8.getXAxis().setDrawGridLines(true);
        lineChart8.getXAxis().setLabelCount(10);
        lineChart8.getXAxis().setDrawLabels(true);
        lineChart8.getLegend().setEnabled(false);
        lineChart8.invalidate();

        channel9Dataset.notifyDataSetChanged();
        lineData9.notifyDataChanged();
        lineChart9.notifyDataSetChanged();
        lineChart9.setDragXEnabled(false);
        lineChart9.setVisibleXRange(0, 5);
        lineChart9.getAxisLeft().setDrawGridLines(true);
        lineChart9.getAxisLeft().setLabelCount(8);
        lineChart9.getAxisLeft().setDrawLabels(false);
        lineChart9.getAxisRight().setDrawGridLines(true);
        lineChart9.getAxisRight().setLabelCount(8);
        lineChart9.getAxisRight().setDrawLabels(false);
        lineChart9.getXAxis().setDrawGridLines(true);
        lineChart9.getXAxis().setLabelCount(10);
        lineChart9.getXAxis().setDrawLabels(true);
        lineChart9.getLegend().setEnabled(false);
        lineChart9.invalidate();

        channel10Dataset.notifyDataSetChanged();
        lineData10.notifyDataChanged();
        lineChart10.notifyDataSetChanged();
        lineChart10.setDragXEnabled(false);
        lineChart10.setVisibleXRange(0, 5);
        lineChart10.getAxisLeft().setDrawGridLines(true);
        lineChart10.getAxisLeft().setLabelCount(8);
        lineChart10.getAxisLeft().setDrawLabels(false);
        lineChart10.getAxisRight().setDrawGridLines(true);
        lineChart10.getAxisRight().setLabelCount(8);
        lineChart10.getAxisRight().setDrawLabels(false);
        lineChart10.getXAxis().setDrawGridLines(true);
        lineChart10.getXAxis().setLabelCount(10);
        lineChart10.getXAxis().setDrawLabels(true);
        lineChart10.getLegend().setEnabled(false);
        lineChart10.invalidate();

        channel11Dataset.notifyDataSetChanged();
        lineData11.notifyDataChanged();
        lineChart11.notifyDataSetChanged();
        lineChart11.setDragXEnabled(false);
        lineChart11.setVisibleXRange(0, 5);
        lineChart11.getAxisLeft().setDrawGridLines(true);
        lineChart11.getAxisLeft().setLabelCount(8);
        lineChart11.getAxisLeft().setDrawLabels(false);
        lineChart11.getAxisRight().setDrawGridLines(true);
        lineChart11.getAxisRight().setLabelCount(8);
        lineChart11.getAxisRight().setDrawLabels(false);
        lineChart11.getXAxis().setDrawGridLines(true);
        lineChart11.getXAxis().setLabelCount(10);
        lineChart11.getXAxis().setDrawLabels(true);
        lineChart11.getLegend().setEnabled(false);
        lineChart11.invalidate();

        channel12Dataset.notifyDataSetChanged();
        lineData12.notifyDataChanged();
        lineChart12.notifyDataSetChanged();
        lineChart12.setDragXEnabled(false);
        lineChart12.setVisibleXRange(0, 5);
        lineChart12.getAxisLeft().setDrawGridLines(true);
        lineChart12.getAxisLeft().setLabelCount(8);
        lineChart12.getAxisLeft().setDrawLabels(false);
        lineChart12.getAxisRight().setDrawGridLines(true);
        lineChart12.getAxisRight().setLabelCount(8);
        lineChart12.getAxisRight().setDrawLabels(false);
        lineChart12.getXAxis().setDrawGridLines(true);
        lineChart12.getXAxis().setLabelCount(10);
        lineChart12.getXAxis().setDrawLabels(true);
        lineChart12.getLegend().setEnabled(false);
        lineChart12.invalidate();


    }

    private void setVisibleChartArea(int startLocation) {
        lineChart1.moveViewToX(startLocation);
        lineChart2.moveViewToX(startLocation);
        lineChart3.moveViewToX(startLocation);
        lineChart4.moveViewToX(startLocation);
        lineChart5.moveViewToX(startLocation);
        lineChart6.moveViewToX(startLocation);
        lineChart7.moveViewToX(startLocation);
        lineChart8.moveViewToX(startLocation);
        lineChart9.moveViewToX(startLocation);
        lineChart10.moveViewToX(startLocation);
        lineChart11.moveViewToX(startLocation);
        lineChart12.moveViewToX(startLocation);
    }

    /**
     * On Android 11 and later only all-files access counts; earlier versions need both read and
     * write external storage granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return readExternalStoragePermission == PackageManager.PERMISSION_GRANTED &&
                    writeExternalStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * On Android 11 and later the user must grant access in system settings, returning via
     * onActivityResult with code 2296; earlier versions use the runtime dialog, returning via
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 2296: request code for the all-files access settings screen
            try {
                // Opens the per-app all-files access screen for this package through a "package:"
                // data URI.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                // If the per-app screen cannot be started, the general all-files access list is
                // opened with the same request code.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Handles the return from the settings screen; access is checked again rather than trusting
     * resultCode, because that screen does not report the grant in its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Same one-second delay and save-dismiss-finish sequence as in onCreate.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savePDF();
                            progressDialog.dismiss();
                            finish();
                        }
                    }, 1000);

                } else {
                    // Denied access leaves the activity open with the progress dialog still shown,
                    // so the user can only back out.
                    Toast.makeText(ECGMainActivitySavePDFPet.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Handles the runtime read/write dialog on versions before Android 11.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                // Results follow the order requested in requestPermission: index 0 is read, index
                // 1 is write.
                boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean write = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                // Both must be granted before the save is scheduled; either refusal leads to the
                // toast below.
                if (read && write) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savePDF();
                            progressDialog.dismiss();
                            finish();
                        }
                    }, 1000);

                } else {
                    // No retry is made here; the activity stays open until the user cancels the
                    // dialog or backs out.
                    Toast.makeText(ECGMainActivitySavePDFPet.this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
