/*
 * Advances the local printer by a fixed step count on every dispatch, reporting device errors as
 * ActionException.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintStepAction extends ServiceBase {

    private IPrinter printer;
    private int step = 0;

    public PrintStepAction(int step){
        this.step = step;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
            // The same step value is used on each dispatch; postData is ignored, as in the other
            // printer actions.
            printer.step(step);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
