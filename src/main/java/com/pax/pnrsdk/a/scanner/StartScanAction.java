/*
 * Starts a scan on the device service's scanner with a Bundle of parameters. Scan results are
 * reported to the supplied listener rather than returned.
 */
package com.pax.pnrsdk.a.scanner;

import android.os.Bundle;
import android.os.RemoteException;

import com.selrelia.aidl.scanner.AidlScannerListener;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class StartScanAction extends ServiceBase {

    private Bundle scanParams;
    private AidlScannerListener scanListener;

    public StartScanAction(Bundle scanParams, AidlScannerListener scanListener) {
        this.scanParams = scanParams;
        this.scanListener = scanListener;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // The Bundle is passed straight through without validation, and a RemoteException
            // becomes an ActionException.
            DeviceServiceManager.getInstance().getScanner().startScan(scanParams, scanListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
