package com.landicorp.android.eptapi.utils;

import android.os.Build;

import java.util.Date;

/**
 * Stand-in for the system information of Landi's EPT device API (not served): the serial numbers
 * come from android.os.Build; setting the clock is recorded, as an app may not set it.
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
			return Build.SERIAL;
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
