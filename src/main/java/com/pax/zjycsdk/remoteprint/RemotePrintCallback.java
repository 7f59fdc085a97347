/*
 * Marker subtype of PrinterListener2 that adds no methods of its own.
 */
package com.pax.zjycsdk.remoteprint;

import com.pax.ccbsdk.aidl.PrinterListener2;

public interface RemotePrintCallback extends PrinterListener2 {

}
