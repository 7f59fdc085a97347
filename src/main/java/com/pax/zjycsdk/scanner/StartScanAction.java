/*
 * Starts a scan on the remote scanner service. Dispatch looks up the scanner from the
 * ZjycDeviceAction singleton and calls startScan with the stored bundle and AIDL listener, letting
 * RemoteException propagate to the caller.
 */
package com.pax.zjycsdk.scanner;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.ccbsdk.aidl.AidlScanner2;
import com.pax.ccbsdk.aidl.AidlScannerListener2;
import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.sdk.base.ServiceBase;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class StartScanAction extends ServiceBase {

    private AidlScannerListener2 scanner;
    private IScanner.IScanListener listener;
    private EScannerType scannerType = null;
    private Bundle bundle = null;
    public static final String TAG = "StartScanAction";

    /**
     * Leaves bundle and scanner null, so dispatch calls startScan with null for both.
     */
    public StartScanAction(EScannerType scannerType, IScanner.IScanListener scanListener){
        this.scannerType = scannerType;
        this.listener = scanListener;

    }

    /**
     * bundle stays null here, so startScan receives a null bundle along with this listener.
     */
    public StartScanAction(EScannerType scannerType, AidlScannerListener2 scanListener){
        this.scannerType = scannerType;
        this.scanner = scanListener;

    }

    /**
     * The only constructor that sets bundle.
     */
    public StartScanAction(Bundle bundle, AidlScannerListener2 aidlScannerListener){
        this.bundle = bundle;
        this.scanner = aidlScannerListener;
    }

    @Override
    public void dispatch(String postData) throws RemoteException {
        AidlScanner2 iScanner = ZjycDeviceAction.getInstance().getRemoteScanner();

        // toString() throws NullPointerException here if getRemoteScanner returned null, before
        // startScan is reached.
        Log.d(TAG, "begin execute." + "iScanner:" + iScanner.toString());
        iScanner.startScan(bundle, scanner);
    }

}
