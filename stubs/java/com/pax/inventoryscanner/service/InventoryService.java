package com.pax.inventoryscanner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pax.inventoryscanner.aidl.AidlDeviceService;
import com.pax.inventoryscanner.aidl.AidlScannerForInventory;
import com.pax.inventoryscanner.aidl.AidlScannerForInventoryListener;

/**
 * Stand-in for the inventory scanner service (action com.pax.InventoryService, package
 * com.pax.inventoryscanner.service), the app the pnr client installs on the A920 from an APK it
 * bundles. It serves AidlDeviceService with an inventory scanner that keeps what it is told: open
 * or closed, the scan type, the timeout and the listener. The listener's contract has no callback,
 * so no scan is ever reported.
 */
public class InventoryService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        final Scanner scanner = new Scanner();
        return new AidlDeviceService.Stub() {
            @Override
            public IBinder getScannerForInventory() {
                return scanner;
            }
        };
    }

    static class Scanner extends AidlScannerForInventory.Stub {
        boolean open;
        Integer scanType;
        Long timeout;
        AidlScannerForInventoryListener listener;

        @Override
        public synchronized void open(Integer scanType, Long timeout) {
            this.open = true;
            this.scanType = scanType;
            this.timeout = timeout;
        }

        @Override
        public synchronized void scanCode(AidlScannerForInventoryListener listener) {
            this.listener = listener;
        }

        @Override
        public synchronized void close() {
            open = false;
            listener = null;
        }

        @Override
        public synchronized void resetTimeout(Long timeout) {
            this.timeout = timeout;
        }
    }
}
