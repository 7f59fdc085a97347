package com.landicorp.android.eptapi.utils;

import java.nio.charset.Charset;

/**
 * Stand-in for the string helpers of Landi's EPT device API (not served).
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static String fromGBK(byte[] data) {
		return data == null ? null : new String(data, Charset.forName("GBK"));
	}
}
