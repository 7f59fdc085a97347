/*
 * Stops scanning on the scanner for the stored camera id and ignores cmd. A RemoteException is
 * printed and rethrown as ActionException, so callers only see ActionException.
 */
package com.pax.ccbsdk.scan;

import android.os.RemoteException;

import com.pax.ccbsdk.action.CcbMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class ScanStopCommand extends ServiceBase {

    private int cameraId;

    public ScanStopCommand(int cameraId) {
        this.cameraId = cameraId;
    }

    @Override
    public void dispatch(String cmd) throws
            ActionException {

        try {
            CcbMainAction.getInstance().getAidlScanner(cameraId).stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }

    }

}
