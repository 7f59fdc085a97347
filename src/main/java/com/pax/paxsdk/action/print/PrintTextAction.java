/*
 * Prints a pair of strings in one printStr call on the printer shared through MainAction when
 * dispatched.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintTextAction extends ServiceBase {

    private IPrinter printer;
    private String text;
    private String secondText;

    /**
     * PrintService passes null as secondText and ends each text with its own newline, since
     * nothing here adds line breaks.
     */
    public PrintTextAction(String text, String secondText) {
        this.text = text;
        this.secondText = secondText;

    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();

        try {
            // A device error is rethrown as an ActionException to the caller.
            printTextPair(text, secondText);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }

    }

    private void printTextPair(String text, String secondText) throws PrinterDevException {
        printer.printStr(text, secondText);
    }
}
