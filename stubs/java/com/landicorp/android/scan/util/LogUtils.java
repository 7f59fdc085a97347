package com.landicorp.android.scan.util;

/**
 * Stand-in for the log of Landi's scan library (not served): writes to android.util.Log.
 */
public final class LogUtils {
	private LogUtils() {
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}
}
