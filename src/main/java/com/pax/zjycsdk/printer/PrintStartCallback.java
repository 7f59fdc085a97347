/*
 * Receives the integer code that the printer's start call returned.
 */
package com.pax.zjycsdk.printer;

public interface PrintStartCallback {
    void onStarted(int printResult);
}
