/*
 * Opens the scanner obtained from MainAction and starts it with the given listener, so scan
 * results arrive through IScanListener rather than as a return value.
 */
package com.pax.paxsdk.action.scan;

import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IScanner;
import com.pax.dal.IScanner.IScanListener;
import com.pax.dal.entity.EScannerType;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;

public class StartScanAction extends ServiceBase {
    public static final String TAG = "StartScanAction";
    private EScannerType scannerType;
    private IScanListener listener;

    public StartScanAction(EScannerType scannerType, IScanListener listener) {
        this.scannerType = scannerType;
        this.listener = listener;
    }

    @Override
    public void dispatch(String action) throws RemoteException {
        // MainAction caches the scanner, so scannerType only matters on the first lookup.
        IScanner iScanner = MainAction.getInstance().getScanner(scannerType);
        Log.d(TAG,"begin execute.iScanner:"+iScanner.toString());
        iScanner.open();
        iScanner.start(listener);
    }
}
