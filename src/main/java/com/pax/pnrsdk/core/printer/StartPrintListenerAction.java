/*
 * Starts printing and reports the integer result of start to a PrintStartListener, in the same way
 * as the callback-based action.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class StartPrintListenerAction extends ServiceBase {

  private IPrinter printer;
  private PrintStartListener callback;

  public StartPrintListenerAction(PrintStartListener callback) {
    this.callback = callback;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      // callback must be non-null. It is called only when start returns, and a PrinterDevException
      // yields an ActionException instead.
      callback.onStarted(startPrinter());
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //启动打印
  private int startPrinter() throws PrinterDevException {
    return printer.start();
  }
}
