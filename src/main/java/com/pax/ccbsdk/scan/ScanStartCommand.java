/*
 * Starts a scan on the device-service scanner chosen by the cameraId in params, passing the same
 * Bundle and listener through to startScan. The cmd string is ignored, and a RemoteException
 * propagates to the caller.
 */
package com.pax.ccbsdk.scan;

import android.os.Bundle;
import android.os.RemoteException;

import com.symetor.deviceservice.aidl.scanner.OnScanListener;
import com.pax.ccbsdk.action.CcbMainAction;
import com.pax.ccbsdk.config.ExtraKeys;
import com.pax.sdk.base.ServiceBase;

public class ScanStartCommand extends ServiceBase {

    private OnScanListener scanListener;
    private Bundle params;

    public ScanStartCommand(Bundle params, OnScanListener scanListener) {
        this.scanListener = scanListener;
        this.params = params;
    }

    @Override
    public void dispatch(String cmd) throws RemoteException {
        CcbMainAction.getInstance().getAidlScanner(params.getInt(ExtraKeys.CAMERA_ID))
                .startScan(params, scanListener);
    }


}
