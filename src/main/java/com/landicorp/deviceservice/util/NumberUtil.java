package com.landicorp.deviceservice.util;

/**
 * Lenient number parsing: surrounding blanks are ignored, and text that is not a number in the
 * type's range gives 0, so a caller can compare parseLong with parseInt to see an int overflow.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static long parseLong(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int parseInt(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
