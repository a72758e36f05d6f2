/*
 * Draws twelve channels of float samples, passed in through the launching Intent along with a
 * name, an age and a pulse value, into twelve MPAndroidChart line charts. It then snapshots each
 * chart as a bitmap and writes the snapshots, under a short text header, into a timestamped PDF in
 * the public Documents folder using iText, and finishes. In onCreate, configureLineChart runs
 * first; it uses fillEntryByValue to turn samples into entries and setLineChartData to style the
 * axes. After that the storage check runs. If access is already granted, savePDF is posted after a
 * delay. Otherwise requestPermission opens a prompt, and onActivityResult or
 * onRequestPermissionsResult posts the same save, dismiss and finish sequence. The progress dialog
 * stays up from onCreate until that sequence dismisses it.
 */
package com.example.Balin.AutomaticDetails;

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
 * Keeps four parallel sets of per-channel objects: lineChartN, channelNDataset, lineDataN and
 * position N-1 in allData and graphsBitmap. For every N from 1 to 12 they refer to the same
 * channel, so the index of an inner list in the "data" extra decides which chart, caption and PDF
 * position it gets.
 */
public class ECGMainActivitySavePDF extends AppCompatActivity {

    private LineChart lineChart1,lineChart2,lineChart3,lineChart4,lineChart5,lineChart6,lineChart7,lineChart8,lineChart9,lineChart10,lineChart11,lineChart12;

    LineDataSet channel1Dataset,channel2Dataset,channel3Dataset,channel4Dataset,channel5Dataset,channel6Dataset,channel7Dataset,channel8Dataset,channel9Dataset,channel10Dataset,channel11Dataset,channel12Dataset;
    /**
     * Each LineData is created here, empty, so configureLineChart can attach it to its chart
     * before any dataset exists and fill it afterwards.
     */
    LineData lineData1 = new LineData(),lineData2 = new LineData(),lineData3 = new LineData(),lineData4 = new LineData(),lineData5 = new LineData(),lineData6 = new LineData(),lineData7 = new LineData(),lineData8 = new LineData(),lineData9 = new LineData(),lineData10 = new LineData(),lineData11 = new LineData(),lineData12 = new LineData();
    /**
     * One Entry list per channel, in the same order as allDataFloat; rebuilt from scratch each
     * time configureLineChart runs.
     */
    ArrayList<ArrayList<Entry>> allData = new ArrayList<>();
    int k = 0;

    /**
     * Shown in onCreate and dismissed only by the posted save runnable, so it covers the
     * one-second wait and the PDF write.
     */
    ProgressDialog progressDialog;
    /**
     * Copied from Intent string extras and printed into the PDF header by string concatenation, so
     * a missing extra prints as the text "null".
     */
    String pulse,name,age;
    File directoryDefault;

    /**
     * Matched in onRequestPermissionsResult for the runtime prompt used below Android 11; it only
     * has to differ from 2296, the code used for the settings screen.
     */
    private static final int PERMISSION_REQUEST_CODE = 876;

    /**
     * Order matters here: the extras must be read before configureLineChart, which reads
     * allDataFloat, and the twelve chart fields must be bound before it too. The save runs
     * immediately only when access is already granted; otherwise it waits for one of the two
     * permission callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgactivity_main_save_pdf);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0633\u0627\u062e\u062a \u0641\u0627\u06cc\u0644 \u067e\u06cc \u062f\u06cc \u0627\u0641...");
        // Back can cancel the dialog but a touch outside cannot; cancelling leaves the activity
        // through onBackPressed, so the user can abandon a save that is still waiting on
        // permission.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });
        // A failure to show the dialog is ignored so chart setup still goes ahead.
        try {
            progressDialog.show();
        } catch (Exception e){}

        // Unchecked cast: the "data" extra must be a serialized list of Float lists with at least
        // twelve inner lists, because configureLineChart reads indices 0 through 11. A missing
        // extra leaves this null, and configureLineChart then throws on size().
        allDataFloat = (ArrayList<ArrayList<Float>>) getIntent().getSerializableExtra("data");
        name = getIntent().getStringExtra("name");
        age = getIntent().getStringExtra("age");
        pulse = getIntent().getStringExtra("pulse");


        // Each lookup must succeed against the layout, since every later step dereferences all
        // twelve fields without a check.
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

        // Data is attached to the charts before the permission check, so both the immediate path
        // and the deferred callbacks find fully built charts when savePDF runs.
        configureLineChart();
        if (!checkPermission()) {
            requestPermission();
        } else {
            // The save is posted to the main looper one second later rather than called here. It
            // then runs after onCreate has returned and the charts have had a chance to be
            // measured and drawn, since a view with no size yields no useful drawing cache. Save,
            // dismiss and finish run in that order, so the activity closes only after the file is
            // written or abandoned.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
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
     * Snapshots the twelve charts, opens a PDF file named after the current time, and writes a
     * text header followed by six rows of two chart images each. Row i puts chart i+1 on the left
     * and chart i+7 on the right. The left column is therefore V6, I, II, V2, V3 and V4, and the
     * right column is V5, V1, III, aVR, aVL and aVF. Early returns leave the file unwritten, but
     * the caller still dismisses the dialog and finishes.
     */
    private void savePDF() {

        // Slot N-1 holds the snapshot of lineChartN; the row loop below depends on this indexing.
        Bitmap[] graphsBitmap = new Bitmap[12];

        // The old cache is destroyed first so the rebuilt bitmap reflects what the chart draws
        // now, and a white cache background keeps transparent areas white in the PNG. The bitmap
        // returned belongs to the view's own cache and is read later in the row loop, so it has to
        // stay alive until then.
        lineChart1.destroyDrawingCache();
        lineChart1.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart1.setDrawingCacheQuality(1024 * 1024);
        lineChart1.buildDrawingCache();
        graphsBitmap[0] = lineChart1.getDrawingCache();

        lineChart2.destroyDrawingCache();
        lineChart2.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart2.setDrawingCacheQuality(1024 * 1024);
        lineChart2.buildDrawingCache();
        graphsBitmap[1] = lineChart2.getDrawingCache();

        lineChart3.destroyDrawingCache();
        lineChart3.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart3.setDrawingCacheQuality(1024 * 1024);
        lineChart3.buildDrawingCache();
        graphsBitmap[2] = lineChart3.getDrawingCache();

        lineChart4.destroyDrawingCache();
        lineChart4.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart4.setDrawingCacheQuality(1024 * 1024);
        lineChart4.buildDrawingCache();
        graphsBitmap[3] = lineChart4.getDrawingCache();

        lineChart5.destroyDrawingCache();
        lineChart5.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart5.setDrawingCacheQuality(1024 * 1024);
        lineChart5.buildDrawingCache();
        graphsBitmap[4] = lineChart5.getDrawingCache();

        lineChart6.destroyDrawingCache();
        lineChart6.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart6.setDrawingCacheQuality(1024 * 1024);
        lineChart6.buildDrawingCache();
        graphsBitmap[5] = lineChart6.getDrawingCache();

        lineChart7.destroyDrawingCache();
        lineChart7.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart7.setDrawingCacheQuality(1024 * 1024);
        lineChart7.buildDrawingCache();
        graphsBitmap[6] = lineChart7.getDrawingCache();

        lineChart8.destroyDrawingCache();
        lineChart8.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart8.setDrawingCacheQuality(1024 * 1024);
        lineChart8.buildDrawingCache();
        graphsBitmap[7] = lineChart8.getDrawingCache();

        lineChart9.destroyDrawingCache();
        lineChart9.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart9.setDrawingCacheQuality(1024 * 1024);
        lineChart9.buildDrawingCache();
        graphsBitmap[8] = lineChart9.getDrawingCache();

        lineChart10.destroyDrawingCache();
        lineChart10.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart10.setDrawingCacheQuality(1024 * 1024);
        lineChart10.buildDrawingCache();
        graphsBitmap[9] = lineChart10.getDrawingCache();

        lineChart11.destroyDrawingCache();
        lineChart11.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart11.setDrawingCacheQuality(1024 * 1024);
        lineChart11.buildDrawingCache();
        graphsBitmap[10] = lineChart11.getDrawingCache();

        lineChart12.destroyDrawingCache();
        lineChart12.setDrawingCacheBackgroundColor(Color.WHITE);
        lineChart12.setDrawingCacheQuality(1024 * 1024);
        lineChart12.buildDrawingCache();
        graphsBitmap[11] = lineChart12.getDrawingCache();

        // Yields fifteen characters: eight date digits, an underscore and six time digits. Saves
        // in different seconds get different names, but two saves in the same second would target
        // the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String date = format.format(new Date());
        File docsFolder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            docsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        }
        // mkdir creates only the last folder level. If it fails, the method returns silently with
        // no toast and no file.
        if (!docsFolder.exists()) {
            boolean mkdir = docsFolder.mkdir();
            if (!mkdir) {
                return;
            }
        }

        String path = docsFolder.getPath();
        String pdfFileName = date + ".pdf";
        // The page is 2700 by 1900 points, wider than it is tall, so two scaled chart images fit
        // side by side. The margins are 10 points on the left, right and top and 0 at the bottom.
        Rectangle rectangle = new Rectangle(2700,1900);
        Document document = new Document(rectangle, 10f, 10f, 10f, 0f);
        PdfWriter writer = null;
        try {
            // The writer has to be bound to the document and the output stream before open().
            // Either failure shows a toast and returns before anything is opened.
            writer = PdfWriter.getInstance(document, new FileOutputStream(path + "/" + pdfFileName));
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error2", Toast.LENGTH_SHORT).show();
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error3" + e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        document.addTitle("ECG Of " + name);
        document.addAuthor("By Dr. Balin");
        document.open();

        try {
            // Each header line is its own paragraph in 30-point bold Times. The two paragraphs
            // holding a single space add blank lines before the charts. A failure here only shows
            // a toast, and the chart rows are still attempted.
            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 30, Font.BOLD, BaseColor.BLACK);
            final Chunk userNameChunk = new Chunk("Name: " + name, font);
            document.add(new Paragraph(userNameChunk));
            final Chunk userAgeChunk = new Chunk("Age: " + age, font);
            document.add(new Paragraph(userAgeChunk));
            final Chunk heartRateChunk = new Chunk("HeartRate: " + pulse, font);
            document.add(new Paragraph(heartRateChunk));
            final Chunk realAppNameChunk = new Chunk("This PDF Saved By Balin App Based on AI Algorithm No.1", font);
            document.add(new Paragraph(realAppNameChunk));
            final Chunk space1Chunk = new Chunk(" ", font);
            document.add(new Paragraph(space1Chunk));
            final Chunk space2Chunk = new Chunk(" ", font);
            document.add(new Paragraph(space2Chunk));
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error4", Toast.LENGTH_SHORT).show();
        }


        // Each pass builds one row. For i = 2, j = 0 takes graphsBitmap[2] (chart 3, II) and j = 1
        // takes graphsBitmap[8] (chart 9, III).
        for (int i = 0; i < 6; i++) {
            PdfPCell cell;
            Paragraph paragraph = new Paragraph();
            for (int j = 0; j < 2 ; j++) {
                Image image = null;
                // Each image goes through a fresh in-memory PNG: the Android bitmap is compressed
                // to bytes, and iText builds its own Image from those bytes.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if( j == 0 ) {
                    graphsBitmap[i].compress(Bitmap.CompressFormat.PNG, 100, stream);
                } else {
                    graphsBitmap[i + 6].compress(Bitmap.CompressFormat.PNG, 100, stream);
                }
                try {
                    image = Image.getInstance(stream.toByteArray());
                } catch (BadElementException e) {
                    Toast.makeText(this, "Error6", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Error7", Toast.LENGTH_SHORT).show();
                }
                // Each image is drawn at 80 percent of its pixel size before being placed.
                image.scalePercent(80);
                // The Chunk constructor arguments are the image, a horizontal offset, a vertical
                // offset, and whether to change the leading. The left image is shifted 80 points
                // and the right one 150, both are raised 30, and the line height grows to fit the
                // image so consecutive rows do not overlap.
                if(j == 0) {
                    paragraph.add(new Chunk(image, 80, 30, true));
                } else {
                    paragraph.add(new Chunk(image, 150, 30, true));
                }
            }
            try {
                cell = new PdfPCell();
                cell.addElement(paragraph);
                // Each row paragraph is added to the document on its own, so every pair of charts
                // starts on a new line.
                document.add(paragraph);
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(this, "Error8", Toast.LENGTH_SHORT).show();
            }
        }

        // Closing finishes the PDF and releases the file stream. The toast then shows the full
        // path of the written file.
        document.close();
        Toast.makeText(this, "Done " + docsFolder + "/" + pdfFileName, Toast.LENGTH_SHORT).show();


    }

    /**
     * Attaches a caption and an empty LineData to every chart. It then converts every channel's
     * samples to entries, wraps the first twelve in datasets, styles them, and hands off to
     * setLineChartData for the axis and viewport setup. Channels past the twelfth are converted
     * but never drawn.
     */
    private void configureLineChart() {

        // Each chart is captioned with the lead of the channel it draws, all in the same size. The
        // legend is turned off later, so this text is the only label drawn on each chart.
        Description description1 = new Description();
        description1.setText("V6");
        description1.setTextSize(12);
        lineChart1.setDescription(description1);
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

        // Clearing first means a second call rebuilds the list instead of appending behind the old
        // channels, which would shift nothing into charts but waste memory and break the index
        // match.
        allData.clear();
        for (int o = 0; o < allDataFloat.size(); o++) {
            allData.add(fillEntryByValue(allDataFloat.get(o)));
        }
        // Every dataset gets the label "I"; setLineChartData turns the legend off, so the label
        // never appears.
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

        // Every dataset gets the same style: a 2-pixel red line with no point markers and no value
        // labels. The circle radius and colour have no visible effect while circles are off.
        lineData1.addDataSet(channel1Dataset);
        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4f);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2f);
        channel1Dataset.setColor(Color.RED);
        channel1Dataset.setCircleColor(Color.RED);

        lineData2.addDataSet(channel2Dataset);
        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4f);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2f);
        channel2Dataset.setColor(Color.RED);
        channel2Dataset.setCircleColor(Color.RED);

        lineData3.addDataSet(channel3Dataset);
        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4f);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2f);
        channel3Dataset.setColor(Color.RED);
        channel3Dataset.setCircleColor(Color.RED);

        lineData4.addDataSet(channel4Dataset);
        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4f);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2f);
        channel4Dataset.setColor(Color.RED);
        channel4Dataset.setCircleColor(Color.RED);

        lineData5.addDataSet(channel5Dataset);
        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4f);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2f);
        channel5Dataset.setColor(Color.RED);
        channel5Dataset.setCircleColor(Color.RED);

        lineData6.addDataSet(channel6Dataset);
        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4f);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2f);
        channel6Dataset.setColor(Color.RED);
        channel6Dataset.setCircleColor(Color.RED);

        lineData7.addDataSet(channel7Dataset);
        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4f);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2f);
        channel7Dataset.setColor(Color.RED);
        channel7Dataset.setCircleColor(Color.RED);

        lineData8.addDataSet(channel8Dataset);
        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4f);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2f);
        channel8Dataset.setColor(Color.RED);
        channel8Dataset.setCircleColor(Color.RED);

        lineData9.addDataSet(channel9Dataset);
        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4f);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2f);
        channel9Dataset.setColor(Color.RED);
        channel9Dataset.setCircleColor(Color.RED);

        lineData10.addDataSet(channel10Dataset);
        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4f);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2f);
        channel10Dataset.setColor(Color.RED);
        channel10Dataset.setCircleColor(Color.RED);

        lineData11.addDataSet(channel11Dataset);
        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4f);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2f);
        channel11Dataset.setColor(Color.RED);
        channel11Dataset.setCircleColor(Color.RED);

        lineData12.addDataSet(channel12Dataset);
        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4f);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2f);
        channel12Dataset.setColor(Color.RED);
        channel12Dataset.setCircleColor(Color.RED);

        setLineChartData();

    }

    /**
     * The outer list is indexed by channel and the inner list by sample; it is set once in
     * onCreate from the Intent.
     */
    ArrayList<ArrayList<Float>> allDataFloat;

    /**
     * Samples per second; fillEntryByValue divides each sample index by this to get time in
     * seconds.
     */
    float freq = 250f;
    /**
     * Returns a new list with one Entry per sample, in sample order; an empty input gives an empty
     * list and an empty chart.
     */
    private ArrayList<Entry> fillEntryByValue(ArrayList<Float> samples) {
        ArrayList<Entry> dataVals = new ArrayList<Entry>();
        for (int i = 0; i < samples.size(); i++) {
            // The x value is time in seconds at 250 samples per second. Sample 500 lands at x =
            // 2.0, and 1250 samples span 5 seconds. Every element of samples must be non-null,
            // because each one is unboxed to a float.
            dataVals.add(new Entry(i / freq, samples.get(i)));
        }
        return dataVals;
    }
    /**
     * For each chart, the dataset, then the LineData, then the chart are notified in that order,
     * so recomputed value ranges reach the axes before drawing. The visible x range is capped at 5
     * with dragging off. With the view at its start, a snapshot shows at most the first five
     * seconds, which is 1250 samples at 250 per second.
     */
    private void setLineChartData() {
        channel1Dataset.notifyDataSetChanged();
        lineData1.notifyDataChanged();
        lineChart1.notifyDataSetChanged();
        lineChart1.setDragXEnabled(false);
        lineChart1.setVisibleXRange(0f, 5f);

        // The left and right y axes draw about eight grid lines with no numbers. The x axis draws
        // about ten labelled grid lines across the five-second window, roughly one every half
        // second.
        lineChart1.getAxisLeft().setDrawGridLines(true);
        lineChart1.getAxisLeft().setLabelCount(8);
        lineChart1.getAxisLeft().setDrawLabels(false);

        lineChart1.getAxisRight().setDrawGridLines(true);
        lineChart1.getAxisRight().setLabelCount(8);
        lineChart1.getAxisRight().setDrawLabels(false);

        lineChart1.getXAxis().setDrawGridLines(true);
        lineChart1.getXAxis().setLabelCount(10);
        lineChart1.getXAxis().setDrawLabels(true);

        // The legend is disabled, and invalidate() asks the chart to redraw with the new settings.
        lineChart1.getLegend().setEnabled(false);
        lineChart1.invalidate();

        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();
        lineChart2.notifyDataSetChanged();
        lineChart2.setDragXEnabled(false);
        lineChart2.setVisibleXRange(0f, 5f);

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
        lineChart3.setVisibleXRange(0f, 5f);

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
        lineChart4.setVisibleXRange(0f, 5f);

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
        lineChart5.setVisibleXRange(0f, 5f);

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
        lineChart6.setVisibleXRange(0f, 5f);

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
        lineChart7.setVisibleXRange(0f, 5f);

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
        lineChart8.setVisibleXRange(0f, 5f);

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
        lineChart9.setVisibleXRange(0f, 5f);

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
        lineChart10.setVisibleXRange(0f, 5f);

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
        lineChart11.setVisibleXRange(0f, 5f);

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
        lineChart12.setVisibleXRange(0f, 5f);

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

    /**
     * Scrolls all twelve charts so their views start at x seconds. The int parameter limits this
     * to whole seconds, and the charts stay aligned because each receives the same value.
     */
    private void setVisibleChartArea(int x) {
        lineChart1.moveViewToX(x);
        lineChart2.moveViewToX(x);
        lineChart3.moveViewToX(x);
        lineChart4.moveViewToX(x);
        lineChart5.moveViewToX(x);
        lineChart6.moveViewToX(x);
        lineChart7.moveViewToX(x);
        lineChart8.moveViewToX(x);
        lineChart9.moveViewToX(x);
        lineChart10.moveViewToX(x);
        lineChart11.moveViewToX(x);
        lineChart12.moveViewToX(x);
    }

    /**
     * Returns true only when the save may proceed. On Android 11 and later that means all-files
     * access. Below that, both runtime storage permissions must be granted, since one without the
     * other counts as not granted.
     */
    private boolean checkPermission() {
        // checking for permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * On Android 11 and later, opens the all-files access screen for this package. If that intent
     * cannot be started, it falls back to the general all-files access screen with the same code,
     * 2296, so onActivityResult handles both. Below Android 11 it shows the runtime prompt for
     * read and write storage.
     */
    private void requestPermission() {
        // Requesting the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(String.format("package:%s",getApplicationContext().getPackageName())));
                startActivityForResult(intent, 2296);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                startActivityForResult(intent, 2296);
            }
        } else {
            //below android 11
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * The settings screen returns no grant result, so resultCode is ignored and the actual access
     * state is checked again. On refusal the toast appears, the dialog stays up, and the activity
     * remains until the user cancels it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savePDF();
                            progressDialog.dismiss();
                            finish();
                        }
                    }, 1000);
                } else {
                    //Permission isn't granted.
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * grantResults follows the order of the requested array, so index 0 is read and index 1 is
     * write. An empty array, which the platform gives when the prompt is interrupted, does nothing
     * and leaves the dialog showing. The save is posted only when both permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                boolean read = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean write = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (read && write) {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            savePDF();
                            progressDialog.dismiss();
                            finish();
                        }
                    }, 1000);
                } else {
                    //Permission isn't granted.
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


}
