package com.pax.sdk.service.bluetooth;

import com.pax.sdk.service.Service2;

/**
 * Bluetooth printer settings offered to the page.
 */
public interface BluetoothService extends Service2 {
    /** Opens the system's Bluetooth settings. */
    void openSystemCfg();

    /** Forgets the saved printer. */
    void clearDefultBtDevice();
}
