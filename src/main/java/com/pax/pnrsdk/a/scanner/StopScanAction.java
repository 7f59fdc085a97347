/*
 * Stops a scan on the device service's scanner; a RemoteException is printed and rethrown as
 * ActionException.
 */
package com.pax.pnrsdk.a.scanner;

import android.os.RemoteException;

import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class StopScanAction extends ServiceBase {
    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // Takes no parameters and ignores the action string.
            DeviceServiceManager.getInstance().getScanner().stopScan();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
