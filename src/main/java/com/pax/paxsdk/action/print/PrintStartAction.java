/*
 * Starts printing on the printer shared through MainAction and passes the int status returned by
 * start to the callback, synchronously on the dispatching thread.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintStartAction extends ServiceBase {

    private IPrinter printer;
    private PrintStartCallback callback;

    public PrintStartAction(PrintStartCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            // If start throws, the callback is never called and the caller gets an ActionException
            // instead.
            callback.onStarted(startPrinter());
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private int startPrinter() throws PrinterDevException {
        return printer.start();
    }
}
