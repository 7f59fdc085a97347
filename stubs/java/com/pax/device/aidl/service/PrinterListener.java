package com.pax.device.aidl.service;

import com.pax.ccbsdk.aidl.PrinterListener2;

/**
 * Stand-in for the E800 device service's print listener contract (not served): the printer's
 * listener, PrinterListener2, under the name the client implements.
 */
public interface PrinterListener extends PrinterListener2 {

    abstract class Stub extends PrinterListener2.Stub implements PrinterListener {
    }
}
