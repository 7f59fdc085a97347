/*
 * Advances the printer paper by the set number of steps, using the printer cached in
 * DeviceMainAction. Printer errors are mapped to ActionException.
 */
package com.pax.pnrsdk.core.printer;

import com.pax.dal.IPrinter;
import com.pax.dal.exceptions.PrinterDevException;
import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class PaperStepAction extends ServiceBase {

  private IPrinter printer;
  private int steps;

  public PaperStepAction(int steps) {
    this.steps = steps;
  }

  @Override
  public void dispatch(String action) throws ActionException {
    // getInstance returns null before createInstance has run, which would throw
    // NullPointerException here.
    printer = DeviceMainAction.getInstance().getPrinter();
    try {
      printer.step(steps);
    } catch (PrinterDevException e) {
      e.printStackTrace();
      throw new ActionException();
    }
  }
}
