/*
 * Receives the int status returned by the printer start call.
 */
package com.pax.paxsdk.action.print;

public interface PrintStartCallback {
    void onStarted(int status);
}
