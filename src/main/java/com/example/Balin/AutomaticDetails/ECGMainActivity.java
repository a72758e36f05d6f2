/*
 * Connects to a bonded Bluetooth device whose name starts with a stored prefix, then streams
 * sample packets from it. Each packet is checked and acknowledged, and fifteen channels are
 * plotted on line charts, with an optional 10- or 15-second recording saved to a file. onCreate
 * reads settings, builds the views and the main-thread Handler, then findPairedDevices picks the
 * device. tryToConnectToDeviceAndSendStartCommand opens the RFCOMM socket on a worker thread,
 * starts ECGConnectedThread and sends the channel, config and start commands. The Handler decodes
 * verified packets into allDataTemp, and each time the accepted byte count reaches a multiple of
 * 30080, setLineChartData moves them into allData, the lists the chart datasets wrap. Recording
 * runs through preSaveData, saveData and saveTime across segments, ending in finishSaveData, the
 * save dialog and a serialized ECGSavedDataClass file.
 */
package com.example.Balin.AutomaticDetails;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.Balin.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * State is shared between the main thread (views, Handler, chart lists) and the connect thread,
 * which assigns mBTSocket, mmOutStream and mECGConnectedThread before the reader thread starts
 * posting messages.
 */
public class ECGMainActivity extends AppCompatActivity{
    private final String TAG = ECGMainActivity.class.getSimpleName();

    /**
     * Loaded from the "delay" preference in onCreate with Integer.parseInt, so a non-numeric
     * stored value throws there. Being static, the last loaded value stays readable from other
     * classes after this screen closes.
     */
    public static int delay = 300;

    private BluetoothSocket mBTSocket = null;

    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Posted by the connect thread with arg1 1 and the device name once the reader thread has
     * started.
     */
    private static final int CONNECTING_STATUS = 3;

    /**
     * Message codes the Handler acts on. MESSAGE_READ and MESSAGE_READ2 take the same path, and
     * every one of these codes, the error ones included, must carry a byte[] in obj because each
     * branch casts it.
     */
    public final static int MESSAGE_READ = 2;
    public static final int ERROR_UNDERFLOW = 333;
    public static final int ERROR_OVERFLOW = 444;
    public static final int ERROR_NO_DATA = 555;
    public final static int MESSAGE_READ2 = 22;
    public final static int MESSAGE_ACK = 20;

    /**
     * Service UUID passed to both the insecure (reflective) and the secure RFCOMM socket factory
     * in createBluetoothSocket.
     */
    private static final UUID BT_MODULE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * textRec5 toggles the chart layout, textRec10 and textRec15 arm 10- and 15-second recordings,
     * and textRec10 then shows the countdown and saved count. textPulse and textO2 show the pulse
     * and battery bytes of each verified packet.
     */
    private TextView textRec5, textRec10, textRec15, textPulse, textO2;

    /**
     * mBTArrayAdapter collects "name newline address" lines from blReceiver.
     */
    private ArrayAdapter<String> mBTArrayAdapter;
    private ArrayAdapter<String> mDataArrayAdapter;
    private Handler mHandler;
    /**
     * Created on the connect thread once the socket is open. The Handler writes acknowledgements
     * through it, and the send methods skip their write while it is still null.
     */
    private ECGConnectedThread mECGConnectedThread;
    private BluetoothAdapter mBTAdapter;
    /**
     * Taken from the socket right after connect on the worker thread.
     */
    private OutputStream mmOutStream;

    /**
     * Reset to 0 in onCreate together with the three lists of lists.
     */
    int index = 0;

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
    private LineChart lineChart13;
    private LineChart lineChart14;
    private LineChart lineChart15;

    /**
     * Collects the Y value of every saved entry per channel through data.get(ii) and is serialized
     * as a whole by saveData, after the form fields are attached.
     */
    ECGSavedDataClass saveDataClass = new ECGSavedDataClass();

    /**
     * Each dataset wraps one allData list, but chart order does not follow list order (see
     * configureLineChart), so chart N does not show list N.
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
    LineDataSet channel13Dataset;
    LineDataSet channel14Dataset;
    LineDataSet channel15Dataset;

    /**
     * namePrefix selects the bonded device, commandPrefix goes into the config command, and
     * channel is the first command sent after connecting.
     */
    String namePrefix;
    String commandPrefix;
    String channel;

    /**
     * Fifteen lists each, one per channel index 0-14, created in onCreate. allDataTemp fills from
     * packets, allData is what the charts draw, and allDataSave grows only while saveData is set.
     */
    ArrayList<ArrayList<Entry>> allData = new ArrayList<ArrayList<Entry>>();
    ArrayList<ArrayList<Entry>> allDataTemp = new ArrayList<ArrayList<Entry>>();
    ArrayList<ArrayList<Entry>> allDataSave = new ArrayList<ArrayList<Entry>>();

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
    LineData lineData13 = new LineData();
    LineData lineData14 = new LineData();
    LineData lineData15 = new LineData();

    /**
     * Set to 0 by the config, custom config and stop sends and to 1 by the start send.
     */
    public static int mode = 0;
    public static long ekhtelaf = 0;

    /**
     * Per-packet log. allTimes gets milliseconds since the previous packet, negated for the three
     * error codes. allRecivedDataForCheck gets the byte length, negated for error codes. Checksum
     * failures add a time but no length.
     */
    ArrayList<Long> allTimes = new ArrayList<>();
    ArrayList<Integer> allRecivedDataForCheck = new ArrayList<>();

    /**
     * bytesReceived counts only packets that passed the checksum and drives segment timing.
     * segmentCount numbers finished segments. sampleIndex counts decoded frames for the whole
     * session and is never reset, so X values keep growing.
     */
    int bytesReceived = 0, segmentCount = 0, unusedCounter = 0;
    int sampleIndex = 0, errPackets = 0;
    /**
     * Toggled by textRec5 to choose which charts are visible.
     */
    boolean normalMode = true;
    int unusedNumber = 0;
    /**
     * Sample rate in Hz, used to turn sampleIndex into seconds: frame 500 plots at x = 2.0.
     */
    float freq = 250;


    /**
     * foundDevice is the bonded device chosen by name prefix. errBTFoundFlag is set by any lookup
     * or connect failure and keeps onCreate from continuing, since calling finish() does not
     * return from onCreate.
     */
    private Set<BluetoothDevice> mPairedDevices;
    BluetoothDevice foundDevice = null;
    boolean errBTFoundFlag = false;
    /**
     * Shown in onCreate and dismissed when the first segment is drawn. Cancelling it runs
     * onBackPressed.
     */
    ProgressDialog progressDialog;

    /**
     * Order matters: the views and the fifteen lists must exist before configureLineChart, and
     * mHandler must be built before the connect thread starts, because ECGConnectedThread is
     * handed it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgactivity_main);


        // On API 31+ without BLUETOOTH_CONNECT, onCreate requests the permission and returns at
        // once. In that case no views, charts, handler or connection are set up until the grant
        // recreates the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

            return;


        }


        // Settings are stored as strings. delay and scale are parsed here, so a non-numeric value
        // throws and stops onCreate. Defaults are command prefix "202", name prefix "ECG", delay
        // 300, scale 10000 and gain "6".
        SharedPreferences shared = getSharedPreferences("setting", MODE_PRIVATE);
        commandPrefix = shared.getString("commandPrefix", "202");
        namePrefix = shared.getString("namePrefix", "ECG");
        delay = Integer.parseInt(shared.getString("delay", "300"));
        String scale = shared.getString("scale", "10000");
        String gain = shared.getString("gain", "6");
        double scaleDouble = Double.parseDouble(scale);
        // A Channel extra from the intent wins. Otherwise the gain setting picks one of the fixed
        // command strings, and a gain outside "0" to "9" leaves channel null, which is still
        // passed to sendCustomConfigData as is.
        channel = getIntent().getStringExtra("Channel");
        if (channel == null)//default
        {
            switch (gain) {
                case "0":
                    channel = "$CH011110110011011011011011#";
                    break;
                case "1":
                    channel = "$CH011110110011011011011011#";
                    break;
                case "2":
                    channel = "$CH011120120011011011011011#";
                    break;
                case "3":
                    channel = "$CH011130130011011011011011#";
                    break;
                case "4":
                    channel = "$CH011140140011011011011011#";
                    break;
                case "5":
                    channel = "$CH011150150011011011011011#";
                    break;
                case "6":
                    channel = "$CH011160160011011011011011#";
                    break;
                case "7":
                    channel = "$CH011170170011011011011011#";
                    break;
                case "8":
                    channel = "$CH011180180011011011011011#";
                    break;
                case "9":
                    channel = "$CH011190190011011011011011#";
                    break;
                default:
                    break;
            }

        }
        // Back may cancel it but a touch outside may not; cancelling leaves through onBackPressed,
        // which also sends the stop command.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا اندکی صبر کنید - در حال آماده سازی...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();

            }
        });
        // show() is wrapped so that a failure to display the dialog does not stop setup.
        try {
            progressDialog.show();

        } catch (Exception ex) {
        }

        textRec5 = findViewById(R.id.textRec5);
        textRec10 = findViewById(R.id.textRec10);
        textRec15 = findViewById(R.id.textRec15);
        textPulse = findViewById(R.id.textPulse);
        textO2 = findViewById(R.id.textO2);

        // Switches between two layouts: charts 1-12, or chart 1 with charts 13-15. The first click
        // moves normalMode from true to false and shows charts 1-12.
        textRec5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (normalMode) {
                    normalMode = false;
                    lineChart1.setVisibility(View.VISIBLE);
                    lineChart2.setVisibility(View.VISIBLE);
                    lineChart3.setVisibility(View.VISIBLE);
                    lineChart4.setVisibility(View.VISIBLE);
                    lineChart5.setVisibility(View.VISIBLE);
                    lineChart6.setVisibility(View.VISIBLE);
                    lineChart7.setVisibility(View.VISIBLE);
                    lineChart8.setVisibility(View.VISIBLE);
                    lineChart9.setVisibility(View.VISIBLE);
                    lineChart10.setVisibility(View.VISIBLE);
                    lineChart11.setVisibility(View.VISIBLE);
                    lineChart12.setVisibility(View.VISIBLE);
                    lineChart13.setVisibility(View.GONE);
                    lineChart14.setVisibility(View.GONE);
                    lineChart15.setVisibility(View.GONE);
                } else {
                    normalMode = true;
                    lineChart1.setVisibility(View.VISIBLE);
                    lineChart2.setVisibility(View.GONE);
                    lineChart3.setVisibility(View.GONE);
                    lineChart4.setVisibility(View.GONE);
                    lineChart5.setVisibility(View.GONE);
                    lineChart6.setVisibility(View.GONE);
                    lineChart7.setVisibility(View.GONE);
                    lineChart8.setVisibility(View.GONE);
                    lineChart9.setVisibility(View.GONE);
                    lineChart10.setVisibility(View.GONE);
                    lineChart11.setVisibility(View.GONE);
                    lineChart12.setVisibility(View.GONE);
                    lineChart13.setVisibility(View.VISIBLE);
                    lineChart14.setVisibility(View.VISIBLE);
                    lineChart15.setVisibility(View.VISIBLE);
                }
            }
        });

        // Arms a 10-second recording. Nothing is saved yet: preSaveData only becomes saveData at
        // the next segment boundary in setLineChartData, and saveTime then drops by 5 per segment,
        // so saving spans two segments.
        textRec10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTime = 10;
                time = 10;
                textRec5.setVisibility(View.GONE);
                textRec10.setEnabled(false);
                textRec15.setVisibility(View.GONE);
                textRec10.setText("صبر کنید...");
                preSaveData = true;

            }
        });
        // Same as textRec10 but with 15 seconds, so saving spans three segments. The countdown
        // still appears on textRec10.
        textRec15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTime = 15;
                time = 15;
                textRec5.setVisibility(View.GONE);
                textRec10.setEnabled(false);
                textRec15.setVisibility(View.GONE);
                textRec10.setText("صبر کنید...");
                preSaveData = true;
            }
        });


        mBTArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mDataArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

            return;


        }


        // May be null on a device without Bluetooth. findPairedDevices treats null like a disabled
        // adapter.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();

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
        lineChart13 = (LineChart) findViewById(R.id.activity_main_linechart13);
        lineChart14 = (LineChart) findViewById(R.id.activity_main_linechart14);
        lineChart15 = (LineChart) findViewById(R.id.activity_main_linechart15);

        // Charts 13-15 start hidden; the others keep the visibility the layout gives them until
        // textRec5 is clicked.
        lineChart13.setVisibility(View.GONE);
        lineChart14.setVisibility(View.GONE);
        lineChart15.setVisibility(View.GONE);

        // Each list of lists is rebuilt with exactly fifteen entries. configureLineChart and the
        // Handler index them 0-14 and would throw on a shorter list.
        allData.clear();
        allDataTemp.clear();
        allDataSave.clear();
        index = 0;
        for (int i = 0; i < 15; i++) {
            allData.add(new ArrayList<Entry>());
            allDataTemp.add(new ArrayList<Entry>());
            allDataSave.add(new ArrayList<Entry>());
        }

        // Must run after the lists exist, since each dataset is built on one of allData's list
        // objects.
        configureLineChart();


        // Coarse location is requested with request code 1. onRequestPermissionsResult acts only
        // on code 2, so this grant does not recreate the screen.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }

        // Handler for dealing with message received from worker thread connected to BT device such as ECG module
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // For the reader's error codes, up to three times in a row a "0" is written back,
                // while the success path writes "1". After that only a toast appears.
                // sentFailedAck resets only when a packet passes the checksum.
                if (msg.what == ERROR_UNDERFLOW) {
                    if (sentFailedAck<3) {
                        mECGConnectedThread.write("0");
                        ++sentFailedAck;
                    }
                    else {
                        Toast.makeText(ECGMainActivity.this, "UnderFlow Error in received data, error in data number: " + (bytesReceived / 8000 + 1)+"And number of data recived for second time was "+((byte[]) msg.obj).length, Toast.LENGTH_SHORT).show();
                    }
                    // Elapsed time and length are logged negated, so error entries can be told
                    // apart from good ones in both logs.
                    allTimes.add(-(System.currentTimeMillis() - currentTime));
                    currentTime = System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);

                }
                if (msg.what == ERROR_OVERFLOW) {
                    if (sentFailedAck<3) {
                        mECGConnectedThread.write("0");
                        ++sentFailedAck;
                    }
                    else {
                        Toast.makeText(ECGMainActivity.this, "OverFlow Error in received data, error in data number: " + (bytesReceived / 8000 + 1) + "And number of data recived was " + ((byte[]) msg.obj).length, Toast.LENGTH_SHORT).show();
                    }
                    allTimes.add(-(System.currentTimeMillis() - currentTime));
                    currentTime = System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);
                }
                if (msg.what == ERROR_NO_DATA) {
                    if (sentFailedAck<3) {
                        mECGConnectedThread.write("0");
                        ++sentFailedAck;
                    }
                    else {
                        Toast.makeText(ECGMainActivity.this, "not Received any data, error in data number: " + (bytesReceived / 8000 + 1) + "And number of data recived was " + ((byte[]) msg.obj).length, Toast.LENGTH_SHORT).show();

                    }
                    allTimes.add(-(System.currentTimeMillis() - currentTime));
                    currentTime = System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);
                }
                if (msg.what == MESSAGE_READ||msg.what == MESSAGE_READ2) {
                    try {
                        byte[] readBuffer = (byte[]) msg.obj;
                        // A two-byte message is dropped with no acknowledgement and no log entry.
                        if (readBuffer.length==2)
                            return;
                        int checksumHigh, checksumMid, checksumLow;
                        // The layout assumes a 6016-byte packet: bytes 6013-6015 hold a big-endian
                        // 24-bit sum of all earlier bytes. A shorter buffer throws here and ends
                        // in the catch toast, with no acknowledgement sent.
                        checksumHigh = readBuffer[6013] & 255;
                        checksumMid = readBuffer[6014] & 255;
                        checksumLow = readBuffer[6015] & 255;
                        if (checksumHigh < 0 || checksumMid < 0 || checksumLow < 0)
                            Toast.makeText(ECGMainActivity.this, "Negative Result!!!!", Toast.LENGTH_SHORT).show();
                        // Example: high 0x01, mid 0x02 and low 0x03 give 65536 + 512 + 3 = 66051.
                        // Each byte is masked with 255 so it counts as 0-255, and the loop below
                        // adds the bytes the same way.
                        double checksum = checksumHigh * 65536 + checksumMid * 256 + checksumLow, sum = 0;
                        // checksum over all bytes except the last three
                        for (int i = 0; i < readBuffer.length - 3; ++i) {
                            int value;
                            value = readBuffer[i] & 255;

                            if (value < 0)
                                Toast.makeText(ECGMainActivity.this, "Negative Result!!!!", Toast.LENGTH_SHORT).show();

                            sum += value;
                        }

                        // On a mismatch the packet is neither decoded nor counted, so
                        // bytesReceived and the segment clock are unaffected.
                        if (sum != checksum) {
                            Toast.makeText(ECGMainActivity.this, "Error in received data", Toast.LENGTH_SHORT).show();
                            if (sentFailedAck<3) {
                                mECGConnectedThread.write("0");
                                ++sentFailedAck;
                            }
                            else {
                                Toast.makeText(ECGMainActivity.this, "CRC Error in received data, error in data number: " + (bytesReceived / 2000 + 1)+"And number of data recived for second time was "+((byte[]) msg.obj).length, Toast.LENGTH_SHORT).show();

                            }
                            allTimes.add(System.currentTimeMillis() - currentTime);
                            currentTime = System.currentTimeMillis();
                            return;
                        }



                            // A verified packet is acknowledged with "1" before decoding, and the
                            // retry counter starts again from zero.
                            mECGConnectedThread.write("1");
                            sentFailedAck=0;
                            allTimes.add(System.currentTimeMillis() - currentTime);
                            currentTime = System.currentTimeMillis();

                        // each 24-byte frame holds eight 24-bit big-endian two's-complement samples
                        for (int i = 0; i < readBuffer.length - 16; i += 24) {
                            long[] samples = new long[8];
                            for (int c = 0; c < 8; ++c) {
                                int offset = i + c * 3;
                                // Example: bytes 0x00 0x01 0x00 give 256, which plots as 256 /
                                // 10000 = 0.0256 with the default scale.
                                samples[c] = ((readBuffer[offset] & 0xffL) << 16) | ((readBuffer[offset + 1] & 0xffL) << 8) | (readBuffer[offset + 2] & 0xffL);
                                // Raw values from 2^23 up are shifted into the negative range. For
                                // example, 0xFFFFFF (16777215) becomes -1.
                                if (samples[c] >= Math.pow(2, 23))
                                    samples[c] = (long) (samples[c] - Math.pow(2, 24));
                            }
                            // Every channel of one frame shares this X, in seconds since the
                            // session began.
                            float x = sampleIndex / freq;
                            for (int c = 0; c < 8; ++c)
                                allDataTemp.get(c).add(new Entry(x, (float) (samples[c] / scaleDouble)));

                            // derived limb leads computed from channels 1 and 2
                            allDataTemp.get(8).add(new Entry(x, (float) ((samples[2] - samples[1]) / scaleDouble)));
                            // With s1 = samples[1] and s2 = samples[2], lists 8-11 get s2 − s1,
                            // −(s1 + s2) / 2, s1 − s2 / 2 and s2 − s1 / 2. For s1 = 100 and s2 =
                            // 300 that is 200, −200, −50 and 250, each then divided by
                            // scaleDouble.
                            allDataTemp.get(9).add(new Entry(x, (float) (-((samples[1] + samples[2]) / 2.0) / scaleDouble)));
                            allDataTemp.get(10).add(new Entry(x, (float) ((samples[1] - samples[2] / 2.0) / scaleDouble)));
                            allDataTemp.get(11).add(new Entry(x, (float) ((samples[2] - samples[1] / 2.0) / scaleDouble)));
                            // Lists 12-14 receive a zero at each frame, so the charts built on
                            // them show a flat line at 0.
                            allDataTemp.get(12).add(new Entry(x, 0));
                            allDataTemp.get(13).add(new Entry(x, 0));
                            allDataTemp.get(14).add(new Entry(x, 0));
                            ++sampleIndex;
                        }

                        // Status bytes after the samples: 6003 is shown as battery percent and
                        // 6004 as pulse, and 0 in either shows dashes. Only a non-zero pulse
                        // updates pulseNumber, which the save dialog stores.
                        int battery = readBuffer[6003] & 255;
                        int pulse = readBuffer[6004] & 255;
                        byte reserved = readBuffer[6006];
                        if (battery != 0)
                            textO2.setText("\u0628\u0627\u0637\u0631\u06cc \n " + battery + "%");
                        else
                            textO2.setText("\u0628\u0627\u0637\u0631\u06cc \n --%");
                        if (pulse != 0) {
                            textPulse.setText("\u0636\u0631\u0628\u0627\u0646 \u0642\u0644\u0628 \n" + pulse);
                            pulseNumber = pulse;
                        } else
                            textPulse.setText("\u0636\u0631\u0628\u0627\u0646 \u0642\u0644\u0628 \n--");

                        // Five full packets make 5 × 6016 = 30080 bytes, which is 1250 frames or
                        // five seconds per channel.
                        bytesReceived += readBuffer.length;

                        allRecivedDataForCheck.add(readBuffer.length);

                        // A segment ends whenever the running count is an exact multiple of 30080.
                        // A verified packet of another length shifts later counts off those
                        // multiples. Every third segment (segmentCount 3, 6, …) also moves lists
                        // 12-14 and refreshes charts 14-15.
                        if ((bytesReceived % 30080) == 0&&bytesReceived > 0) {
                            ++segmentCount;
                            setLineChartData(segmentCount % 3 == 0);
                        }

                    } catch (Exception ex) {
                        // Any exception while parsing, such as from a short buffer, ends here as a
                        // toast that includes the exception text.
                        Toast.makeText(ECGMainActivity.this, "خطای تایید داده" + ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        if (mBTArrayAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(getApplicationContext(), "دستگاه بلوتوث یافت نشد!", Toast.LENGTH_SHORT).show();
        }
        // findPairedDevices may set errBTFoundFlag and call finish(). Checking the flag keeps
        // onCreate from starting a connection with foundDevice still null.
        if (!errBTFoundFlag)
            findPairedDevices();

        if (!errBTFoundFlag)
            tryToConnectToDeviceAndSendStartCommand();
    }

    /**
     * Closes the Bluetooth socket if it is connected, then finishes. The lookup, connect, back and
     * save paths in this class all end here.
     */
    @Override
    public void finish() {
        try {
            if(mBTSocket!=null&&mBTSocket.isConnected()) {
                mBTSocket.close();
            }
        } catch (Exception e) { e.printStackTrace(); }

        super.finish();
    }

    /**
     * A granted BLUETOOTH_CONNECT recreates the screen, so onCreate sets it up in full.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 2, the BLUETOOTH_CONNECT request, can trigger recreate. A denial leaves the
        // screen as onCreate left it, with nothing wired.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            recreate();
    }


    /**
     * Handles discovery broadcasts by appending one name and address line per found device to
     * mBTArrayAdapter.
     */
    final BroadcastReceiver blReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ContextCompat.checkSelfPermission(ECGMainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                ActivityCompat.requestPermissions(ECGMainActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

                return;


            }
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the bluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // add the name to the list
                mBTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                mBTArrayAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Picks foundDevice from the bonded devices by name prefix. The loop does not stop at a match,
     * so if several devices match, the one iterated last wins. With prefix "ECG", "ECG-01"
     * matches, while "MyECG" and a device with a null name do not. Each failure path shows a
     * toast, sets errBTFoundFlag and finishes.
     */
    private void findPairedDevices() {
        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

                return;


            }
            mPairedDevices = mBTAdapter.getBondedDevices();
            if (mBTAdapter.isEnabled()) {
                boolean ok = false;
                // Iterate through all the paired devices
                for (BluetoothDevice device : mPairedDevices) {
                    int prefixLength = namePrefix.length();
                    if (device.getName() != null && device.getName().length() >= prefixLength && device.getName().substring(0, prefixLength).equals(namePrefix))
                    {
                        foundDevice = device;
                        ok = true;
                    }
                }

                if (!ok)
                {
                    Toast.makeText(getApplicationContext(), "متاسفانه دستگاه پیدا نشد، لطفا از اتصال صحیح دستگاه به بلوتوث گوشی اطمینان حاصل کنید", Toast.LENGTH_SHORT).show();
                    this.errBTFoundFlag = true;
                    finish();
                }
            }
            else {
                Toast.makeText(getApplicationContext(), "بلوتوث خاموش است", Toast.LENGTH_SHORT).show();
                this.errBTFoundFlag = true;
                finish();
            }
        }else {
            Toast.makeText(getApplicationContext(), "متاسفانه دستگاه پیدا نشد، لطفا از روشن بودن بلوتوث و اتصال صحیح دستگاه به بلوتوث گوشی اطمینان حاصل کنید", Toast.LENGTH_SHORT).show();
            this.errBTFoundFlag = true;
            finish();
        }

    }



    /**
     * Runs the blocking connect and the one-second pauses on a new thread, off the main thread.
     * Needs foundDevice to be set, which onCreate ensures by checking errBTFoundFlag first.
     */
    private void tryToConnectToDeviceAndSendStartCommand() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

            return;


        }
        // Address and name are read on the main thread and captured by the worker.
        final String address = foundDevice.getAddress();
        final String name   = foundDevice.getName();
        // Spawn a new thread to avoid blocking the GUI one
        new Thread() {
            public void run() {

                BluetoothDevice device = mBTAdapter.getRemoteDevice(address);

                try {
                    mBTSocket = createBluetoothSocket(device);
                } catch (IOException e) {
                    runOnUiThread(() -> Toast.makeText(getBaseContext(), "خطایی در ایجاد ارتباط پیش آمد", Toast.LENGTH_SHORT).show());
                    ECGMainActivity.this.errBTFoundFlag = true;
                    finish();
                    return;// Socket connection failed!
                }


                try {

                    if (ContextCompat.checkSelfPermission(ECGMainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                        ActivityCompat.requestPermissions(ECGMainActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

                        return;


                    }

                    // If connect or getOutputStream fails, the socket is closed and the user is
                    // sent to ECGMainActivityFirst with an "err" extra. The same happens if
                    // closing fails too.
                    mBTSocket.connect();   // connect to a device


                    mmOutStream = mBTSocket.getOutputStream();


                } catch (IOException e) {

                    try {
                        mBTSocket.close();
                        ECGMainActivity.this.errBTFoundFlag = true;
                        Intent intent = new Intent(ECGMainActivity.this, ECGMainActivityFirst.class);

                        intent.putExtra("err", "دستگاه یافت نشد");

                        startActivity(intent);
                        finish();
                        return;

                    } catch (IOException closeException) {
                        ECGMainActivity.this.errBTFoundFlag = true;
                        Intent intent = new Intent(ECGMainActivity.this, ECGMainActivityFirst.class);

                        intent.putExtra("err", "دستگاه یافت نشد");

                        startActivity(intent);
                        finish();
                        return;
                    }
                }
                // The reader thread gets mHandler, so packets and error codes reach handleMessage
                // on the main thread.
                mECGConnectedThread = new ECGConnectedThread(mBTSocket,mHandler);
                mECGConnectedThread.start();

                mHandler.obtainMessage(CONNECTING_STATUS, 1, -1, name).sendToTarget();
                // Command order with pauses: channel command, one second, config command
                // ("$Config20200001#" with the default prefix), one second, then start.
                // currentTime is set just before start, so the first logged interval is measured
                // from the start request.
                sendCustomConfigData(channel);
                SystemClock.sleep(1000);
                sendConfigData();
                SystemClock.sleep(1000);
                currentTime = System.currentTimeMillis();
                sendStartData();

            }
        }.start();

    }

    /**
     * Returns null only when BLUETOOTH_CONNECT is missing on API 31+. Otherwise it returns the
     * insecure socket, or the secure one if the reflective call failed.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
		// Tries an insecure RFCOMM socket first and falls back to a secure one
		try {
			final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);

			return (BluetoothSocket) m.invoke(device, BT_MODULE_UUID);
		} catch (Exception e) {
			Log.e(TAG, "Could not create Insecure RFComm Connection",e);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);

			return null;


		}
		return  device.createRfcommSocketToServiceRecord(BT_MODULE_UUID);
	}


    private void configureLineChart() {
        Description description01 = new Description(), description02 = new Description(), description03 = new Description(), description04 = new Description(), description05 = new Description(), description06 = new Description(), description07 = new Description(), description08 = new Description(), description09 = new Description(), description010 = new Description(), description011 = new Description(), description012 = new Description(), description013 = new Description(), description014 = new Description(), description015 = new Description();

        description01.setText("I");
        description01.setTextSize(12);

        lineChart1.setDescription(description01);
        lineChart1.setData(lineData1);

        description02.setText("II");
        description02.setTextSize(12);

        lineChart2.setDescription(description02);
        lineChart2.setData(lineData2);

        description03.setText("III");
        description03.setTextSize(12);
        lineChart3.setDescription(description03);
        lineChart3.setData(lineData3);

        description04.setText("aVR");
        description04.setTextSize(12);
        lineChart4.setDescription(description04);
        lineChart4.setData(lineData4);

        description05.setText("aVL");
        description05.setTextSize(12);
        lineChart5.setDescription(description05);
        lineChart5.setData(lineData5);

        description06.setText("aVF");
        description06.setTextSize(12);
        lineChart6.setDescription(description06);
        lineChart6.setData(lineData6);

        description07.setText("V1");
        description07.setTextSize(12);
        lineChart7.setDescription(description07);
        lineChart7.setData(lineData7);

        description08.setText("V2");
        description08.setTextSize(12);
        lineChart8.setDescription(description08);
        lineChart8.setData(lineData8);

        description09.setText("V3");
        description09.setTextSize(12);
        lineChart9.setDescription(description09);
        lineChart9.setData(lineData9);

        description010.setText("V4");
        description010.setTextSize(12);
        lineChart10.setDescription(description010);
        lineChart10.setData(lineData10);

        description011.setText("V5");
        description011.setTextSize(12);
        lineChart11.setDescription(description011);
        lineChart11.setData(lineData11);

        description012.setText("V6");
        description012.setTextSize(12);
        lineChart12.setDescription(description012);
        lineChart12.setData(lineData12);

        // Charts 13-15 keep the default description text size.
        description013.setText("PPG");

        lineChart13.setDescription(description013);
        lineChart13.setData(lineData13);

        description014.setText("HeartRate");

        lineChart14.setDescription(description014);
        lineChart14.setData(lineData14);

        description015.setText("SPO2");

        lineChart15.setDescription(description015);
        lineChart15.setData(lineData15);

        channel1Dataset = new LineDataSet(allData.get(1), "I");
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
        channel13Dataset = new LineDataSet(allData.get(12), "PPG");
        channel14Dataset = new LineDataSet(allData.get(13), "HeartRate");
        channel15Dataset = new LineDataSet(allData.get(14), "SPO2");

        lineData1.addDataSet(channel1Dataset);
        lineData2.addDataSet(channel2Dataset);
        lineData3.addDataSet(channel3Dataset);
        lineData4.addDataSet(channel4Dataset);
        lineData5.addDataSet(channel5Dataset);
        lineData6.addDataSet(channel6Dataset);
        lineData7.addDataSet(channel7Dataset);
        lineData8.addDataSet(channel8Dataset);
        lineData9.addDataSet(channel9Dataset);
        lineData10.addDataSet(channel10Dataset);
        lineData11.addDataSet(channel11Dataset);
        lineData12.addDataSet(channel12Dataset);
        lineData13.addDataSet(channel13Dataset);
        lineData14.addDataSet(channel14Dataset);
        lineData15.addDataSet(channel15Dataset);

        // Every dataset gets the same style: a red line of width 2 with no circles and no value
        // labels. The circle radius and colour have no visible effect while circles are off.
        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2);
        channel1Dataset.setColor(Color.RED);
        channel1Dataset.setCircleColor(Color.RED);

        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2);
        channel2Dataset.setColor(Color.RED);
        channel2Dataset.setCircleColor(Color.RED);

        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2);
        channel3Dataset.setColor(Color.RED);
        channel3Dataset.setCircleColor(Color.RED);

        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2);
        channel4Dataset.setColor(Color.RED);
        channel4Dataset.setCircleColor(Color.RED);

        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2);
        channel5Dataset.setColor(Color.RED);
        channel5Dataset.setCircleColor(Color.RED);

        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2);
        channel6Dataset.setColor(Color.RED);
        channel6Dataset.setCircleColor(Color.RED);

        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2);
        channel7Dataset.setColor(Color.RED);
        channel7Dataset.setCircleColor(Color.RED);

        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2);
        channel8Dataset.setColor(Color.RED);
        channel8Dataset.setCircleColor(Color.RED);

        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2);
        channel9Dataset.setColor(Color.RED);
        channel9Dataset.setCircleColor(Color.RED);

        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2);
        channel10Dataset.setColor(Color.RED);
        channel10Dataset.setCircleColor(Color.RED);

        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2);
        channel11Dataset.setColor(Color.RED);
        channel11Dataset.setCircleColor(Color.RED);

        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2);
        channel12Dataset.setColor(Color.RED);
        channel12Dataset.setCircleColor(Color.RED);

        channel13Dataset.setDrawCircles(false);
        channel13Dataset.setCircleRadius(4);
        channel13Dataset.setDrawValues(false);
        channel13Dataset.setLineWidth(2);
        channel13Dataset.setColor(Color.RED);
        channel13Dataset.setCircleColor(Color.RED);

        channel14Dataset.setDrawCircles(false);
        channel14Dataset.setCircleRadius(4);
        channel14Dataset.setDrawValues(false);
        channel14Dataset.setLineWidth(2);
        channel14Dataset.setColor(Color.RED);
        channel14Dataset.setCircleColor(Color.RED);

        channel15Dataset.setDrawCircles(false);
        channel15Dataset.setCircleRadius(4);
        channel15Dataset.setDrawValues(false);
        channel15Dataset.setLineWidth(2);
        channel15Dataset.setColor(Color.RED);
        channel15Dataset.setCircleColor(Color.RED);
    }


    /**
     * Moves each finished segment from allDataTemp into allData. The lists in allData are the same
     * objects the datasets were built on in configureLineChart, so they must be cleared and
     * refilled in place rather than replaced. Lists 12-14 move only when updateAll is true.
     */
    private void setLineChartData(boolean updateAll) {
        // Lists 0-11 move every segment. Lists 12-14 move only on updateAll, so in between they
        // keep growing in allDataTemp.
        for (int ii = 0; ii < allData.size(); ++ii) {
            if (ii < 12 || updateAll) {

                allData.get(ii).clear();
                allData.get(ii).addAll(allDataTemp.get(ii));
                // While saving, the same entries are appended to allDataSave and their Y values to
                // saveDataClass.data. Lists 12-14 are saved only on updateAll segments.
                if (saveData) {
                    allDataSave.get(ii).addAll(allDataTemp.get(ii));
                    for (int i = 0; i < allDataTemp.get(ii).size(); ++i) {
                        saveDataClass.data.get(ii).add(allDataTemp.get(ii).get(i).getY());
                    }
                }

            }
        }
        // Trace for a 10-second recording: the segment after the click turns preSaveData into
        // saveData without saving. The next two segments save, leaving saveTime at 5 and then 0,
        // which ends recording. That last segment returns here, skipping the chart refresh and the
        // clearing below.
        if (saveData) {
            saveTime -= 5;
            if (saveTime <= 0) {
                saveData = false;
                finishSaveData();
                return;
            }
        }

        // Because saveData is switched on after the save check, recording begins with the next
        // segment, so saved data starts on a segment boundary.
        if (preSaveData) {
            preSaveData = false;
            saveData = true;
            startTimer(time * 1000);
        }

        // Called on every segment; only the first call hides a visible dialog.
        try {
            progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each of charts 1-13 shows a 5-second window and animates over 4700 ms, just under the
        // five seconds until the next segment.
        channel1Dataset.notifyDataSetChanged();
        lineData1.notifyDataChanged();
        lineChart1.notifyDataSetChanged();

        lineChart1.invalidate();
        lineChart1.setDragXEnabled(true);
        lineChart1.setVisibleXRange(0, 5);
        lineChart1.animateX(4700);
        lineChart1.animate();

        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();
        lineChart2.notifyDataSetChanged();
        lineChart2.invalidate();

        lineChart2.setDragXEnabled(true);

        lineChart2.setVisibleXRange(0, 5);
        lineChart2.animateX(4700);
        lineChart2.animate();

        channel3Dataset.notifyDataSetChanged();
        lineData3.notifyDataChanged();

        lineChart3.notifyDataSetChanged();

        lineChart3.invalidate();
        lineChart3.setDragXEnabled(true);
        lineChart3.setVisibleXRange(0, 5);
        lineChart3.animateX(4700);
        lineChart3.animate();

        channel4Dataset.notifyDataSetChanged();
        lineData4.notifyDataChanged();
        lineChart4.notifyDataSetChanged();
        lineChart4.invalidate();
        lineChart4.setDragXEnabled(true);
        lineChart4.setVisibleXRange(0, 5);
        lineChart4.animateX(4700);
        lineChart4.animate();

        channel5Dataset.notifyDataSetChanged();
        lineData5.notifyDataChanged();
        lineChart5.notifyDataSetChanged();
        lineChart5.invalidate();
        lineChart5.setDragXEnabled(true);
        lineChart5.setVisibleXRange(0, 5);
        lineChart5.animateX(4700);
        lineChart5.animate();

        channel6Dataset.notifyDataSetChanged();
        lineData6.notifyDataChanged();
        lineChart6.notifyDataSetChanged();
        lineChart6.invalidate();
        lineChart6.setDragXEnabled(true);
        lineChart6.setVisibleXRange(0, 5);
        lineChart6.animateX(4700);
        lineChart6.animate();

        channel7Dataset.notifyDataSetChanged();
        lineData7.notifyDataChanged();
        lineChart7.notifyDataSetChanged();
        lineChart7.invalidate();
        lineChart7.setDragXEnabled(true);
        lineChart7.setVisibleXRange(0, 5);
        lineChart7.animateX(4700);
        lineChart7.animate();

        channel8Dataset.notifyDataSetChanged();
        lineData8.notifyDataChanged();
        lineChart8.notifyDataSetChanged();
        lineChart8.invalidate();
        lineChart8.setDragXEnabled(true);
        lineChart8.setVisibleXRange(0, 5);
        lineChart8.animateX(4700);
        lineChart8.animate();

        channel9Dataset.notifyDataSetChanged();
        lineData9.notifyDataChanged();
        lineChart9.notifyDataSetChanged();
        lineChart9.invalidate();
        lineChart9.setDragXEnabled(true);
        lineChart9.setVisibleXRange(0, 5);
        lineChart9.animateX(4700);
        lineChart9.animate();

        channel10Dataset.notifyDataSetChanged();
        lineData10.notifyDataChanged();
        lineChart10.notifyDataSetChanged();
        lineChart10.invalidate();
        lineChart10.setDragXEnabled(true);
        lineChart10.setVisibleXRange(0, 5);
        lineChart10.animateX(4700);
        lineChart10.animate();

        channel11Dataset.notifyDataSetChanged();
        lineData11.notifyDataChanged();
        lineChart11.notifyDataSetChanged();
        lineChart11.invalidate();
        lineChart11.setDragXEnabled(true);
        lineChart11.setVisibleXRange(0, 5);
        lineChart11.animateX(4700);
        lineChart11.animate();

        channel12Dataset.notifyDataSetChanged();
        lineData12.notifyDataChanged();
        lineChart12.notifyDataSetChanged();
        lineChart12.invalidate();
        lineChart12.setDragXEnabled(true);
        lineChart12.setVisibleXRange(0, 5);
        lineChart12.animateX(4700);
        lineChart12.animate();

        channel13Dataset.notifyDataSetChanged();
        lineData13.notifyDataChanged();
        lineChart13.notifyDataSetChanged();
        lineChart13.invalidate();
        lineChart13.setDragXEnabled(true);
        lineChart13.setVisibleXRange(0, 5);
        lineChart13.animateX(4700);
        lineChart13.animate();
        // Charts 14-15 refresh only every third segment, with a 15-second window and a 15000 ms
        // animation to match the three segments their lists collect.
        if (updateAll) {
            channel14Dataset.notifyDataSetChanged();
            lineData14.notifyDataChanged();

            lineChart14.notifyDataSetChanged();

            lineChart14.invalidate();
            lineChart14.setDragXEnabled(true);
            lineChart14.setVisibleXRange(0, 15);
            lineChart14.animateX(15000);
            lineChart14.animate();

            channel15Dataset.notifyDataSetChanged();
            lineData15.notifyDataChanged();

            lineChart15.notifyDataSetChanged();

            lineChart15.invalidate();
            lineChart15.setDragXEnabled(true);
            lineChart15.setVisibleXRange(0, 15);
            lineChart15.animateX(15000);
            lineChart15.animate();
        }

        // Only the lists just copied are cleared, so lists 12-14 keep collecting until the next
        // updateAll: 3 × 1250 = 3750 entries each.
        for (int ii = 0; ii < allData.size(); ++ii) {
            if (ii < 12 || updateAll) {
                allDataTemp.get(ii).clear();
            }
        }

    }

    /**
     * Sends "$Config" + commandPrefix + "00001#" and sets mode to 0. Like the other send methods,
     * it does nothing before the reader thread exists.
     */
    private void sendConfigData() {

        if (mECGConnectedThread != null) //First check to make sure thread created
        {
            String s = "$Config"+commandPrefix+"00001#";
            mECGConnectedThread.write(s);
            mode = 0;
        }

    }

    /**
     * Sends the given command text unchanged; onCreate's channel string is passed here.
     */
    private void sendCustomConfigData(String commandToSend) {
        if (mECGConnectedThread != null) //First check to make sure thread created
        {
            mECGConnectedThread.write(commandToSend);
            mode = 0;
        }

    }

    /**
     * Stop command, sent on back and when a recording finishes.
     */
    private void sendConfigDataStop() {

        if (mECGConnectedThread != null) //First check to make sure thread created
        {
            mECGConnectedThread.write("$StopSam        #");
            mode = 0;
        }

    }

    /**
     * Start command; the only place mode becomes 1.
     */
    private void sendStartData() {
        if (mECGConnectedThread != null) //First check to make sure thread created
        {
            mECGConnectedThread.write("$GetData#");
            mode = 1;
        }
    }

    /**
     * Always leaves for ECGMainActivityFirst. The stop command is tried first and any exception
     * from it is swallowed; finish() then closes the socket.
     */
    @Override
    public void onBackPressed() {
        try {
            sendConfigDataStop();
        }  catch (Exception e) {

        }finally{
            Intent intent = new Intent(this, ECGMainActivityFirst.class);
            ECGMainActivity.this.startActivity(intent);
            ECGMainActivity.this.finish();

        }
    }

    /**
     * Countdown on textRec10, ticking every 500 ms. Remaining milliseconds show as whole seconds
     * plus one, so 9500 ms shows 10 and 400 ms shows 1. At the end it shows how many entries list
     * 0 of allDataSave holds.
     */
    private void startTimer(int t) {

        new CountDownTimer(t, 500) {


            public void onTick(long millisUntilFinished) {
                textRec10.setText((millisUntilFinished / 1000) + 1 + "");
                textRec10.setTextSize(35);
            }

            public void onFinish() {
                textRec10.setText(allDataSave.get(0).size() + "");
            }


        }.start();
    }

    /**
     * time holds the chosen length in seconds for the countdown; saveTime drops by 5 per saved
     * segment. Both stay −1 until a record button is clicked.
     */
    private int time = -1;
    int saveTime = -1;
    /**
     * preSaveData is set by a record button and turned into saveData at the next segment boundary.
     */
    boolean saveData = false;
    boolean preSaveData = false;
    /**
     * saveData stores this value as the heart beat: the last non-zero pulse the device sent, or 60.
     */
    int pulseNumber = 60;
    /**
     * Counts consecutive "0" replies to errors and checksum failures. It is capped at 3 and reset
     * by a verified packet.
     */
    int sentFailedAck = 0;
    /**
     * Time of the previous packet or error, used to compute the intervals in allTimes.
     */
    long currentTime = 0;

    /**
     * Called from setLineChartData when saveTime reaches 0. It shows the final entry count, sends
     * the stop command and opens the save dialog.
     */
    public void finishSaveData() {
        textRec10.setText(allDataSave.get(0).size() + "");
        textRec10.setTextSize(12);
        sendConfigDataStop();
        saveData = false;
        showSaveDialogue();
    }

    /**
     * Writes saveDataClass, with the form fields attached, as one Java-serialized object to a new
     * file in the app's external files directory. The file is named from the current time with
     * pattern yyyyMMdd_HHmmss and extension .ecg. nationalID is stored through setDescription and
     * the gender text through setGender. Any failure shows a toast.
     */
    public void saveData(String pulse, String name, String type, String nationalID, String date, String time, String age) {
        File sdCard = getExternalFilesDir(null);
        String filename = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".ecg";
        File f = new File(sdCard, filename);
        FileOutputStream writer;
        try {
            writer = new FileOutputStream(f);
            saveDataClass.setDate(date);
            saveDataClass.setTime(time);
            saveDataClass.setHeartBeat(pulse);
            saveDataClass.setName(name);
            saveDataClass.setDescription(nationalID);
            saveDataClass.setGender(type);
            saveDataClass.setAge(age);
            saveDataClass.setFileName(filename);
            writer.write(object2Byte(saveDataClass));
            writer.close();
        } catch (Exception ec) {
            Toast.makeText(ECGMainActivity.this, "خطایی در ایجاد فایل", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Serializes with ObjectOutputStream, so the object graph must be Serializable. On an
     * IOException it shows a toast and returns the bytes written so far.
     */
    public byte[] object2Byte(Object ob) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(ob);
            oos.close();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to object to bytes" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        return bos.toByteArray();
    }

    /**
     * Form for the recording's details. The date label starts at today's Persian date as
     * year/MM/DD. The code adds 1 to the month and pads both parts, so month value 2 and day 5
     * become "03" and "05".
     */
    private void showSaveDialogue() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.ecglayout_get_name_desc, null);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();
        int month, day, year;
        String monthText, dayText, yearText, dateText;

        PersianCalendar calendar = new PersianCalendar();
        month = calendar.getPersianMonth();
        day = calendar.getPersianDay();
        year = calendar.getPersianYear();

        monthText = "" + (month + 1);
        dayText = "" + (day);
        yearText = "" + year;

        if ((month + 1) < 10)
            monthText = "0" + monthText;
        if (day < 10)
            dayText = "0" + dayText;

        dateText = yearText + "/" + monthText + "/" + dayText;
        TextView lblDate = mView.findViewById(R.id.lblDate);
        lblDate.setText(dateText);

        // Reads every field when clicked and stores pulseNumber and the current clock time, then
        // leaves through onBackPressed. Empty fields are saved as they are.
        mView.findViewById(R.id.cardSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = ((RadioButton) mView.findViewById(R.id.rdZan)).isChecked() ? "زن" : "مرد";
                String age = ((EditText) mView.findViewById(R.id.textAge)).getText().toString();
                String date = ((TextView) mView.findViewById(R.id.lblDate)).getText().toString();
                String name = ((EditText) mView.findViewById(R.id.txtName)).getText().toString();
                String nationalID = ((EditText) mView.findViewById(R.id.textDesc)).getText().toString();
                String pulse = pulseNumber + "";
                String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                saveData(pulse, name, type, nationalID, date, time, age);

                Toast.makeText(ECGMainActivity.this, "رکورد با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });

        // Tapping the date opens a Persian date picker set to today. The picked date replaces the
        // label text in the same format, and the save button reads the date back from the label.
        mView.findViewById(R.id.lblDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersianCalendar now = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        String monthText = "", dayText = "", yearText = "", dateText = "";

                        monthText = "" + (monthOfYear + 1);
                        dayText = "" + (dayOfMonth);
                        yearText = "" + year;

                        if ((monthOfYear + 1) < 10)
                            monthText = "0" + monthText;
                        if (dayOfMonth < 10)
                            dayText = "0" + dayText;

                        dateText = yearText + "/" + monthText + "/" + dayText;
                        TextView lblDate = mView.findViewById(R.id.lblDate);
                        lblDate.setText(dateText);

                    }
                }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());

                datePickerDialog.setThemeDark(false);
                datePickerDialog.show(ECGMainActivity.this.getFragmentManager(), "Balin App");
            }
        });
        // Neither back nor an outside touch closes the dialog, so the save button is the way out
        // of it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

}
