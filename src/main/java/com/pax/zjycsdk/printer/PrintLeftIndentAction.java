/*
 * Sets the local printer's left indent to the constructor value on each dispatch, with device
 * errors rethrown as ActionException after their stack trace is printed.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintLeftIndentAction extends ServiceBase {

    private IPrinter printer;
    private int indent = 0;

    public PrintLeftIndentAction(int indent){
        this.indent = indent;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
            applyLeftIndent();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void applyLeftIndent() throws PrinterDevException {
        // Passed through unchecked; the stored indent stays the same across repeated dispatches.
        printer.leftIndent(indent);
    }
}
