/*
 * Sets the printer left indent to the stored value when dispatched, using the printer shared
 * through MainAction.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class LeftIndentAction extends ServiceBase {

    private IPrinter printer;
    private int indent;

    /**
     * PrintService dispatches one of these with 0 after each indented part, which treats the
     * indent as lasting until it is changed.
     */
    public LeftIndentAction(int indent) {
        this.indent = indent;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            applyLeftIndent();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void applyLeftIndent() throws PrinterDevException {
        printer.leftIndent(indent);
    }
}
