/*
 * Same single-method contract as PrintStartCallback, used by PrintStartListenerAction.
 */
package com.pax.zjycsdk.printer;

public interface PrintStartListener {
    void onStarted(int printResult);
}
