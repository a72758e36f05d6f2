/*
 * Stand-in for the 8-channel ECG recorder (hardware), the device end of one RFCOMM link.
 * It keeps the app's "$...#" commands and answers none of them (settings commands get the reply
 * given to acknowledge(), if any); after "$GetData#" it sends one 6016-byte packet (250 frames
 * of eight 24-bit samples, then battery, pulse and checksum) and waits: "1" sends the next, "0"
 * the same again, "$StopSam        #" stops. The signal is
 * computed, not recorded: beats at the set heart rate, each a sum of P, Q, R, S and T Gaussian
 * waves shaped per lead, at 10000 counts per mV. install() pairs it with the default adapter;
 * garble() damages packets on the link as line noise would, and answers() lists the app's replies.
 */
package com.example.ecgdevice;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class EcgDeviceSim {
    static final String ADDRESS = "00:EC:60:00:00:01";
    static final int PACKET = 6016, FRAMES = 250, BATTERY = 85;
    private static final double RATE = 250, COUNTS_PER_MV = 10000, FIRST_R = 0.2;
    /** Heights in mV of P, Q, R, S and T, per channel in the app's order: V6, I, II, V2..V5, V1. */
    private static final double[][] LEADS = {
            {0.10, -0.07, 1.00, -0.10, 0.30},
            {0.10, -0.05, 0.70, -0.10, 0.20},
            {0.15, -0.05, 1.20, -0.20, 0.30},
            {0.08, 0.00, 0.40, -1.20, 0.40},
            {0.08, 0.00, 0.80, -0.80, 0.45},
            {0.10, -0.05, 1.40, -0.50, 0.40},
            {0.10, -0.07, 1.30, -0.25, 0.35},
            {0.05, 0.00, 0.20, -1.00, -0.10}};
    /** Centre of each wave from the R peak and its width, in seconds (T's centre: at 60 bpm). */
    private static final double[] AT = {-0.16, -0.025, 0, 0.03, 0.28};
    private static final double[] WIDTH = {0.025, 0.01, 0.012, 0.012, 0.06};
    private static final int NEXT = 1, AGAIN = 2;

    private static volatile int heartRate = 72;
    private static volatile EcgDeviceSim latest;
    private static volatile int garbled;
    private static volatile byte[] reply;

    /** Pairs a recorder named name, beating at heartRate, with the enabled default adapter. */
    public static void install(String name, int heartRate) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);
        shadowAdapter.setEnabled(true);
        shadowAdapter.setBondedDevices(new HashSet<>(Collections.singleton(device)));
        EcgDeviceSim.heartRate = heartRate;
        garbled = 0;
        reply = null;
    }

    /** The bytes the device sends in answer to each settings command ("$CH...#", "$Config...#"). */
    public static void acknowledge(byte... bytes) {
        reply = bytes;
    }

    /** Line noise: the next n packets sent each arrive with one byte changed; resends go whole. */
    public static void garble(int n) {
        garbled = n;
    }

    /** The answers ("1" next, "0" again) the recorder received on its latest link, in order. */
    public static String answers() {
        EcgDeviceSim sim = latest;
        if (sim == null) return "";
        synchronized (sim) {
            return sim.answers.toString();
        }
    }

    /** The commands the recorder received on its latest link, in order. */
    public static List<String> commands() {
        EcgDeviceSim sim = latest;
        if (sim == null) return new ArrayList<>();
        synchronized (sim) {
            return new ArrayList<>(sim.commands);
        }
    }

    private final List<String> commands = new ArrayList<>();
    private final StringBuilder command = new StringBuilder(), answers = new StringBuilder();
    private final PipedOutputStream feeder = new PipedOutputStream();
    private volatile boolean connected, closed;
    private boolean streaming;
    private int pending, bpm;
    private long sample;
    private byte[] packet;

    /** What the app reads; after close even available() fails, ending the app's polling loop. */
    final PipedInputStream toApp = new PipedInputStream(1 << 16) {
        @Override
        public synchronized int available() throws IOException {
            if (closed) throw new IOException("socket closed");
            return super.available();
        }
    };

    /** What the app writes: parsed at once, so the app never waits on the device. */
    final OutputStream fromApp = new OutputStream() {
        @Override
        public void write(int b) throws IOException {
            received(b);
        }
    };

    synchronized void connect(BluetoothDevice remote) throws IOException {
        if (closed) throw new IOException("socket closed");
        if (connected) return;
        if (remote != null && !ADDRESS.equals(remote.getAddress()))
            throw new IOException("no device answers at " + remote.getAddress());
        feeder.connect(toApp);
        bpm = heartRate;
        connected = true;
        latest = this;
        Thread thread = new Thread(this::run, "ecg-device-sim");
        thread.setDaemon(true);
        thread.start();
    }

    boolean isConnected() {
        return connected && !closed;
    }

    void close() {
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        try {
            toApp.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized void received(int b) throws IOException {
        if (!isConnected()) throw new IOException("socket not connected");
        if (b == '$' || command.length() > 0) {
            command.append((char) b);
            if (b == '#') {
                String c = command.toString();
                command.setLength(0);
                commands.add(c);
                if (c.equals("$GetData#")) {
                    streaming = true;
                    pending = NEXT;
                } else if (c.equals("$StopSam        #")) {
                    streaming = false;
                    pending = 0;
                } else if (reply != null) {
                    feeder.write(reply);
                }
            }
        } else if (streaming && b == '1') {
            answers.append('1');
            pending = NEXT;
        } else if (streaming && b == '0' && packet != null) {
            answers.append('0');
            pending = AGAIN;
        }
        notifyAll();
    }

    /** Sends one packet per request; ends when the link closes. */
    private void run() {
        try {
            while (true) {
                byte[] out;
                synchronized (this) {
                    while (!closed && pending == 0) wait();
                    if (closed) return;
                    if (pending == NEXT) {
                        packet = packet(bpm, BATTERY, sample);
                        sample += FRAMES;
                    }
                    pending = 0;
                    out = packet;
                    if (garbled > 0) {
                        garbled--;
                        out = out.clone();
                        out[100] ^= 1;
                    }
                }
                feeder.write(out);
                feeder.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the app closed the link
        }
    }

    /** One packet whose first frame is sample number first since the recording began. */
    static byte[] packet(int bpm, int battery, long first) {
        byte[] p = new byte[PACKET];
        for (int f = 0; f < FRAMES; f++) {
            for (int ch = 0; ch < 8; ch++) {
                int c = (int) Math.round(COUNTS_PER_MV * millivolts(ch, bpm, (first + f) / RATE));
                int o = f * 24 + ch * 3;
                p[o] = (byte) (c >> 16);
                p[o + 1] = (byte) (c >> 8);
                p[o + 2] = (byte) c;
            }
        }
        p[6003] = (byte) battery;
        p[6004] = (byte) bpm;
        int sum = 0;
        for (int i = 0; i < 6013; i++) sum += p[i] & 255;
        p[6013] = (byte) (sum >> 16);
        p[6014] = (byte) (sum >> 8);
        p[6015] = (byte) sum;
        return p;
    }

    /** Channel ch at t seconds: waves of the beat at or before t, the one before and the next. */
    private static double millivolts(int ch, int bpm, double t) {
        double rr = 60.0 / bpm, v = 0;
        long lastBeat = (long) Math.floor((t - FIRST_R) / rr);
        for (long beat = lastBeat - 1; beat <= lastBeat + 1; beat++) {
            double r = FIRST_R + beat * rr;
            for (int w = 0; w < 5; w++) {
                double at = w == 4 ? AT[w] * Math.sqrt(rr) : AT[w];
                double d = (t - r - at) / WIDTH[w];
                v += LEADS[ch][w] * Math.exp(-d * d / 2);
            }
        }
        return v;
    }
}
