/*
 * Has the same single-method shape as PrintStartCallback, and StartPrintListenerAction uses it for
 * the start result.
 */
package com.pax.pnrsdk.core.printer;

public interface PrintStartListener {
  void onStarted(int ret);
}
