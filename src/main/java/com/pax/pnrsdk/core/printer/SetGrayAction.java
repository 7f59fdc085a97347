/*
 * Sets the printer's gray level to the stored value, using the printer held by DeviceMainAction.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class SetGrayAction extends ServiceBase {

  private IPrinter printer;
  private int gray;

  public SetGrayAction(int gray) {
    this.gray = gray;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      setGray();
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //设置灰度等级
  private void setGray() throws PrinterDevException {
    // The level is passed without a range check here, so any rejection comes from the device as a
    // PrinterDevException, which becomes ActionException.
    printer.setGray(gray);
  }
}
