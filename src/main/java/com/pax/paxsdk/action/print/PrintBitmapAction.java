/*
 * Prints one Bitmap on the printer shared through MainAction when dispatched, and turns a device
 * error into an ActionException.
 */
package com.pax.paxsdk.action.print;

import android.graphics.Bitmap;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintBitmapAction extends ServiceBase {

    private IPrinter printer;
    private Bitmap bitmap;

    /**
     * The bitmap reference is kept until dispatch; a null bitmap is not checked here and goes
     * straight to printBitmap.
     */
    public PrintBitmapAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            printBitmap(bitmap);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void printBitmap(Bitmap bitmap) throws PrinterDevException {
        printer.printBitmap(bitmap);
    }
}
