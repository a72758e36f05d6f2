/*
 * Stand-in for the ECG recorder's Bluetooth link (the recorder is hardware): a Robolectric shadow
 * of BluetoothSocket whose connect, streams and close lead to the simulated device in
 * EcgDeviceSim, whole packets at a time. Registered with
 * shadows=com.example.ecgdevice.ShadowEcgBluetoothSocket in robolectric.properties.
 */
package com.example.ecgdevice;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Implements(BluetoothSocket.class)
public class ShadowEcgBluetoothSocket {
    @RealObject
    private BluetoothSocket realSocket;
    private final EcgDeviceSim device = new EcgDeviceSim();

    @Implementation
    protected void connect() throws IOException {
        device.connect(realSocket.getRemoteDevice());
    }

    @Implementation
    protected InputStream getInputStream() {
        return device.toApp;
    }

    @Implementation
    protected OutputStream getOutputStream() {
        return device.fromApp;
    }

    @Implementation
    protected boolean isConnected() {
        return device.isConnected();
    }

    @Implementation
    protected void close() {
        device.close();
    }
}
