/*
 * Initializes the printer shared through MainAction when dispatched. Unlike the other print
 * actions, it checks that a printer was obtained, and if not it logs and throws an
 * ActionException.
 */
package com.pax.paxsdk.action.print;

import android.util.Log;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintInitAction extends ServiceBase {

    private static final String TAG = "PrintInitAction";
    private IPrinter printer;


    @Override
    public void dispatch(String action) throws ActionException {
        // getPrinter itself still needs a bound MainAction; this check only catches a null
        // returned by the device layer.
        printer = MainAction.getInstance().getPrinter();
        if (printer == null) {
            Log.e(TAG, "this.printer == null");
            throw new ActionException();
        }
        try {
            initPrinter();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void initPrinter() throws PrinterDevException {
        printer.init();
    }
}
