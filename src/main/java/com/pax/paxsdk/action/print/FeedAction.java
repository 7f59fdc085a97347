/*
 * Advances the paper by a fixed number of steps when dispatched, on the printer shared through
 * MainAction, which must already be bound.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public  class FeedAction extends ServiceBase {

    private IPrinter printer;
    private int steps;

    public FeedAction(int steps) {
        this.steps = steps;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        printer = MainAction.getInstance().getPrinter();
        try {
            printer.step(steps);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            // The device error is only printed; the thrown ActionException carries no cause.
            throw new ActionException();
        }
    }
}
