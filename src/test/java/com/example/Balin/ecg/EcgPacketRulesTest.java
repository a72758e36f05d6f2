/*
 * Checks the packet handling of the human and pet ECG recorders against the device simulator.
 * Damaged packets are requested again up to a limit, a reader thread passes every byte along, and
 * 24-bit samples are decoded to chart values. Tests either let the simulator stream or inject
 * packets straight into a screen's private handler; those packets are built by packet with a valid
 * checksum.
 */
package com.example.Balin.ecg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.example.Balin.AutomaticDetails.ECGConnectedThread;
import com.example.Balin.AutomaticDetails.ECGMainActivity;
import com.example.Balin.AutomaticDetailsPet.ECGConnectedThreadPet;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityPet;
import com.example.Balin.R;
import com.example.ecgdevice.EcgDeviceSim;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The packet rules of both recorders: checksum, resend, decoding. */
public class EcgPacketRulesTest extends EcgTestBase {

    @Test
    public void aDamagedPacketIsAskedForAgainAtMostThreeTimesInARow() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(ECGMainActivity.class, ECGMainActivityPet.class)) {
            EcgDeviceSim.garble(1);
            Activity live = open(screen);
            // 1250 chart points are five 250-frame packets, so the recorder kept going after the
            // damaged one.
            waitFor(() -> entries(live, R.id.activity_main_linechart2).size() == 1250);
            assertTrue(ShadowToast.showedToast("Error in received data"));
            assertTrue(EcgDeviceSim.answers().startsWith("011111"));
            // the resent first packet holds the first beat, at 0.2 s
            List<Entry> second = entries(live, R.id.activity_main_linechart2).subList(0, 250);
            float peak = max(second);
            assertEquals(0.2f, second.stream().filter(e -> e.getY() == peak).findFirst().get().getX(), 0.01f);
            live.onBackPressed();

            // Four damaged packets in a row outlast the three requests, so the recording stalls
            // with a CRC error toast.
            EcgDeviceSim.garble(4);
            Activity stalled = open(screen);
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("CRC Error in received data"));
            assertEquals("000", EcgDeviceSim.answers());
            handler(stalled).obtainMessage(2, 6016, -1, packet()).sendToTarget();     // whole, with a 0 pulse byte
            shadowOf(Looper.getMainLooper()).idle();
            // With no pulse, the human recorder shows "--" and the pet recorder "-1".
            String noPulse = screen == ECGMainActivity.class ? "--" : "-1";
            assertEquals("ضربان قلب \n" + noPulse, EcgRecorderTest.text(stalled.findViewById(R.id.textPulse)));
            stalled.onBackPressed();
        }
    }

    @Test
    public void betweenCommandsTheReaderPassesOnEveryByteTheDeviceSends() throws Exception {
        EcgDeviceSim.acknowledge((byte) 'O', (byte) 'K');
        for (int pet = 0; pet < 2; pet++) {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
                    .createInsecureRfcommSocketToServiceRecord(UUID.randomUUID());
            socket.connect();
            List<byte[]> got = new ArrayList<>();
            Handler handler = new Handler(Looper.getMainLooper(), m -> got.add((byte[]) m.obj));
            // The mode fields are static, so both are set before each reader starts.
            ECGMainActivity.mode = ECGMainActivityPet.mode = 0;
            (pet == 0 ? new ECGConnectedThread(socket, handler) : new ECGConnectedThreadPet(socket, handler)).start();
            socket.getOutputStream().write("$Config20200001#".getBytes());
            waitFor(() -> got.size() == 2);
            // The two acknowledgement bytes arrive as two messages of one byte each, in order.
            assertEquals("OK", (char) got.get(0)[0] + "" + (char) got.get(1)[0]);
            socket.close();
        }
    }

    /**
     * getDeclaredField looks only at the screen's own class, so mHandler must be declared there
     * and not in a superclass.
     */
    static Handler handler(Activity screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("mHandler");
        field.setAccessible(true);
        return (Handler) field.get(screen);
    }

    /** A good packet whose frames carry the raw counts v6, lead1 and lead2 on channels 0 to 2. */
    static byte[] packet(int... counts) {
        // 250 frames of 24 bytes (eight 3-byte channels) fill bytes 0 to 5999; bytes 6000 to 6012
        // stay zero, and the last three hold the checksum.
        byte[] p = new byte[6016];
        for (int f = 0; f < 250; f++)
            for (int c = 0; c < counts.length; c++) {
                // Each count is stored big-endian in three bytes; frame 1, channel 2 starts at 24
                // + 6 = 30, and 0x800000 becomes 80 00 00.
                int o = f * 24 + c * 3;
                p[o] = (byte) (counts[c] >> 16);
                p[o + 1] = (byte) (counts[c] >> 8);
                p[o + 2] = (byte) counts[c];
            }
        int sum = 0;
        // The checksum is the plain sum of bytes 0 to 6012; it is at most 6013 × 255 = 1,533,315,
        // so it fits in the three big-endian bytes written next.
        for (int i = 0; i < 6013; i++) sum += p[i] & 255;
        p[6013] = (byte) (sum >> 16);
        p[6014] = (byte) (sum >> 8);
        p[6015] = (byte) sum;
        return p;
    }

    @Test
    public void samplesAreSigned24BitCountsOverTheScale() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(ECGMainActivity.class, ECGMainActivityPet.class)) {
            Activity live = open(screen);
            // Waiting for the first device answer makes sure the recorder is running before
            // packets are injected.
            waitFor(() -> EcgDeviceSim.answers().length() > 0);
            byte[] extremes = packet(0xFFFFFF, 0x800000, 0x7FFFFF);
            for (int i = 0; i < 5; i++) handler(live).obtainMessage(2, 6016, -1, extremes).sendToTarget();
            waitFor(() -> entries(live, R.id.activity_main_linechart1).size() == 1250);
            // Counts are read as signed 24-bit values and divided by 10000: 0x800000 is -8388608,
            // giving -838.8608 on lead 1, and 0x7FFFFF is 8388607, giving 838.8607 on lead 2.
            assertEquals(-838.8608f, min(entries(live, R.id.activity_main_linechart1)), 1e-3f);
            assertEquals(838.8607f, max(entries(live, R.id.activity_main_linechart2)), 1e-3f);
            // The third chart is lead 2 minus lead 1: (8388607 + 8388608) / 10000 = 1677.7215.
            assertEquals(1677.7215f, max(entries(live, R.id.activity_main_linechart3)), 1e-3f);
            // 0xFFFFFF is -1 as a signed count, so v6 shows -0.0001.
            assertTrue(entries(live, R.id.activity_main_linechart12).stream().anyMatch(e -> e.getY() == -0.0001f));
            live.onBackPressed();
        }
    }
}
