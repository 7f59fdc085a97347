/*
 * Sets the ASCII and extended-code font pair on the printer shared through MainAction when
 * dispatched.
 */
package com.pax.paxsdk.action.print;

import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class FontSetAction extends ServiceBase {

    private IPrinter printer;
    private EFontTypeAscii asciiFont;
    private EFontTypeExtCode extFont;

    /**
     * Both fonts are stored as given, and null values are passed on to fontSet unchecked.
     */
    public FontSetAction(EFontTypeAscii asciiFont, EFontTypeExtCode extFont) {
        this.asciiFont = asciiFont;
        this.extFont = extFont;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        // The printer is fetched at dispatch rather than at construction, so the action can be
        // built before MainAction is bound but must be dispatched after.
        printer = MainAction.getInstance().getPrinter();
        try {
            printer.fontSet(asciiFont, extFont);
        } catch (PrinterDevException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
