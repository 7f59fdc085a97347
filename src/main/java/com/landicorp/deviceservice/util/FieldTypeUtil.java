package com.landicorp.deviceservice.util;

/**
 * Fixed-length field formatting.
 */
public final class FieldTypeUtil {

	private FieldTypeUtil() {
	}

	/**
	 * Pads src with c up to length, on the left when left is true ("12", true, '0', 8 gives
	 * "00000012"); a longer src is returned as it is.
	 */
	public static String addPadding(String src, boolean left, char c, int length) {
		String value = src == null ? "" : src;
		StringBuilder padding = new StringBuilder();
		for (int i = value.length(); i < length; i++) {
			padding.append(c);
		}
		return left ? padding + value : value + padding;
	}
}
