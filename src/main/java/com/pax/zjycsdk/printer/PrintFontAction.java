/*
 * Applies an ASCII and an extended-code font choice to the local printer when dispatched, using
 * the printer taken from the ZjycDeviceAction singleton at that moment.
 */
package com.pax.zjycsdk.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.zjycsdk.device.ZjycDeviceAction;

public class PrintFontAction extends ServiceBase {

    private EFontTypeAscii fontAscii;
    private EFontTypeExtCode fontExtCode;
    private IPrinter printer;

    public PrintFontAction(EFontTypeAscii fontAscii, EFontTypeExtCode fontExtCode){
        this.fontAscii = fontAscii;
        this.fontExtCode = fontExtCode;
    }

    @Override
    public void dispatch(String postData) throws ActionException {
        // Fetched on every dispatch and not null-checked, so a null printer surfaces as
        // NullPointerException rather than ActionException.
        printer = ZjycDeviceAction.getInstance().getPrinter();
        try {
        printer.fontSet(fontAscii, fontExtCode);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
