package com.pax.invoicing.log;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class Logger {
    private static final String TAG = "invoicing";

    public static void log(String message) {
        Log.i(TAG, message);
    }
}
