/*
 * Initializes the printer obtained from DeviceMainAction. It rejects a missing printer before init
 * and turns device errors into ActionException.
 */
package com.pax.pnrsdk.core.printer;

import android.util.Log;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintInitAction extends ServiceBase {
  private static final String TAG = "PrintInitAction";

  private IPrinter printer;

  @Override
  public void dispatch(String action) throws ActionException {
    // An instance must already exist and bind must have succeeded; otherwise this lookup throws
    // before the null check below is reached.
    printer = DeviceMainAction.getInstance().getPrinter();
    // A null printer is reported as ActionException before init is tried.
    if (null == printer) {
      Log.e(TAG, "this.printer == null");
      throw new ActionException();
    }

    // 初始化打印
    try {
      initPrinter();
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //初始化打印机
  private void initPrinter() throws PrinterDevException {
    printer.init();
  }

}
