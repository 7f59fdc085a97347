/*
 * Does the same as PrintStartAction but reports the status from start to a PrintStartListener
 * rather than a PrintStartCallback; both interfaces declare the same single method.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintStartActionWithListener extends ServiceBase {

    private IPrinter printer;
    private PrintStartListener listener;

    public PrintStartActionWithListener(PrintStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            // The listener runs on the dispatching thread and is skipped when start throws.
            listener.onStarted(startPrinter());
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private int startPrinter() throws PrinterDevException {
        return printer.start();
    }
}
