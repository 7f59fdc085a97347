/*
 * Sets the printer's left indent to the stored value, using the printer held by DeviceMainAction.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class SetLeftIndentAction extends ServiceBase {

  private IPrinter printer;
  private int indent;

  public SetLeftIndentAction(int indent) {
    this.indent = indent;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      setLeftIndent();
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //设置左边界
  private void setLeftIndent() throws PrinterDevException {
    // No bounds are enforced here. An out-of-range indent is left to the device, whose
    // PrinterDevException becomes ActionException in dispatch.
    printer.leftIndent(indent);
  }

}
