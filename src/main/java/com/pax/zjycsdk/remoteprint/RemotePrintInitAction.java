/*
 * Fetches the remote printer service from the ZjycDeviceAction singleton and logs an error if none
 * is available. Neither a RemoteException nor a missing service stops dispatch from returning
 * normally.
 */
package com.pax.zjycsdk.remoteprint;

import android.os.RemoteException;
import android.util.Log;

import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.sdk.base.ServiceBase;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class RemotePrintInitAction extends ServiceBase {

    /**
     * Shares its tag with PrintInitAction, so log lines from both appear under the same tag.
     */
    private static final String TAG = "PrintInitAction";
    private PrinterService remotePrinter;

    @Override
    public void dispatch(String postData){
        try {
            remotePrinter = ZjycDeviceAction.getInstance().getRemotePrinter();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (null == remotePrinter){
            Log.e(TAG, "this.printer == null");
        }
    }
}
