package com.landicorp.android.scan.util;

/**
 * Stand-in for the helpers of Landi's scan library (not served).
 */
public final class Util {
	private Util() {
	}

	/** "Class.method:line" of the caller, for log lines. */
	public static String getMethodLine() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 2) {
			return "";
		}
		StackTraceElement e = trace[1];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}
}
