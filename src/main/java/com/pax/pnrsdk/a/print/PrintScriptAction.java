/*
 * Sends a named print script, together with a map of images, to the device service's printer.
 * Progress and results reach the caller through the given printer listener.
 */
package com.pax.pnrsdk.a.print;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.selrelia.aidl.printer.AidlPrinterListener;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

import java.util.Map;

public class PrintScriptAction extends ServiceBase {

    private String scriptName;
    /**
     * Declared as a raw Map but filled from the constructor's Map<String, Bitmap> and passed on
     * unchanged.
     */
    private Map images;
    private AidlPrinterListener printListener;

    public PrintScriptAction(String scriptName,
                             Map<String, Bitmap> images,
                             AidlPrinterListener printListener) {
        this.scriptName = scriptName;
        this.images = images;
        this.printListener = printListener;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // A RemoteException is printed and surfaced as a plain ActionException.
            DeviceServiceManager.getInstance().getPrinter().printScript(scriptName, images, printListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
