/*
 * Registers a PrinterListener2 on a remote PrinterService when dispatched. Both objects are
 * supplied by the caller rather than fetched from the device singleton.
 */
package com.pax.zjycsdk.remoteprint;

import android.os.RemoteException;

import com.pax.ccbsdk.aidl.PrinterListener2;
import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.sdk.base.ServiceBase;

public class RemotePrintListenerAction extends ServiceBase {

    private PrinterService remotePrinter;
    private PrinterListener2 callback;

    public RemotePrintListenerAction(PrinterService remotePrinter, PrinterListener2 callback){
        this.remotePrinter = remotePrinter;
        this.callback = callback;
    }
    @Override
    public void dispatch(String postData){
        try {
            remotePrinter.registerListener(callback);
        } catch (RemoteException e) {
            // Registration failures are only printed, so dispatch returns as if the listener were
            // registered.
            e.printStackTrace();
        }
    }
}
