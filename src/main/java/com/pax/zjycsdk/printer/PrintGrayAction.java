/*
 * Sets the local printer's gray level to the value given at construction each time it is
 * dispatched, rethrowing device errors as ActionException.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintGrayAction extends ServiceBase {

    /**
     * The initializer is overwritten by the constructor, and the value reaches setGray without any
     * range check.
     */
    private int gray = 0;
    private IPrinter printer;

    public PrintGrayAction(int gray){
        this.gray = gray;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
            applyGray();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void applyGray() throws PrinterDevException {
        printer.setGray(gray);
    }
}
