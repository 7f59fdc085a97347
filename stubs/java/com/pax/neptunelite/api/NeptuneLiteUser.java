package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.IDAL;

/**
 * Stand-in for the terminal's NeptuneLite library (not served): the entry point that hands out the
 * device layer. Here the device is {@link DeviceDal}, a printer and two scanners working on files in
 * the app's files folder.
 */
public class NeptuneLiteUser {
    private static NeptuneLiteUser instance;

    private NeptuneLiteUser() {
    }

    public static synchronized NeptuneLiteUser getInstance() {
        if (instance == null) {
            instance = new NeptuneLiteUser();
        }
        return instance;
    }

    /**
     * The callers treat any exception as a failed bind.
     */
    public IDAL getDal(Context context) throws Exception {
        return new DeviceDal(context);
    }
}
