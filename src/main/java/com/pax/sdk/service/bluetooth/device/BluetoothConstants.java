/*
 * Two integer mode values: primary is 1 and secondary is 2.
 */
package com.pax.sdk.service.bluetooth.device;

public class BluetoothConstants {
	public static final int MODE_PRIMARY = 1;
	public static final int MODE_SECONDARY = 2;
}
