package com.tortebex.mis.comm.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Opens an RFCOMM socket to one device. Each UUID is tried with the requested kind of socket
 * (secure or insecure) first and then with the other kind; the first socket that connects is
 * returned. Without UUIDs the serial port profile UUID is used.
 */
public class RfcommConnector {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuids;

    public RfcommConnector(BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuids) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        this.uuids = (uuids == null || uuids.isEmpty()) ? Collections.singletonList(SPP_UUID) : uuids;
    }

    /**
     * Throws the last failure when no socket connects.
     */
    public RfcommSocket connect() throws IOException {
        IOException failure = new IOException("pax com ble rfcomm no uuid");
        for (UUID uuid : uuids) {
            for (boolean useSecure : new boolean[]{secure, !secure}) {
                // discovery slows a connection down
                adapter.cancelDiscovery();
                try {
                    BluetoothSocket socket = useSecure ? device.createRfcommSocketToServiceRecord(uuid)
                            : device.createInsecureRfcommSocketToServiceRecord(uuid);
                    RfcommSocket rfcommSocket = new RfcommSocket(socket);
                    try {
                        socket.connect();
                        return rfcommSocket;
                    } catch (IOException e) {
                        rfcommSocket.close();
                        throw e;
                    }
                } catch (IOException e) {
                    failure = e;
                }
            }
        }
        throw failure;
    }

    public static class RfcommSocket {
        private final BluetoothSocket socket;

        RfcommSocket(BluetoothSocket socket) {
            this.socket = socket;
        }

        public BluetoothSocket getBluetoothSocket() {
            return socket;
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
