/*
 * Prints a string on the DeviceMainAction printer, passing the given encoding name to the device
 * along with the text.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PrintStrAction extends ServiceBase {

  private IPrinter printer;
  private String text;
  private String encoding;

  public PrintStrAction(String text, String encoding) {
    this.text = text;
    this.encoding = encoding;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      // Text and charset reach printStr unchanged. A PrinterDevException becomes an
      // ActionException whose cause is shown only in the printed trace.
      printStr(text, encoding);
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }

  //打印文字
  private void printStr(String str, String charset) throws PrinterDevException {
    printer.printStr(str, charset);
  }
}
