/*
 * Closes the scanner cached in MainAction; if none was fetched yet, this lookup fetches one of the
 * given type only to close it.
 */
package com.pax.paxsdk.action.scan;

import android.os.RemoteException;

import com.pax.dal.entity.EScannerType;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;

public class StopScanAction extends ServiceBase {

    private EScannerType scannerType;

    public StopScanAction(EScannerType scannerType) {
        this.scannerType = scannerType;
    }

    @Override
    public void dispatch(String action) throws RemoteException {
        MainAction.getInstance().getScanner(scannerType).close();
    }
}
