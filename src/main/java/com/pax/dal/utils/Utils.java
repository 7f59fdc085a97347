/*
 * Reports whether the default locale's language code ends in "zh".
 */
package com.pax.dal.utils;

import java.util.Locale;

public class Utils {
	public static boolean isZh() {
		return Locale.getDefault().getLanguage().endsWith("zh");
	}
}
