/*
 * Sends a text string plus a second string to the local printer's printStr when dispatched,
 * fetching the printer from the ZjycDeviceAction singleton first.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintStrAction extends ServiceBase {

    private String text;
    private String extraText;
    private IPrinter printer;

    public PrintStrAction(String text, String extraText){
        this.text = text;
        this.extraText = extraText;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try{
            printString(text, extraText);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }

    }

    private void printString(String text, String extraText) throws PrinterDevException {
        // Both strings go through unchanged from the constructor; a device failure here reaches
        // dispatch and becomes ActionException.
        printer.printStr(text,extraText);
    }
}
