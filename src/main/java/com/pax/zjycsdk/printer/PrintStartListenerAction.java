/*
 * Starts the local printer and reports the start result to a PrintStartListener. Apart from the
 * listener type, it follows the same steps as PrintStartAction.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintStartListenerAction extends ServiceBase {

    private IPrinter printer;

    /** Receives the result code returned when the printer is started. */
    private PrintStartListener listener;

    public PrintStartListenerAction(PrintStartListener listener){
        this.listener = listener;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
            // start runs before onStarted; if start throws PrinterDevException, the listener never
            // hears of it and the caller gets ActionException.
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
