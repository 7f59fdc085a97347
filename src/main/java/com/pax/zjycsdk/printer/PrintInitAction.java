/*
 * Initializes the local printer on dispatch. Unlike the other printer actions, it checks for a
 * missing printer first and reports both that case and a device error as ActionException.
 */
package com.pax.zjycsdk.printer;

import android.util.Log;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintInitAction extends ServiceBase {

    private static final String TAG = "PrintInitAction";
    private IPrinter printer;

    @Override
    public void dispatch(String postData) throws ActionException{
        printer = ZjycDeviceAction.getInstance().getPrinter();
        // Failing here, before init, keeps a null printer from turning into a NullPointerException
        // inside initPrinter.
        if (null == printer){
            Log.e(TAG, "this.printer == null");
            throw new ActionException();
        }
        try {
            initPrinter();
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    private void initPrinter() throws PrinterDevException {
        printer.init();
    }
}
