/*
 * Prints text with a layout bundle through a remote PrinterService given at construction; dispatch
 * makes one printWithLayout call.
 */
package com.pax.zjycsdk.remoteprint;

import android.os.Bundle;
import android.os.RemoteException;

import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.sdk.base.ServiceBase;

public class RemotePrintBundleAction extends ServiceBase {

    private PrinterService remotePrinter;
    private Bundle bundle;
    private String text;

    public RemotePrintBundleAction(PrinterService remotePrinter, Bundle bundle, String text){
        this.remotePrinter = remotePrinter;
        this.bundle = bundle;
        this.text = text;
    }

    @Override
    public void dispatch(String postData){
        try {
            remotePrinter.printWithLayout(bundle, text);
        } catch (RemoteException e) {
            // A RemoteException is only printed, so dispatch returns normally and the caller
            // cannot tell the print failed.
            e.printStackTrace();
        }
    }

}
