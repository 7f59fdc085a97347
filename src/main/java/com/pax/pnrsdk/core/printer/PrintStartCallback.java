/*
 * Callback that receives the integer returned by the printer's start call.
 */
package com.pax.pnrsdk.core.printer;

public interface PrintStartCallback {
  void onStarted(int ret);
}
