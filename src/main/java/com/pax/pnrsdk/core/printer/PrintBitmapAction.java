/*
 * Prints one Bitmap on the printer obtained from DeviceMainAction; a PrinterDevException is
 * printed and replaced by ActionException.
 */
package com.pax.pnrsdk.core.printer;

import android.graphics.Bitmap;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintBitmapAction extends ServiceBase {

  private IPrinter printer;
  private Bitmap bitmap;

  public PrintBitmapAction(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    // The printer is looked up on every dispatch. DeviceMainAction caches it, so repeated actions
    // share one device object.
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      printBitmap(bitmap);
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //打印位图
  private void printBitmap(Bitmap bMap) throws PrinterDevException {
    printer.printBitmap(bMap);
  }
}
