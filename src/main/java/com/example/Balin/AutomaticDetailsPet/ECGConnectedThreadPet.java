/*
 * Polls a Bluetooth socket on its own thread and reports to a Handler, reading the static
 * ECGMainActivityPet.mode on every pass to choose what to do. In mode 0, each available byte is
 * forwarded as MESSAGE_ACK. In mode 1, data is expected in 6016-byte packets and is sent as
 * MESSAGE_READ, ERROR_OVERFLOW or ERROR_UNDERFLOW depending on its size, and ERROR_NO_DATA is
 * raised when input stays idle. The loop ends on the first IOException or interruption; write
 * sends a command string and cancel closes the socket.
 */
package com.example.Balin.AutomaticDetailsPet;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ECGConnectedThreadPet extends Thread {
    private final BluetoothSocket mmSocket;
    private final InputStream mmInStream;
    private final OutputStream mmOutStream;
    private final Handler mHandler;
    /**
     * The constructor overwrites this with ECGMainActivityPet.delay. It is both the settle wait in
     * mode 1 and, multiplied by three, the idle limit.
     */
    private int delay=300;
    long currentTime=0;
    /**
     * Keeps ERROR_NO_DATA from being sent until mode 1 has seen its first data.
     */
    boolean notReceivedFirstBunchOfData=true;
    private long time_first_recive_data,time;
    public ECGConnectedThreadPet(BluetoothSocket socket, Handler handler) {
        mmSocket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        mHandler=handler;
        delay=ECGMainActivityPet.delay;
        // Get the input and output streams, using temp objects because member streams are final
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) { }
        time=System.currentTimeMillis();
        mmInStream = tmpIn;
        mmOutStream = tmpOut;
    }

    public void run() {
        byte[] buffer = new byte[2];
        int bytes; // bytes available or returned from read()
        // Keep listening to the InputStream until an exception occurs
        currentTime = SystemClock.currentThreadTimeMillis();
        while (true) {
            try {
                bytes=mmInStream.available();
                // Idle time is measured with SystemClock.currentThreadTimeMillis, which counts
                // this thread's running time and not wall-clock time. With delay 300, the report
                // fires after 900 of those milliseconds, and then the count restarts.
                if(bytes==0 && ECGMainActivityPet.mode==1) {
                    if (SystemClock.currentThreadTimeMillis() - currentTime >= delay * 3 && !notReceivedFirstBunchOfData) {

                        byte[] empty = new byte[1];
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivityPet.ERROR_NO_DATA, 0, -1, empty).sendToTarget();
                    }
                }
                if(bytes>=1 && ECGMainActivityPet.mode==0) {
                    bytes=mmInStream.read(buffer,0,1);
                    // The buffer is reused, so the handler gets a copy; arg1 is 1 because one byte
                    // was read.
                    mHandler.obtainMessage(ECGMainActivityPet.MESSAGE_ACK, 1, -1, buffer.clone()).sendToTarget();
                }
                if(bytes>=1 && ECGMainActivityPet.mode==1) {
                    notReceivedFirstBunchOfData = false;
                    // Waits one delay so the rest of the packet can arrive before its size is
                    // checked.
                    Thread.sleep(delay);
                    bytes = mmInStream.available();
                    if (bytes == 6016) {
                        byte[] packet = new byte[6016];
                        bytes = mmInStream.read(packet, 0, 6016);
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivityPet.MESSAGE_READ, 6016, -1, packet).sendToTarget();
                    } else if (bytes > 6016) {
                        byte[] packet = new byte[bytes];
                        bytes = mmInStream.read(packet);
                        currentTime = SystemClock.currentThreadTimeMillis();
                        mHandler.obtainMessage(ECGMainActivityPet.ERROR_OVERFLOW, bytes, -1, packet).sendToTarget();
                    } else {
                        // Waits up to three more times for the count to reach exactly 6016; the
                        // first exact match is sent as a normal packet.
                        for (int i = 0; i < 3; i++) {
                            Thread.sleep(delay);
                            bytes = mmInStream.available();
                            if (bytes != 6016)
                                continue;
                            byte[] packet = new byte[6016];
                            bytes = mmInStream.read(packet, 0, 6016);
                            currentTime = SystemClock.currentThreadTimeMillis();
                            mHandler.obtainMessage(ECGMainActivityPet.MESSAGE_READ, 6016, -1, packet).sendToTarget();
                            break;
                        }
                        // If the count went past 6016 during the retries, nothing is sent here and
                        // the next pass reports it as overflow. If it is below 6016, whatever is
                        // there is read and reported as underflow.
                        if (bytes < 6016) {
                            byte[] packet = new byte[bytes];
                            bytes = mmInStream.read(packet);
                            currentTime = SystemClock.currentThreadTimeMillis();
                            mHandler.obtainMessage(ECGMainActivityPet.ERROR_UNDERFLOW, bytes, -1, packet).sendToTarget();
                        }
                    }
                }
            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * The string is encoded with the platform default charset, and write errors are ignored.
     */
    public void write(String input) {
        byte[] bytes = input.getBytes();
        try {
            mmOutStream.write(bytes);
        } catch (IOException e) { }
    }

    public void cancel() {
        try {
            mmSocket.close();
        } catch (IOException e) { }
    }
}
