/*
 * Sets the printer's ASCII and extended-code fonts in one call on the printer held by
 * DeviceMainAction.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class SetFontAction extends ServiceBase {

  private IPrinter printer;
  private EFontTypeAscii asciiFont;
  private EFontTypeExtCode extCodeFont;

  public SetFontAction(EFontTypeAscii asciiFont, EFontTypeExtCode extCodeFont) {
    this.asciiFont = asciiFont;
    this.extCodeFont = extCodeFont;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      // Device errors surface as ActionException, and the action argument is not read.
      setPrinterFont();
    } catch (PrinterDevException ex) {
      ex.printStackTrace();
      throw new ActionException();
    }
  }

  //设置打印字体
  private void setPrinterFont() throws PrinterDevException {
    // Both font types go to fontSet together, so changing one of them requires supplying the other
    // as well.
    printer.fontSet(asciiFont, extCodeFont);
  }

}
