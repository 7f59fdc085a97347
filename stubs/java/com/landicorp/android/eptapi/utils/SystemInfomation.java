package com.landicorp.android.eptapi.utils;

import android.os.Build;

import java.util.Date;

/**
 * Stand-in for the system information of Landi's EPT device API (not served): the serial number
 * comes from android.os.Build; the hardware serial is fixed device data in the device's layout (the
 * digit at index 1 gives the length of the first part, the digit after that part the length of the
 * next, then the hardware-type character, here ';', above '9'); setting the clock is recorded, as
 * an app may not set it.
 */
public final class SystemInfomation {

	/** The last date and time setCurrentDateTime was given, null before. */
	public static volatile Date lastSetDateTime;

	private SystemInfomation() {
	}

	public static class DeviceInfo {
		public String getSerialNo() {
			return Build.SERIAL;
		}

		public String getHardWareSn() {
			return "L4APOS3E5A;20161205001";
		}
	}

	public static DeviceInfo getDeviceInfo() {
		return new DeviceInfo();
	}

	public static boolean setCurrentDateTime(Date date) {
		if (date == null) {
			return false;
		}
		lastSetDateTime = date;
		return true;
	}
}
