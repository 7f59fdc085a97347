/*
 * Receives the printer start status for PrintStartActionWithListener.
 */
package com.pax.paxsdk.action.print;

public interface PrintStartListener {
    void onStarted(int status);
}
