/*
 * Starts the local printer and hands the integer result to a PrintStartCallback: dispatch fetches
 * the printer, calls start, then calls onStarted with the returned code.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintStartAction extends ServiceBase {

    private IPrinter printer;

    /** Receives the result code returned when the printer is started. */
    private PrintStartCallback callback;

    public PrintStartAction(PrintStartCallback listener){
        this.callback = listener;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
            // The callback runs only when start returns normally; on PrinterDevException it is
            // skipped and ActionException is thrown instead.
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
