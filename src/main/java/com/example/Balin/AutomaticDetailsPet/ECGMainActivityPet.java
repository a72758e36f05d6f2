/*
 * Runs a live ECG session with a paired Bluetooth recorder. onCreate reads settings and builds
 * fifteen charts and a main-thread handler, then picks a bonded device whose name starts with
 * namePrefix. On a worker thread it connects, starts ECGConnectedThreadPet and sends the channel,
 * config and start commands. Each buffer the connected thread posts to mHandler is checked against
 * its trailing 24-bit sum, acknowledged with "1" or "0", and decoded into eight measured and four
 * derived leads in allDataTemp. Every 30080 accepted bytes, setLineChartData copies those samples
 * into the lists the charts draw from. A 10 or 15 second record button arms saving, which ends in
 * a dialog that writes the serialized record to a file.
 */
package com.example.Balin.AutomaticDetailsPet;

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
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class ECGMainActivityPet extends AppCompatActivity {

    private final String TAG = ECGMainActivityPet.class.getSimpleName();

    /**
     * Shown from onCreate until the first chart refresh dismisses it; cancelling it acts like
     * Back.
     */
    ProgressDialog progressDialog;

    /**
     * commandPrefix goes into the config command string; namePrefix selects the paired device by
     * the start of its name.
     */
    String commandPrefix;
    String namePrefix;

    /**
     * The first command sent after connecting; taken from the "Channel" intent extra, or otherwise
     * chosen by the gain setting.
     */
    String channel;


    private final static int REQUEST_ENABLE_BT = 1;
    public final static int MESSAGE_READ = 2; // used in bluetooth handler to identify message update
    public final static int MESSAGE_READ2 = 22; // used in bluetooth handler to identify message update
    public final static int MESSAGE_ACK = 20;
    private static final int CONNECTING_STATUS = 3; // used in bluetooth handler to identify message status
    private static final UUID BT_MODULE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Created and connected on the worker thread started by
     * tryToConnectToDeviceAndSendStartCommand, and closed in finish.
     */
    private BluetoothSocket mBTSocket = null;
    private Handler mHandler;
    /**
     * Null until the socket connects; every ack and device command is written through it.
     */
    private ECGConnectedThreadPet mECGConnectedThreadPet;

    private BluetoothAdapter mBTAdapter;
    private Set<BluetoothDevice> mPairedDevices;
    private ArrayAdapter<String> mBTArrayAdapter;
    private ArrayAdapter<String> mDataArrayAdapter;

    private OutputStream mmOutStream;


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
    TextView textRec5;
    TextView textRec10;
    TextView textRec15;
    TextView textPulse;
    TextView textO2;
    /**
     * One list per channel index that the chart datasets are built on; their contents are replaced
     * in place on each chunk refresh.
     */
    ArrayList<ArrayList<Entry>> allData = new ArrayList<ArrayList<Entry>>();
    /**
     * Samples decoded since the last refresh, one list per channel index in the order the handler
     * writes them.
     */
    ArrayList<ArrayList<Entry>> allDataTemp = new ArrayList<ArrayList<Entry>>();
    /**
     * Everything copied while a record is being collected; its lead-0 size is shown as the saved
     * sample count.
     */
    ArrayList<ArrayList<Entry>> allDataSave = new ArrayList<ArrayList<Entry>>();
    /**
     * The record that saveData serializes; its per-channel data lists receive the y values of each
     * saved chunk.
     */
    ECGSavedDataClassPet saveDataClass = new ECGSavedDataClassPet();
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
     * Message codes that mHandler handles like a failed buffer: a "0" reply while retries remain,
     * and a negated entry in the check lists.
     */
    public static final int ERROR_UNDERFLOW = 333;
    public static final int ERROR_OVERFLOW = 444;
    public static final int ERROR_NO_DATA = 555;

    /**
     * Gap in milliseconds between consecutive buffers, negative for the three error codes.
     */
    ArrayList<Long> allTimes = new ArrayList<>();
    /**
     * Length of each accepted buffer, or the negated length for an error code.
     */
    ArrayList<Integer> allRecivedDataForCheck = new ArrayList<>();
    /**
     * Running sum of accepted buffer lengths; it drives chart refreshes and the data number shown
     * in error toasts.
     */
    int bytesReceived = 0;
    /**
     * Number of chart refreshes so far; every third one is a full update that includes channels 12
     * to 14.
     */
    int chunkCount = 0;

    int sampleIndex = 0;
    /**
     * Frame count across the session; divided by freq it gives each entry's x value in seconds.
     */
    int sampleCounter = 0;

    public static int delay = 300;

    int errPackets = 0;
    public static long ekhtelaf = 0;
    /**
     * True while chart 1 and charts 13 to 15 are the visible set.
     */
    boolean normalMode = true;
    /**
     * Set to 0 by any config or stop command and to 1 by the start command.
     */
    public static int mode = 0;
    int unusedCounter = 0;
    /**
     * Sample rate used to turn sampleCounter into seconds: frame 500 sits at x = 2.0.
     */
    float freq = 250f;


    /**
     * The last bonded device matching namePrefix, read by the connect step.
     */
    BluetoothDevice foundDevice = null;
    /**
     * Set by any failure to find or connect, and checked in onCreate before each connection step.
     */
    boolean errBTFoundFlag = false;
    /**
     * Length of the armed record in seconds, -1 until a record button is pressed; time sets the
     * countdown and saveTime counts down the seconds still to collect.
     */
    private int time = -1;
    private int saveTime = -1;
    /**
     * preSaveData is set by a record button and becomes saveData at the next refresh; saveData
     * stays true while chunks are collected.
     */
    boolean saveData = false;
    boolean preSaveData = false;

    /**
     * Last non-zero pulse reported by the device, and 60 if none has arrived; it is the heart beat
     * stored in a saved record.
     */
    int pulseNumber = 60;


    /**
     * Consecutive failed buffers answered with "0"; once it reaches three, failures only show a
     * toast.
     */
    int sentFailedAck = 0;

    /**
     * Arrival time of the previous buffer, or of the start command before the first one; the
     * baseline for each allTimes gap.
     */
    long currentTime = 0;
    /**
     * On each discovery ACTION_FOUND broadcast, appends the found device's name and address,
     * separated by a newline, to mBTArrayAdapter. On Android 12 and later without
     * BLUETOOTH_CONNECT it requests the permission and drops the broadcast instead.
     */
    final BroadcastReceiver blReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
                return;
            }
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // add the name to the list
                mBTArrayAdapter.add(device.getName() + "\n" + device.getAddress());
                mBTArrayAdapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Sets things up in a fixed order: settings, channel string, progress dialog, buttons,
     * adapter, charts and data lists, handler, then device lookup and connection. The handler and
     * the connect step both rely on the charts and lists already existing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetactivity_main);
        // Without BLUETOOTH_CONNECT on Android 12 and later, onCreate returns right after setting
        // the layout. Nothing below is set up in that case, including the charts and the handler,
        // until the grant recreates the screen.
        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            return;
        }
        // Settings come from the "setting" preferences; the defaults apply only when a key is
        // missing.
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        commandPrefix = sp.getString("commandPrefix", "202");
        namePrefix = sp.getString("namePrefix", "ECG");
        // delay and scale are stored as strings; a non-numeric value makes the parse throw here
        // and stops onCreate.
        delay = Integer.parseInt(sp.getString("delay", "300"));
        String scaleAsString = sp.getString("scale", "10000");
        String gain = sp.getString("gain", "6");
        double scale = Double.parseDouble(scaleAsString);




        // channel config from the intent, otherwise chosen by the gain setting
        channel = getIntent().getStringExtra("Channel");
        // A gain value outside "0" to "9" matches no case and leaves channel null.
        if (channel == null) {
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
            }
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا اندکی صبر کنید - در حال آماده سازی...");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the start-up dialog runs onBackPressed, which sends the stop command and
        // returns to the first screen.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onBackPressed();
            }
        });

        try {
            progressDialog.show();
        } catch (Exception ex) {
        }
        textRec5 = findViewById(R.id.textRec5);
        textRec10 = findViewById(R.id.textRec10);
        textRec15 = findViewById(R.id.textRec15);
        textPulse = findViewById(R.id.textPulse);
        textO2 = findViewById(R.id.textO2);
        // Toggles between charts 1 to 12 and chart 1 with charts 13 to 15. Because normalMode
        // starts true, the first tap shows charts 1 to 12.
        textRec5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // click textrec10's
        textRec10.setOnClickListener(new View.OnClickListener() {
            // Arms a 10-second record. Saving starts with the next chunk refresh, and the other
            // two buttons are hidden and this one disabled, so no second record can be armed
            // meanwhile.
            @Override
            public void onClick(View v) {
                saveTime = 10;
                time = 10;
                textRec5.setVisibility(View.GONE);
                textRec10.setEnabled(false);
                textRec15.setVisibility(View.GONE);
                textRec10.setText("صبر کنید...");
                preSaveData = true;
            }
        });
        // Same as the 10-second button but with 15; textRec10 still carries the wait text and
        // later the countdown.
        textRec15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTime = 15;
                time = 15;
                textRec5.setVisibility(View.GONE);
                textRec10.setEnabled(false);
                textRec15.setVisibility(View.GONE);
                textRec10.setText("صبر کنید...");
                preSaveData = true;
            }
        });
        // inialize list data
        mBTArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mDataArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            return;
        }
        // Used by findPairedDevices and the worker thread; may be null on hardware without
        // Bluetooth, which findPairedDevices checks.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter(); // get a handle on the bluetooth radio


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
        // Charts 13 to 15 start hidden, so the first screen shows the leads laid out in charts 1
        // to 12.
        lineChart13.setVisibility(View.GONE);
        lineChart14.setVisibility(View.GONE);
        lineChart15.setVisibility(View.GONE);

        // Each buffer gets fifteen lists indexed as the handler writes them: 0 to 7 measured
        // leads, 8 to 11 derived leads, 12 to 14 zero-filled.
        allData.clear();
        allDataTemp.clear();
        allDataSave.clear();
        index = 0;
        for (int i = 0; i < 15; i++) {
            allData.add(new ArrayList<Entry>());
            allDataTemp.add(new ArrayList<Entry>());
            allDataSave.add(new ArrayList<Entry>());
        }

        // Must come after the chart views are found and the fifteen allData lists exist, since the
        // datasets are built on those lists.
        configureLineChart();


        // Location is requested with code 1 without waiting for the answer; only code 2 is acted
        // on in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    1);
        }


        // Built on the main looper, so acks, decoding, chart refreshes and the save flow all run
        // on the UI thread in the order the connected thread posts messages. Every handled code
        // casts msg.obj to a byte array.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {

                // The three error codes are handled like a checksum failure. "0" is written back
                // while sentFailedAck is below three; after that only a toast is shown. Elapsed
                // time and buffer length are stored negated, so failures can be told apart from
                // good buffers in allTimes and allRecivedDataForCheck.
                if (msg.what == ERROR_UNDERFLOW ){

                    // Example: three failed buffers in a row send "0" three times and leave
                    // sentFailedAck at 3. A fourth only shows the toast, until a good buffer
                    // resets the count.
                    if (sentFailedAck <3){
                        mECGConnectedThreadPet.write("0");
                        sentFailedAck++;
                    }else {
                        // The data number in the toast is accepted bytes divided by 8000, plus
                        // one; 12032 accepted bytes gives 2.
                        byte[] readBuf = (byte[]) msg.obj;
                        Toast.makeText(ECGMainActivityPet.this,"UnderFlow Error in received data, error in data number: "+(bytesReceived / 8000+1)+"And number of data recived for second time was "+readBuf.length, Toast.LENGTH_SHORT).show();
                    }

                    // The gap and the buffer length are negated so these entries can be told apart
                    // from accepted buffers.
                    allTimes.add(-(System.currentTimeMillis()-currentTime));
                    currentTime =System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);

                }
                if (msg.what == ERROR_OVERFLOW ){

                    if (sentFailedAck <3){
                        mECGConnectedThreadPet.write("0");
                        sentFailedAck++;
                    }else {
                        byte[] readBuf = (byte[]) msg.obj;
                        Toast.makeText(ECGMainActivityPet.this,"OverFlow Error in received data, error in data number: "+(bytesReceived / 8000+1)+ "And number of data recived was "+readBuf.length, Toast.LENGTH_SHORT).show();
                    }

                    allTimes.add(-(System.currentTimeMillis()-currentTime));
                    currentTime =System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);

                }

                if (msg.what == ERROR_NO_DATA ){

                    if (sentFailedAck <3){
                        mECGConnectedThreadPet.write("0");
                        sentFailedAck++;
                    }else {
                        byte[] readBuf = (byte[]) msg.obj;
                        Toast.makeText(ECGMainActivityPet.this,"not Received any data, error in data number: "+(bytesReceived / 8000+1)+"And number of data recived was "+readBuf.length, Toast.LENGTH_SHORT).show();
                    }

                    allTimes.add(-(System.currentTimeMillis()-currentTime));
                    currentTime =System.currentTimeMillis();
                    allRecivedDataForCheck.add(-((byte[]) msg.obj).length);

                }


                if (msg.what == MESSAGE_READ || msg.what == MESSAGE_READ2) {
                    try {
                        // verify the checksum
                        final byte[] readBuffer = (byte[]) msg.obj;

                        // A two-byte buffer is dropped with no ack and no bookkeeping.
                        if (readBuffer.length == 2) {
                            return;
                        }
                        // The three checksum bytes sit at 6013 to 6015, so any other buffer
                        // shorter than 6016 bytes throws here and ends in the catch below with no
                        // ack sent.
                        final int checksumHigh = readBuffer[8 * 751 + 5] & 0xFF;
                        final int checksumMid = readBuffer[8 * 751 + 6] & 0xFF;
                        final int checksumLow = readBuffer[8 * 751 + 7] & 0xFF;
                        if (checksumHigh < 0 || checksumMid < 0 || checksumLow < 0) {
                            Toast.makeText(ECGMainActivityPet.this, "Negative Result!!!!", Toast.LENGTH_SHORT).show();
                        }

                        // Big-endian 24-bit value: bytes 0x00, 0x03, 0xE8 give 3 * 256 + 232 =
                        // 1000.
                        final double checksum = checksumHigh * 65536 + checksumMid * 256 + checksumLow;
                        double sum = 0;
                        // Every byte except the last three is summed as unsigned 0 to 255; for a
                        // 6016-byte buffer that is bytes 0 to 6012, including the battery and
                        // pulse bytes.
                        for (int i = 0; i < readBuffer.length - 3; i++) {
                            final int value = readBuffer[i] & 0xFF;
                            if (value < 0) {
                                Toast.makeText(ECGMainActivityPet.this, "Negative Result!!!!", Toast.LENGTH_SHORT).show();
                            }

                            sum += value;
                        }

                        // On a mismatch the buffer is discarded: no samples are decoded and
                        // bytesReceived does not grow, so the refresh cadence counts only accepted
                        // buffers.
                        if (sum != checksum) {
                            Toast.makeText(ECGMainActivityPet.this, "Error in received data", Toast.LENGTH_SHORT).show();
                            byte[] readBuf = (byte[]) msg.obj;

                            if (sentFailedAck <3){
                                mECGConnectedThreadPet.write("0");
                                sentFailedAck++;
                            }else {
                                Toast.makeText(ECGMainActivityPet.this,"CRC Error in received data, error in data number: "+(bytesReceived / 2000+1)+"And number of data recived for second time was "+readBuf.length, Toast.LENGTH_SHORT).show();
                            }

                            // Unlike the error codes, a checksum failure records a positive gap
                            // and adds no length to allRecivedDataForCheck.
                            allTimes.add(System.currentTimeMillis()-currentTime);
                            currentTime =System.currentTimeMillis();

                            return;
                        } else {
                            // A good buffer is acknowledged with "1" and clears the failure count,
                            // so a later run of failures again gets up to three "0" replies.
                            mECGConnectedThreadPet.write("1");
                            sentFailedAck=0;
                            allTimes.add(System.currentTimeMillis()-currentTime);
                            currentTime =System.currentTimeMillis();
                        }


                        // Each 24-byte frame holds eight 3-byte big-endian samples, one per lead
                        // in the order V6, I, II, V2 to V5, V1. A 6016-byte buffer gives i = 0, 24,
                        // ..., 5976, which is 250 frames.
                        for (int i = 0; i < readBuffer.length - 16; i += 24) {
                            // Bytes combine most significant first: 0x01, 0x02, 0x03 give 65536 +
                            // 512 + 3 = 66051.
                            long highByte = ((long) readBuffer[i] & 0xFF) << 16;
                            long midByte = ((long) readBuffer[i + 1] & 0xFF) << 8;
                            long lowByte = (long) readBuffer[i + 2] & 0xFF;
                            long leadV6 = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 3] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 4] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 5] & 0xFF;
                            long leadI = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 6] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 7] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 8] & 0xFF;
                            long leadII = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 9] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 10] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 11] & 0xFF;
                            long leadV2 = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 12] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 13] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 14] & 0xFF;
                            long leadV3 = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 15] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 16] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 17] & 0xFF;
                            long leadV4 = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 18] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 19] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 20] & 0xFF;
                            long leadV5 = highByte | midByte | lowByte;

                            highByte = ((long) readBuffer[i + 21] & 0xFF) << 16;
                            midByte = ((long) readBuffer[i + 22] & 0xFF) << 8;
                            lowByte = (long) readBuffer[i + 23] & 0xFF;
                            long leadV1 = highByte | midByte | lowByte;


                            // 24-bit two's complement to signed value
                            if (leadV6 >= Math.pow(2, 23)) {
                                // Example: 0xFFFFFF is 16777215, which is at least 8388608, so it
                                // becomes 16777215 - 16777216 = -1; 0x7FFFFF stays 8388607.
                                leadV6 = (long) (leadV6 - Math.pow(2, 24));
                            }
                            if (leadI >= Math.pow(2, 23)) {
                                leadI = (long) (leadI - Math.pow(2, 24));
                            }
                            if (leadII >= Math.pow(2, 23)) {
                                leadII = (long) (leadII - Math.pow(2, 24));
                            }
                            if (leadV2 >= Math.pow(2, 23)) {
                                leadV2 = (long) (leadV2 - Math.pow(2, 24));
                            }
                            if (leadV3 >= Math.pow(2, 23)) {
                                leadV3 = (long) (leadV3 - Math.pow(2, 24));
                            }
                            if (leadV4 >= Math.pow(2, 23)) {
                                leadV4 = (long) (leadV4 - Math.pow(2, 24));
                            }
                            if (leadV5 >= Math.pow(2, 23)) {
                                leadV5 = (long) (leadV5 - Math.pow(2, 24));
                            }
                            if (leadV1 >= Math.pow(2, 23)) {
                                leadV1 = (long) (leadV1 - Math.pow(2, 24));
                            }


                            // x is sampleCounter / 250 seconds, so the 250 frames of one buffer
                            // span one second. y is the raw count divided by scale: 5000 / 10000 =
                            // 0.5 with the default scale. configureLineChart maps these wire-order
                            // indexes to charts.
                            allDataTemp.get(0).add(new Entry(sampleCounter / freq, (float)(leadV6 / scale)));
                            allDataTemp.get(1).add(new Entry(sampleCounter / freq, (float)(leadI / scale)));
                            allDataTemp.get(2).add(new Entry(sampleCounter / freq, (float)(leadII / scale)));
                            allDataTemp.get(3).add(new Entry(sampleCounter / freq, (float)(leadV2 / scale)));
                            allDataTemp.get(4).add(new Entry(sampleCounter / freq, (float)(leadV3 / scale)));
                            allDataTemp.get(5).add(new Entry(sampleCounter / freq, (float)(leadV4 / scale)));
                            allDataTemp.get(6).add(new Entry(sampleCounter / freq, (float)(leadV5 / scale)));
                            allDataTemp.get(7).add(new Entry(sampleCounter / freq, (float)(leadV1 / scale)));

                            // derived leads
                            allDataTemp.get(8).add(new Entry(sampleCounter / freq, (float)((leadII - leadI) / scale)));
                            // With I = 200 and II = 600, index 8 gets 400, index 9 gets -400,
                            // index 10 gets -100 and index 11 gets 500, each then divided by
                            // scale.
                            allDataTemp.get(9).add(new Entry(sampleCounter / freq, (float)(-(double) (leadI + leadII) / 2 / scale)));
                            allDataTemp.get(10).add(new Entry(sampleCounter / freq, (float)((leadI - leadII / 2.0) / scale)));
                            allDataTemp.get(11).add(new Entry(sampleCounter / freq, (float)((leadII - leadI / 2.0) / scale)));



                            // Channels 12 to 14 receive only zeros here, one per frame, so they
                            // keep the same x positions as the leads.
                            allDataTemp.get(12).add(new Entry(sampleCounter/freq,(float)0));
                            allDataTemp.get(13).add(new Entry(sampleCounter/freq,(float)0));
                            // sampleCounter advances only on this last add, so all fifteen entries
                            // of one frame share one x value.
                            allDataTemp.get(14).add(new Entry(sampleCounter++/freq,(float)0));
                        }

                        // Battery is byte 6003 and pulse is byte 6004, both read as unsigned
                        // values.
                        final int battery = readBuffer[8 * 750 + 3] & 0xFF;
                        final int pulse = readBuffer[8 * 750 + 4] & 0xFF;
                        final byte reserved = readBuffer[8 * 750 + 6];
                        Random rand = new Random();
                        // A zero battery byte shows "--%" instead of a percentage.
                        if (battery != 0) {

                            textO2.setText("باطری \n " + battery + "%");}
                        else textO2.setText("باطری \n --%");


                        int n = rand.nextInt(5) ;
                        // A zero pulse shows -1 and leaves pulseNumber at its last non-zero value.
                        if (pulse != 0) {
                            textPulse.setText("ضربان قلب \n" +  pulse);
                            pulseNumber = pulse;}
                        else textPulse.setText("ضربان قلب \n-1");



                        // Only buffers that passed the checksum reach this point.
                        bytesReceived += readBuffer.length;
                        allRecivedDataForCheck.add(readBuffer.length);
                        // 30080 is five 6016-byte buffers, or five seconds of samples at 250
                        // frames per buffer; the modulo stays in step only while every accepted
                        // buffer has that length. After buffers 5, 10 and 15 chunkCount is 1, 2
                        // and 3, and only the third also copies channels 12 to 14.
                        if (bytesReceived % (8*3760) == 0 && bytesReceived > 0) {
                            chunkCount++;
                            // the last charts are refreshed only every third chunk
                            setLineChartData((chunkCount) % 3 == 0);
                        }
                    } catch (Exception ex) {
                        // Any exception in decoding or refreshing, including an index error from a
                        // short buffer, ends here as a toast.
                        Toast.makeText(ECGMainActivityPet.this, "خطای تایید داده" + ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };


        if (mBTArrayAdapter == null)

        {
            Toast.makeText(getApplicationContext(), "دستگاه بلوتوث یافت نشد!",
                    Toast.LENGTH_SHORT).show();
        }

        // try to connect
        if (!errBTFoundFlag)
            findPairedDevices();
        // findPairedDevices sets errBTFoundFlag and calls finish when no usable device is found,
        // so the connect step, which reads foundDevice, is skipped.
        if (!errBTFoundFlag)
            tryToConnectToDeviceAndSendStartCommand();

    }

    /**
     * Closes the socket if it is connected, whichever path calls finish, including those on the
     * worker thread; a close failure is only printed.
     */
    @Override
    public void finish() {
        try {
            if (mBTSocket != null)
                if (mBTSocket.isConnected())
                    mBTSocket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.finish();
    }

    /**
     * A granted BLUETOOTH_CONNECT recreates the screen, so onCreate sets it up in full.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes, including 1 for location, go only to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            recreate();
    }


    /**
     * Needs mBTAdapter and namePrefix from onCreate. Each failure path shows a toast, sets
     * errBTFoundFlag and finishes the activity.
     */
    private void findPairedDevices() {
        if (mBTAdapter == null || !mBTAdapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), "متاسفانه دستگاه پیدا نشد، لطفا از روشن بودن بلوتوث و اتصال صحیح دستگاه به بلوتوث گوشی اطمینان حاصل کنید"
                    ,
                    Toast.LENGTH_SHORT).show();
            errBTFoundFlag = true;
            finish();
            return;
        }
        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            return;
        }

        mPairedDevices = mBTAdapter.getBondedDevices();

        // The radio was already checked above, so the else branch runs only if it is switched off
        // in between.
        if (mBTAdapter.isEnabled()) {
            boolean deviceFound = false;
            // the last paired device whose name starts with the prefix is used
            for (BluetoothDevice device : mPairedDevices) {
                // With prefix "ECG", a device named "ECG-7" matches, one named "EC" fails the
                // length check, and an unnamed device fails the null check.
                if (device.getName() != null && namePrefix.length() <= device.getName().length() && device.getName().substring(0, namePrefix.length()).equals(namePrefix)) {
                    foundDevice = device;
                    deviceFound = true;
                }
            }
            if (!deviceFound) {
                Toast.makeText(getApplicationContext(), "متاسفانه دستگاه پیدا نشد، لطفا از اتصال صحیح دستگاه به بلوتوث گوشی اطمینان حاصل کنید",
                        Toast.LENGTH_SHORT).show();
                errBTFoundFlag = true;
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "بلوتوث خاموش است",
                    Toast.LENGTH_SHORT).show();
            errBTFoundFlag = true;
            finish();
        }
    }

    /**
     * Must run after findPairedDevices has set foundDevice. The blocking socket work runs on a new
     * thread, and its failures finish the activity from that thread.
     */
    private void tryToConnectToDeviceAndSendStartCommand() {

        // Spawn a new thread to avoid blocking the GUI one


        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            return;
        }
        // Needs foundDevice from findPairedDevices. Address and name are read on the calling
        // thread before the worker starts.
        final String address = foundDevice.getAddress();
        final String name = foundDevice.getName();
        new Thread() {
            @Override
            public void run() {
                BluetoothDevice device = mBTAdapter.getRemoteDevice(address);

                try {
                    // If socket creation fails, the toast is posted to the UI thread and the
                    // activity finishes.
                    mBTSocket = createBluetoothSocket(device);
                } catch (IOException e) {
                    runOnUiThread(() -> Toast.makeText(getBaseContext(), "خطایی در ایجاد ارتباط پیش آمد", Toast.LENGTH_SHORT).show());
                    errBTFoundFlag = true;
                    finish();
                    return;
                }
                // Establish the Bluetooth socket connection.
                try {
                    if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
                        return;
                    }
                    // connect blocks until the link is up or fails. On failure the socket is
                    // closed and the user is sent to ECGMainActivityFirstPet with an "err" extra,
                    // whether or not the close throws.
                    mBTSocket.connect();
                    mmOutStream = mBTSocket.getOutputStream();
                } catch (IOException e) {
                    try {
                        mBTSocket.close();
                        errBTFoundFlag = true;
                        startActivity(new Intent(ECGMainActivityPet.this, ECGMainActivityFirstPet.class).putExtra("err", "دستگاه یافت نشد"));
                        finish();
                    } catch (IOException closeException) {
                        errBTFoundFlag = true;
                        startActivity(new Intent(ECGMainActivityPet.this, ECGMainActivityFirstPet.class).putExtra("err", "دستگاه یافت نشد"));
                        finish();
                    }
                    return;
                }


                // The connected thread gets the main-thread handler built in onCreate, so every
                // buffer it posts is checked and decoded there.
                mECGConnectedThreadPet = new ECGConnectedThreadPet(mBTSocket, mHandler);
                mECGConnectedThreadPet.start();

                // Posts CONNECTING_STATUS with arg1 = 1 and the device name as obj.
                mHandler.obtainMessage(CONNECTING_STATUS, 1, -1, name)
                        .sendToTarget();

                // The commands go in a fixed order: the channel string, the config string one
                // second later, then the start command after another second. currentTime is set
                // just before start, so the first allTimes gap is measured from it.
                sendCustomConfigData(channel);

                SystemClock.sleep(1000);
                sendConfigData();
                SystemClock.sleep(1000);

                currentTime =System.currentTimeMillis();
                sendStartData();

            }
        }.start();
    }

    /**
     * Tries the insecure RFCOMM factory through reflection first. If that fails for any reason the
     * error is logged and the regular RFCOMM socket for the same UUID is created instead. Returns
     * null when BLUETOOTH_CONNECT is missing on Android 12 and later.
     */
    private BluetoothSocket createBluetoothSocket(BluetoothDevice device) throws IOException {
        try {
            final Method m = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
            return (BluetoothSocket) m.invoke(device, BT_MODULE_UUID);
        } catch (Exception e) {
            Log.e(TAG, "Could not create Insecure RFComm Connection", e);
        }
        if (ContextCompat.checkSelfPermission(ECGMainActivityPet.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(ECGMainActivityPet.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 2);
            return null;
        }

        return device.createRfcommSocketToServiceRecord(BT_MODULE_UUID);
    }

    /**
     * Binds each chart to its own LineData with a title and one red dataset drawn without circles
     * or value labels. The datasets are built on the allData lists themselves, so refilling those
     * lists in setLineChartData changes what the charts draw. Must run after allData holds its
     * fifteen lists.
     */
    private void configureLineChart() {

        Description description = new Description();
        Description description2 = new Description();
        Description description3 = new Description();
        Description description4 = new Description();
        Description description5 = new Description();
        Description description6 = new Description();
        Description description7 = new Description();
        Description description8 = new Description();
        Description description9 = new Description();
        Description description10 = new Description();
        Description description11 = new Description();
        Description description12 = new Description();
        Description description13 = new Description();
        Description description14 = new Description();
        Description description15 = new Description();

        description.setText("I");

        description.setTextSize(12);
        lineChart1.setDescription(description);
        lineChart1.setData(lineData1);

        description2.setText("II");

        description2.setTextSize(12);
        lineChart2.setDescription(description2);
        lineChart2.setData(lineData2);

        description3.setText("III");

        description3.setTextSize(12);
        lineChart3.setDescription(description3);
        lineChart3.setData(lineData3);

        description4.setText("aVR");

        description4.setTextSize(12);
        lineChart4.setDescription(description4);
        lineChart4.setData(lineData4);

        description5.setText("aVL");

        description5.setTextSize(12);
        lineChart5.setDescription(description5);
        lineChart5.setData(lineData5);

        description6.setText("aVF");

        description6.setTextSize(12);
        lineChart6.setDescription(description6);
        lineChart6.setData(lineData6);

        description7.setText("V1");

        description7.setTextSize(12);
        lineChart7.setDescription(description7);
        lineChart7.setData(lineData7);
        description8.setText("V2");
        description8.setTextSize(12);
        lineChart8.setDescription(description8);
        lineChart8.setData(lineData8);
        description9.setText("V3");
        description9.setTextSize(12);
        lineChart9.setDescription(description9);
        lineChart9.setData(lineData9);
        description10.setText("V4");
        description10.setTextSize(12);
        lineChart10.setDescription(description10);
        lineChart10.setData(lineData10);
        description11.setText("V5");
        description11.setTextSize(12);
        lineChart11.setDescription(description11);
        lineChart11.setData(lineData11);
        description12.setText("V6");
        description12.setTextSize(12);
        lineChart12.setDescription(description12);
        lineChart12.setData(lineData12);

        // Charts 13 to 15 get no text size, so their titles keep the chart default.
        description13.setText("PPG");

        lineChart13.setDescription(description13);
        lineChart13.setData(lineData13);

        description14.setText("HeartRate");
        lineChart14.setDescription(description14);
        lineChart14.setData(lineData14);

        description15.setText("SPO2");
        lineChart15.setDescription(description15);
        lineChart15.setData(lineData15);

        // Chart order differs from wire order: chart 1 uses index 1, chart 3 index 8 (II minus I),
        // chart 7 index 7, and chart 12 index 0.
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

        channel1Dataset.setDrawCircles(false);
        channel1Dataset.setCircleRadius(4f);
        channel1Dataset.setDrawValues(false);
        channel1Dataset.setLineWidth(2f);
        channel1Dataset.setColor(Color.RED);

        channel1Dataset.setCircleColor(Color.RED);
        channel2Dataset.setDrawCircles(false);
        channel2Dataset.setCircleRadius(4f);
        channel2Dataset.setDrawValues(false);
        channel2Dataset.setLineWidth(2f);
        channel2Dataset.setColor(Color.RED);
        channel2Dataset.setCircleColor(Color.RED);

        channel3Dataset.setDrawCircles(false);
        channel3Dataset.setCircleRadius(4f);
        channel3Dataset.setDrawValues(false);
        channel3Dataset.setLineWidth(2f);
        channel3Dataset.setColor(Color.RED);
        channel3Dataset.setCircleColor(Color.RED);

        channel4Dataset.setDrawCircles(false);
        channel4Dataset.setCircleRadius(4f);
        channel4Dataset.setDrawValues(false);
        channel4Dataset.setLineWidth(2f);
        channel4Dataset.setColor(Color.RED);
        channel4Dataset.setCircleColor(Color.RED);

        channel5Dataset.setDrawCircles(false);
        channel5Dataset.setCircleRadius(4f);
        channel5Dataset.setDrawValues(false);
        channel5Dataset.setLineWidth(2f);
        channel5Dataset.setColor(Color.RED);
        channel5Dataset.setCircleColor(Color.RED);

        channel6Dataset.setDrawCircles(false);
        channel6Dataset.setCircleRadius(4f);
        channel6Dataset.setDrawValues(false);
        channel6Dataset.setLineWidth(2f);
        channel6Dataset.setColor(Color.RED);
        channel6Dataset.setCircleColor(Color.RED);

        channel7Dataset.setDrawCircles(false);
        channel7Dataset.setCircleRadius(4f);
        channel7Dataset.setDrawValues(false);
        channel7Dataset.setLineWidth(2f);
        channel7Dataset.setColor(Color.RED);
        channel7Dataset.setCircleColor(Color.RED);

        channel8Dataset.setDrawCircles(false);
        channel8Dataset.setCircleRadius(4f);
        channel8Dataset.setDrawValues(false);
        channel8Dataset.setLineWidth(2f);
        channel8Dataset.setColor(Color.RED);
        channel8Dataset.setCircleColor(Color.RED);

        channel9Dataset.setDrawCircles(false);
        channel9Dataset.setCircleRadius(4f);
        channel9Dataset.setDrawValues(false);
        channel9Dataset.setLineWidth(2f);
        channel9Dataset.setColor(Color.RED);
        channel9Dataset.setCircleColor(Color.RED);

        channel10Dataset.setDrawCircles(false);
        channel10Dataset.setCircleRadius(4f);
        channel10Dataset.setDrawValues(false);
        channel10Dataset.setLineWidth(2f);
        channel10Dataset.setColor(Color.RED);
        channel10Dataset.setCircleColor(Color.RED);

        channel11Dataset.setDrawCircles(false);
        channel11Dataset.setCircleRadius(4f);
        channel11Dataset.setDrawValues(false);
        channel11Dataset.setLineWidth(2f);
        channel11Dataset.setColor(Color.RED);
        channel11Dataset.setCircleColor(Color.RED);

        channel12Dataset.setDrawCircles(false);
        channel12Dataset.setCircleRadius(4f);
        channel12Dataset.setDrawValues(false);
        channel12Dataset.setLineWidth(2f);
        channel12Dataset.setColor(Color.RED);
        channel12Dataset.setCircleColor(Color.RED);

        channel13Dataset.setDrawCircles(false);
        channel13Dataset.setCircleRadius(4f);
        channel13Dataset.setDrawValues(false);
        channel13Dataset.setLineWidth(2f);
        channel13Dataset.setColor(Color.RED);
        channel13Dataset.setCircleColor(Color.RED);

        channel14Dataset.setDrawCircles(false);
        channel14Dataset.setCircleRadius(4f);
        channel14Dataset.setDrawValues(false);
        channel14Dataset.setLineWidth(2f);
        channel14Dataset.setColor(Color.RED);
        channel14Dataset.setCircleColor(Color.RED);

        channel15Dataset.setDrawCircles(false);
        channel15Dataset.setCircleRadius(4f);
        channel15Dataset.setDrawValues(false);
        channel15Dataset.setLineWidth(2f);
        channel15Dataset.setColor(Color.RED);
        channel15Dataset.setCircleColor(Color.RED);
    }

    /**
     * Runs on the main thread from mHandler once per chunk. It publishes the samples gathered in
     * allDataTemp, advances the save state, dismisses the start-up dialog and refreshes the
     * charts, then empties the copied lists. When updateAll is false, channels 12 to 14 are
     * neither copied nor cleared, so their samples keep building up until the next full update.
     */
    private void setLineChartData(boolean updateAll) {
        // Copy data-set
        for (int i = 0; i < 15; i++) {
            if (i < 12 || updateAll) {
                allData.get(i).clear();
                allData.get(i).addAll(allDataTemp.get(i));
                // While saving, each copied chunk is also appended to allDataSave and its y values
                // to saveDataClass under the same channel index.
                if (saveData) {
                    allDataSave.get(i).addAll(allDataTemp.get(i));
                    for (int j = 0; j < allDataTemp.get(i).size(); j++) {
                        saveDataClass.data.get(i).add(allDataTemp.get(i).get(j).getY());
                    }
                }
            }
        }



        // Each refresh holds five seconds, so saveTime drops by 5. A 10-second record finishes on
        // the second saving refresh and a 15-second one on the third.
        if (saveData) {
            saveTime -= 5;
            // Returning here skips this chunk's chart refresh and the clearing of allDataTemp.
            if (saveTime <= 0) {
                saveData = false;
                finishSaveData();
                return;
            }
        }

        // This runs after the saving block, so the refresh that arms saving is not saved;
        // collection starts with the next chunk.
        if (preSaveData) {
            preSaveData = false;
            saveData = true;
            // The countdown on textRec10 runs for time seconds: 15000 ms for the 15-second button.
            startTimer(time * 1000);
        }

        // Called on every refresh; the first call removes the start-up dialog, and an exception is
        // only printed.
        try {
            progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        channel1Dataset.notifyDataSetChanged();
        lineData1.notifyDataChanged();

        lineChart1.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart1.invalidate(); // refresh
        lineChart1.setDragXEnabled(true);
        // Charts 1 to 13 each show a 5-unit x window, which is five seconds because x is in
        // seconds, and animate over 4.7 s.
        lineChart1.setVisibleXRange(0, 5);
        lineChart1.animateX(4700);
        lineChart1.animate();
        channel2Dataset.notifyDataSetChanged();
        lineData2.notifyDataChanged();

        lineChart2.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart2.invalidate(); // refresh
        lineChart2.setDragXEnabled(true);
        lineChart2.setVisibleXRange(0, 5);
        lineChart2.animateX(4700);
        lineChart2.animate();

        channel3Dataset.notifyDataSetChanged();
        lineData3.notifyDataChanged();

        lineChart3.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart3.invalidate(); // refresh
        lineChart3.setDragXEnabled(true);
        lineChart3.setVisibleXRange(0, 5);
        lineChart3.animateX(4700);
        lineChart3.animate();


        channel4Dataset.notifyDataSetChanged();
        lineData4.notifyDataChanged();

        lineChart4.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart4.invalidate(); // refresh
        lineChart4.setDragXEnabled(true);
        lineChart4.setVisibleXRange(0, 5);
        lineChart4.animateX(4700);
        lineChart4.animate();

        channel5Dataset.notifyDataSetChanged();
        lineData5.notifyDataChanged();

        lineChart5.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart5.invalidate(); // refresh
        lineChart5.setDragXEnabled(true);
        lineChart5.setVisibleXRange(0, 5);
        lineChart5.animateX(4700);
        lineChart5.animate();


        channel6Dataset.notifyDataSetChanged();
        lineData6.notifyDataChanged();

        lineChart6.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart6.invalidate(); // refresh
        lineChart6.setDragXEnabled(true);
        lineChart6.setVisibleXRange(0, 5);
        lineChart6.animateX(4700);
        lineChart6.animate();

        channel7Dataset.notifyDataSetChanged();
        lineData7.notifyDataChanged();

        lineChart7.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart7.invalidate(); // refresh
        lineChart7.setDragXEnabled(true);
        lineChart7.setVisibleXRange(0, 5);
        lineChart7.animateX(4700);
        lineChart7.animate();


        channel8Dataset.notifyDataSetChanged();
        lineData8.notifyDataChanged();

        lineChart8.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart8.invalidate(); // refresh
        lineChart8.setDragXEnabled(true);
        lineChart8.setVisibleXRange(0, 5);
        lineChart8.animateX(4700);
        lineChart8.animate();

        channel9Dataset.notifyDataSetChanged();
        lineData9.notifyDataChanged();

        lineChart9.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart9.invalidate(); // refresh
        lineChart9.setDragXEnabled(true);
        lineChart9.setVisibleXRange(0, 5);
        lineChart9.animateX(4700);
        lineChart9.animate();


        channel10Dataset.notifyDataSetChanged();
        lineData10.notifyDataChanged();

        lineChart10.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart10.invalidate(); // refresh
        lineChart10.setDragXEnabled(true);
        lineChart10.setVisibleXRange(0, 5);
        lineChart10.animateX(4700);
        lineChart10.animate();


        channel11Dataset.notifyDataSetChanged();
        lineData11.notifyDataChanged();

        lineChart11.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart11.invalidate(); // refresh
        lineChart11.setDragXEnabled(true);
        lineChart11.setVisibleXRange(0, 5);
        lineChart11.animateX(4700);
        lineChart11.animate();
        channel12Dataset.notifyDataSetChanged();
        lineData12.notifyDataChanged();

        lineChart12.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart12.invalidate(); // refresh
        lineChart12.setDragXEnabled(true);
        lineChart12.setVisibleXRange(0, 5);
        lineChart12.animateX(4700);
        lineChart12.animate();

        channel13Dataset.notifyDataSetChanged();
        lineData13.notifyDataChanged();

        lineChart13.notifyDataSetChanged(); // let the chart know it's data changed
        lineChart13.invalidate(); // refresh
        lineChart13.setDragXEnabled(true);
        lineChart13.setVisibleXRange(0, 5);
        lineChart13.animateX(4700);
        lineChart13.animate();
        // Charts 14 and 15 refresh only on full updates, with a 15-second window and animation
        // matching the three chunks between full updates.
        if (updateAll) {
            channel14Dataset.notifyDataSetChanged();
            lineData14.notifyDataChanged();
            lineChart14.notifyDataSetChanged(); // let the chart know it's data changed
            lineChart14.invalidate(); // refresh
            lineChart14.setDragXEnabled(true);
            lineChart14.setVisibleXRange(0, 15);
            lineChart14.animateX(15000);
            lineChart14.animate();

            channel15Dataset.notifyDataSetChanged();
            lineData15.notifyDataChanged();
            lineChart15.notifyDataSetChanged(); // let the chart know it's data changed
            lineChart15.invalidate(); // refresh
            lineChart15.setDragXEnabled(true);
            lineChart15.setVisibleXRange(0, 15);
            lineChart15.animateX(15000);
            lineChart15.animate();
        }

        // Clearing happens last so the copy and save steps above see the full chunk; channels 12
        // to 14 are left for the next full update.
        for (int i = 0; i < 15; i++) {
            if (i < 12 || updateAll) {
                allDataTemp.get(i).clear();
            }
        }

    }

    /**
     * With the default prefix the command is "$Config20200001#". Each send helper does nothing
     * until the connected thread exists.
     */
    private void sendConfigData() {
        if (mECGConnectedThreadPet != null) {
            String data = "$Config" + commandPrefix + "00001#";
            mECGConnectedThreadPet.write(data);
            mode = 0;
        }
    }

    /**
     * Sends the channel string chosen in onCreate unchanged.
     */
    private void sendCustomConfigData(String data) {
        if (mECGConnectedThreadPet != null) {
            mECGConnectedThreadPet.write(data);
            mode = 0;
        }
    }

    private void sendConfigDataStop() {
        if (mECGConnectedThreadPet != null) {
            String data = "$StopSam        #";
            mECGConnectedThreadPet.write(data);
            mode = 0;
        }
    }

    /**
     * mode becomes 1 only here; every other sender sets it back to 0.
     */
    private void sendStartData() {
        if (mECGConnectedThreadPet != null) {
            mECGConnectedThreadPet.write("$GetData#");
            mode = 1;
        }
    }

    /**
     * The stop command is tried first and any failure is ignored. The activity then always opens
     * ECGMainActivityFirstPet and finishes, and finish closes the socket.
     */
    @Override
    public void onBackPressed() {
        try {
            sendConfigDataStop();
        } catch (Exception ex) {
        } finally {
            startActivity(new Intent(this, ECGMainActivityFirstPet.class));
            finish();
        }
    }


    /**
     * Ticks every 500 ms and shows whole seconds left plus one: 9600 ms remaining shows 10, and
     * 400 ms shows 1.
     */
    private void startTimer(int time) {
        new CountDownTimer(time, 500) {

            public void onTick(long millisUntilFinished) {
                textRec10.setText((millisUntilFinished / 1000 + 1) + "");
                textRec10.setTextSize(35f);
            }

            // At the end the label shows how many lead-0 samples have been saved so far.
            public void onFinish() {
                textRec10.setText(allDataSave.get(0).size() + "");
            }
        }.start();
    }

    /**
     * Called from setLineChartData when saveTime reaches zero. It shows the saved sample count,
     * such as 2500 for a 10-second record of 250-frame buffers, then stops the device and opens
     * the save dialog.
     */
    public void finishSaveData() {
        textRec10.setText(allDataSave.get(0).size() + "");
        textRec10.setTextSize(12f);
        sendConfigDataStop();
        saveData = false;
        showSaveDialogue();
    }

    /**
     * Fills the descriptive fields of saveDataClass and writes the whole object, samples included,
     * with Java serialization to a new file in the app's external files directory. Any failure
     * shows a toast.
     */
    public void saveData(String pulse, String patientName, String gender, String desc, String date, String time, String age) {

        File dir = this.getExternalFilesDir(null);
        // Create a file name with the current timestamp
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        // The name is the local date and time in yyyyMMdd_HHmmss form followed by ".ecg".
        String fileName = timeStamp + ".ecg";
        File file = new File(dir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // write data
            saveDataClass.setDate(date);
            saveDataClass.setTime(time);
            saveDataClass.setHeartBeat(pulse);
            saveDataClass.setName(patientName);
            saveDataClass.setDescription(desc);
            saveDataClass.setGender(gender);
            saveDataClass.setAge(age);
            // The file name is also stored inside the record itself.
            saveDataClass.setFileName(fileName);
            fos.write(object2Byte(saveDataClass));
            fos.close();

        } catch (Exception ex) {
            Toast.makeText(this, "خطایی در ایجاد فایل", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On an IOException a toast is shown and whatever was written so far is returned, which may be
     * an empty array.
     */
    public byte[] object2Byte(Object objData) {
        ByteArrayOutputStream bArrayOut = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objOut = new ObjectOutputStream(bArrayOut);
            objOut.writeObject(objData);
            objOut.close();
        } catch (IOException e) {

            Toast.makeText(this, "Unable to object to bytes" + e.toString(), Toast.LENGTH_SHORT).show();
        }

        return bArrayOut.toByteArray();

    }

    /**
     * Cancel and outside touches are disabled, so the save card is the only way out of the dialog.
     * The date label starts at today's Persian date and can be changed with a Persian date picker.
     */
    private void showSaveDialogue() {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(ECGMainActivityPet.this);
        final View mView = getLayoutInflater().inflate(R.layout.ecgpetlayout_get_name_desc, null);
        mBuilder.setView(mView);
        final AlertDialog dialog = mBuilder.create();

        PersianCalendar now = new PersianCalendar();
        int month = now.getPersianMonth();
        int day = now.getPersianDay();
        int year = now.getPersianYear();
        // The month from PersianCalendar is shifted by one and both parts are padded to two
        // digits: month value 2 and day 7 become "03" and "07".
        month += 1;
        String date = year + "/" + (month > 9 ? month : "0" + month) + "/" + (day > 9 ? day : "0" + day);
        TextView lblDate = mView.findViewById(R.id.lblDate);
        lblDate.setText(date);
        View saveData = mView.findViewById(R.id.cardSave);
        saveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is the first label unless rdZan is checked.
                String gender = "مرد";
                if (((RadioButton) mView.findViewById(R.id.rdZan)).isChecked()) {
                    gender = "زن";
                }
                String age = ((EditText) mView.findViewById(R.id.textAge)).getText().toString();
                String date = ((TextView) mView.findViewById(R.id.lblDate)).getText().toString();
                String name = ((EditText) mView.findViewById(R.id.txtName)).getText().toString();
                String desc = ((EditText) mView.findViewById(R.id.textDesc)).getText().toString();

                // The stored heart beat is pulseNumber, the last non-zero pulse the device sent.
                String pulse = pulseNumber + "";
                // The time is taken when saving, while the date comes from the label and may have
                // been changed.
                String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
                saveData(pulse, name, gender, desc, date, time, age);
                Toast.makeText(ECGMainActivityPet.this, "رکورد با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                // Leaving through onBackPressed sends the stop command again and returns to
                // ECGMainActivityFirstPet.
                onBackPressed();
            }
        });

        mView.findViewById(R.id.lblDate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PersianCalendar now = new PersianCalendar();
                // The picker opens on today's Persian date and is given the unshifted month value.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                // The picked month is shifted by one, like the initial label, so
                                // both produce the same year/MM/dd format.
                                int month = monthOfYear + 1;
                                String date = year + "/" + (month > 9 ? month : "0" + month) + "/" + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth);
                                TextView lblDate = mView.findViewById(R.id.lblDate);
                                lblDate.setText(date);
                            }
                        }, now.getPersianYear(), now.getPersianMonth(), now.getPersianDay());
                datePickerDialog.setThemeDark(false);
                datePickerDialog.show(getFragmentManager(), "Balin App");

            }
        });

        dialog.setCanceledOnTouchOutside(false);

        dialog.setCancelable(false);
        dialog.show();


    }
}
