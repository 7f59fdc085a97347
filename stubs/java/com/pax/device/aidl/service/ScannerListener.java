package com.pax.device.aidl.service;

import com.pax.ccbsdk.aidl.AidlScannerListener2;

import android.os.RemoteException;

/**
 * Stand-in for the E800 device service's scan listener contract (not served): the scanner's
 * listener (AidlScannerListener2) that also hears when a scan timed out. The client takes no note
 * of the start of a scan.
 */
public interface ScannerListener extends AidlScannerListener2 {

    void onTimeout() throws RemoteException;

    abstract class AidlScannerListenerStub extends AidlScannerListener2.AidlScannerListenerStub implements ScannerListener {
        @Override
        public void onStart() {
        }
    }
}
