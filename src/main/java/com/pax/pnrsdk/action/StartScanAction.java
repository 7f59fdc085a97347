/*
 * Starts a scan when dispatched: it asks the DeviceMainAction singleton for the scanner of the
 * stored EScannerType, opens it, and starts it with the stored listener, which then receives the
 * scan results. The data argument is not used, and StopScanAction closes the same scanner type.
 */
package com.pax.pnrsdk.action;

import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;

public class StartScanAction extends ServiceBase {
    public static final String TAG = "StartScanAction";

    private EScannerType scannerType;

    private IScanner.IScanListener scanListener;

    public StartScanAction(EScannerType scannerType, IScanner.IScanListener scanListener) {
        this.scannerType = scannerType;
        this.scanListener = scanListener;
    }

    @Override
    public void dispatch(String data) throws RemoteException {
        IScanner iScanner = DeviceMainAction.getInstance().getScanner(scannerType);
        Log.d(TAG, "begin execute.iScanner:" + iScanner.toString());
        // The scanner is opened before start is called on the same object.
        iScanner.open();
        iScanner.start(scanListener);

    }
}
