/*
 * Calls stopScan on the remote scanner fetched from the ZjycDeviceAction singleton at dispatch
 * time, letting RemoteException propagate to the caller.
 */
package com.pax.zjycsdk.scanner;

import android.os.RemoteException;

import com.pax.ccbsdk.aidl.AidlScanner2;
import com.pax.dal.entity.EScannerType;
import com.pax.sdk.base.ServiceBase;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class StopScanAction extends ServiceBase {

    private EScannerType scannerType = null;

    public StopScanAction(EScannerType scannerType){
        this.scannerType = scannerType;
    }

    @Override
    public void dispatch(String postData) throws RemoteException {

        // No null check: a null scanner gives NullPointerException instead of RemoteException.
        AidlScanner2 iScanner = ZjycDeviceAction.getInstance().getRemoteScanner();
        iScanner.stopScan();
    }

}
