/*
 * Sets the printer gray level to the value given at construction when dispatched, using the
 * printer shared through MainAction.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class GrayAction extends ServiceBase {

    private IPrinter printer;
    private int gray;

    /**
     * The value is stored unchecked, so any range limit is left to setGray.
     */
    public GrayAction(int gray) {
        this.gray = gray;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            applyGray();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            // A device failure surfaces as an ActionException with no cause attached.
            throw new ActionException();
        }
    }

    private void applyGray() throws PrinterDevException {
        printer.setGray(gray);
    }
}
