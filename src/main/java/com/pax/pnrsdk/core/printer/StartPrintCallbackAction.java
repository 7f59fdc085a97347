/*
 * Starts printing on the DeviceMainAction printer and passes the integer returned by start
 * straight to the PrintStartCallback.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class StartPrintCallbackAction extends ServiceBase {

  private IPrinter printer;
  private PrintStartCallback callback;

  public StartPrintCallbackAction(PrintStartCallback callback) {
    this.callback = callback;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      // The callback runs synchronously on the dispatching thread and is skipped when start
      // throws; that exception becomes an ActionException.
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
