/*
 * Returns true only for a portrait configuration; landscape, square or undefined orientation gives
 * false.
 */
package com.pax.invoicing.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers.
 */
public class DisplayUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
