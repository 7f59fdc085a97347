/*
 * Prints one bitmap on the local printer. The bitmap is fixed at construction, and each dispatch
 * fetches the printer from the ZjycDeviceAction singleton, prints, and turns a PrinterDevException
 * into an ActionException.
 */
package com.pax.zjycsdk.printer;

import android.graphics.Bitmap;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintBitmapAction extends ServiceBase {

    private Bitmap bitmap;
    private IPrinter printBitmap;

    public PrintBitmapAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void dispatch(String postData) throws ActionException{
        printBitmap = ZjycDeviceAction.getInstance().getPrinter();
        try {
            printBitmap(bitmap);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            // Only the printed stack trace keeps the device error; the ActionException carries no
            // cause or message.
            throw new ActionException();
        }
    }

    private void printBitmap(Bitmap bitmap) throws PrinterDevException {
        printBitmap.printBitmap(bitmap);
    }


}
