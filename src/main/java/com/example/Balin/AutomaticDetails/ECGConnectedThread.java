package com.example.Balin.AutomaticDetails;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads data from a connected Bluetooth socket and forwards it to the
 * handler; also writes data and closes the connection.
 */
public class ECGConnectedThread extends Thread {
    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private final Handler mHandler;
    BluetoothSocket socket;
    private long time;
    private long time_first_recive_data;
    /**
     * The constructor overwrites this default with ECGMainActivity.delay.
     */
    private int delay = 300;
    long currentTime = 0;
    boolean notReceivedFirstBunchOfData = true;

    public ECGConnectedThread(BluetoothSocket socket, Handler handler) {
        mmSocket = socket;
        mHandler = handler;
        delay = ECGMainActivity.delay;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // If getting a stream fails, the matching field stays null.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
        }
        time = System.currentTimeMillis();
        mmInStream = tmpIn;
        mmOutStream = tmpOut;
    }

    public void run() {
        // Mode 0 reads each byte into this array and sends a copy of it.
        byte[] buffer = new byte[2]; // buffer store for the stream
        int bytes;
        // currentThreadTimeMillis counts only this thread's running time. Sleeps do not advance
        // it, so the 3 * delay timeout is measured in that unit.
        currentTime = SystemClock.currentThreadTimeMillis();
        // Polls available() without blocking. The loop ends only on IOException or interruption.
        while (true) {
            try {
                bytes = mmInStream.available();
                if (bytes == 0 && ECGMainActivity.mode == 1) {
                    // No data for too long after the first packet: notify the handler
                    if (SystemClock.currentThreadTimeMillis() - currentTime >= 3 * delay
                            && !notReceivedFirstBunchOfData) {
                        byte[] empty = new byte[1];
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivity.ERROR_NO_DATA, 0, -1, empty).sendToTarget();
                    }
                }
                // Mode 0 forwards one byte at a time, one on each pass while any are waiting.
                if (bytes >= 1 && ECGMainActivity.mode == 0) {
                    bytes = mmInStream.read(buffer, 0, 1);
                    mHandler.obtainMessage(ECGMainActivity.MESSAGE_ACK, 1, -1, buffer.clone()).sendToTarget();
                }

                if (bytes >= 1 && ECGMainActivity.mode == 1) {
                    notReceivedFirstBunchOfData = false;
                    // Gives the rest of the packet time to arrive before the buffered count is
                    // checked again.
                    Thread.sleep(delay);
                    bytes = mmInStream.available();

                    // A whole 6016-byte packet is read at once.
                    if (bytes == 6016) {
                        byte[] packet = new byte[6016];
                        mmInStream.read(packet, 0, 6016);
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivity.MESSAGE_READ, 6016, -1, packet).sendToTarget();

                    } else if (bytes > 6016) {
                        byte[] packet = new byte[bytes];
                        // The read may return fewer bytes than were requested, so arg1 carries n
                        // rather than the array length.
                        int n = mmInStream.read(packet);
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivity.ERROR_OVERFLOW, n, -1, packet).sendToTarget();
                    }
                    // Wait up to three times for a full 6016-byte packet
                    else {
                        // With a delay of 300 this waits up to 900 ms more before falling back to
                        // a partial read.
                        for (int i = 0; i < 3; i++) {
                            Thread.sleep(delay);
                            bytes = mmInStream.available();
                            if (bytes == 6016) {
                                byte[] packet = new byte[6016];
                                int n = mmInStream.read(packet, 0, 6016);
                                bytes = n;
                                currentTime = SystemClock.currentThreadTimeMillis();
                                mHandler.obtainMessage(ECGMainActivity.MESSAGE_READ, 6016, -1, packet).sendToTarget();
                                break;
                            }
                        }
                        // Still incomplete: pass on whatever arrived
                        if (bytes < 6016) {
                            byte[] packet = new byte[bytes];
                            int n = mmInStream.read(packet);
                            bytes = n;
                            currentTime = SystemClock.currentThreadTimeMillis();
                            mHandler.obtainMessage(ECGMainActivity.ERROR_UNDERFLOW, bytes, -1, packet).sendToTarget();
                        }
                    }
                }

            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /* Sends data to the remote device */
    public void write(String input) {
        // Uses the platform default charset.
        byte[] bytes = input.getBytes();           //converts entered String into bytes
        try {
            mmOutStream.write(bytes);
        } catch (IOException e) {
        }
    }

    /* Shuts down the connection */
    public void cancel() {
        try {
            // Stream calls made in run after the close fail with IOException, which ends its loop.
            mmSocket.close();
        } catch (IOException e) {
        }
    }
}
