/*
 * Each print call starts its own thread and opens a new BluetoothConnection to the device. The
 * thread reports the connecting state, the state after connect and, if connected, the state after
 * disconnect. Then it gives the listener a result.
 */
package com.pax.invoicing.printer.core;

import android.bluetooth.BluetoothDevice;

import com.pax.sdk.service.bluetooth.device.BluetoothConnection;

import java.util.List;

/**
 * Prints a receipt on a Bluetooth (SPP) printer: connects, writes the receipt's byte blocks and
 * disconnects on a worker thread, then reports 0 (printed) or -1 (not printed).
 */
public class BluetoothPrinter extends PrinterConnection {
    private final BluetoothDevice device;
    private final int printWidth;
    private PrintResultListener printResultListener;

    public interface PrintResultListener {
        void onResult(int state);
    }

    public BluetoothPrinter(BluetoothDevice device, int printWidth) {
        this.device = device;
        this.printWidth = printWidth;
    }

    public void setPrintResultListener(PrintResultListener printResultListener) {
        this.printResultListener = printResultListener;
    }

    public void print(final ReceiptBuilder builder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 unless every block is written without an exception.
                int result = -1;
                BluetoothConnection connection = new BluetoothConnection(null);
                notifyState(BluetoothConnection.STATE_CONNECTING);
                connection.connect(device);
                notifyState(connection.getState());
                // If the connect failed, nothing is written or disconnected and the listener gets
                // -1.
                if (connection.getState() == BluetoothConnection.STATE_CONNECTED) {
                    try {
                        // Each element must be a byte[]; any other element throws, which the catch
                        // turns into -1 while the link is still closed.
                        for (Object block : (List<?>) builder.buildReceipts(printWidth)) {
                            connection.write((byte[]) block);
                        }
                        // Set only after the loop finishes, so a failure partway through still
                        // reports -1.
                        result = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connection.disconnect();
                    notifyState(connection.getState());
                }
                // Called on the worker thread, not the main thread, for failures as well as
                // successes.
                if (printResultListener != null) {
                    printResultListener.onResult(result);
                }
            }
        }).start();
    }
}
