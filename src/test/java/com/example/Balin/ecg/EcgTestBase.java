package com.example.Balin.ecg;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.ecgdevice.EcgDeviceSim;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the ECG tests: the device stand-in paired, waiting on the recorder's threads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EcgTestBase {

    @Before
    public void pairRecorder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        EcgDeviceSim.install("ECG-SIM", 72);
    }

    /** Runs the main looper (without moving the clock) until cond holds, for at most 20 s. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(cond.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Clicks the view and returns the screen the activity then starts (null if none). */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent click(Activity a, View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Lead captions in the standard order, and in the order the channels are recorded and saved. */
    static final List<String> LEADS = Arrays.asList("I", "II", "III", "aVR", "aVL", "aVF", "V1", "V2", "V3", "V4", "V5", "V6");
    static final List<String> CHANNELS = Arrays.asList("V6", "I", "II", "V2", "V3", "V4", "V5", "V1", "III", "aVR", "aVL", "aVF");

    /** The captions of the twelve lead charts, first to last. */
    static List<String> captions(Activity a) {
        List<String> captions = new ArrayList<>();
        for (int i = 1; i <= 12; i++)
            captions.add(((LineChart) a.findViewById(a.getResources().getIdentifier("activity_main_linechart" + i, "id",
                    a.getPackageName()))).getDescription().getText());
        return captions;
    }

    static List<Entry> entries(Activity a, int chartId) {
        return ((LineChart) a.findViewById(chartId)).getData().getDataSets().get(0).getEntries();
    }

    static float max(List<Entry> entries) {
        float m = -Float.MAX_VALUE;
        for (Entry e : entries) m = Math.max(m, e.getY());
        return m;
    }

    static float min(List<Entry> entries) {
        float m = Float.MAX_VALUE;
        for (Entry e : entries) m = Math.min(m, e.getY());
        return m;
    }

    static File files() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    /** Writes a record file as the recorder saves it (the record object serialized). */
    static void writeRecord(String fileName, Serializable record) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(files(), fileName)))) {
            out.writeObject(record);
        }
    }
}
