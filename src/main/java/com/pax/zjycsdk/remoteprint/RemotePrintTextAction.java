/*
 * Passes a bundle and text to printText on a caller-supplied remote PrinterService, once per
 * dispatch.
 */
package com.pax.zjycsdk.remoteprint;

import android.os.Bundle;
import android.os.RemoteException;

import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.sdk.base.ServiceBase;

public class RemotePrintTextAction extends ServiceBase {

    private static final String TAG = "PrintTextAction";
    private PrinterService remotePrinter;
    private Bundle bundle;
    private String text;

    public RemotePrintTextAction(PrinterService remotePrinter, Bundle bundle, String text){
        this.remotePrinter = remotePrinter;
        this.bundle = bundle;
        this.text = text;
    }

    @Override
    public void dispatch(String postData){
        try {
            remotePrinter.printText(bundle,text);
        } catch (RemoteException e) {
            // Unlike the local printer actions, no exception leaves dispatch: a RemoteException is
            // printed and swallowed.
            e.printStackTrace();
        }
    }

}
