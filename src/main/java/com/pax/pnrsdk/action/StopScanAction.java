/*
 * Closes the scanner of the stored EScannerType, found through the DeviceMainAction singleton,
 * when dispatched; the data argument is not used, and this reverses the open done by
 * StartScanAction.
 */
package com.pax.pnrsdk.action;

import android.os.RemoteException;

import com.pax.dal.entity.EScannerType;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;

public class StopScanAction extends ServiceBase {
    private EScannerType scannerType;

    public StopScanAction(EScannerType scannerType) {
        this.scannerType = scannerType;
    }

    @Override
    public void dispatch(String data) throws RemoteException {
        DeviceMainAction.getInstance().getScanner(scannerType).close();
    }
}
