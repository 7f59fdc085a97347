/*
 * Holds at most one RFCOMM socket and its output stream, with state moving from NONE to CONNECTING
 * to CONNECTED, and back to NONE on failure or disconnect. Every method is synchronized on the
 * instance, so a write cannot slip in between a connect and its outcome, and a getState call made
 * during a connect waits until socket.connect returns.
 */
package com.pax.sdk.service.bluetooth.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A serial-port (SPP) link to a Bluetooth device. connect blocks until the link is up or has
 * failed; getState then tells which.
 */
public class BluetoothConnection {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Context context;
    private BluetoothSocket socket;
    private OutputStream out;
    private int state = STATE_NONE;

    public BluetoothConnection(Context context) {
        this.context = context;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void connect(BluetoothDevice device) {
        // Closing any earlier socket first keeps the instance at a single link.
        disconnect();
        state = STATE_CONNECTING;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // A running discovery scan slows socket.connect down, so it is stopped first.
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            out = socket.getOutputStream();
            state = STATE_CONNECTED;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            // A failed attempt closes the half-open socket and sets state back to NONE, which is
            // how getState reports the failure.
            disconnect();
        }
    }

    public synchronized void write(byte[] data) throws IOException {
        // out is non-null only in CONNECTED, so this check also keeps write away from a null
        // stream.
        if (state != STATE_CONNECTED) {
            throw new IOException("not connected");
        }
        out.write(data);
        out.flush();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
        out = null;
        state = STATE_NONE;
    }
}
