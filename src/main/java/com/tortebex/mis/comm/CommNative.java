/*
 * Declares native entry points for received data and link-open events.
 */
package com.tortebex.mis.comm;

public class CommNative {
	public static native void pxyUsbReadCallback(byte [] data, int len);
	public static native void pxyUsbOpenCallback(int type);
}
