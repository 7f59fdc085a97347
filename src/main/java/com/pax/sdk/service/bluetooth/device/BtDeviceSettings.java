/*
 * Keeps the saved printer's address and name in the private "bt_device" preferences file.
 * getDeviceAddress, getSavedAddress and getDeviceId all read the same address key, so all three
 * return null until save runs and again after clear.
 */
package com.pax.sdk.service.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved (default) Bluetooth printer: its address, which is also the device id, and its name,
 * which serves as its serial.
 */
public class BtDeviceSettings {
    private static final String PREFS = "bt_device";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_NAME = "name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDeviceAddress(Context context) {
        return prefs(context).getString(KEY_ADDRESS, null);
    }

    public static String getSavedAddress(Context context) {
        return getDeviceAddress(context);
    }

    public static String getDeviceId(Context context) {
        return getDeviceAddress(context);
    }

    public static String getDeviceSerial(Context context) {
        return prefs(context).getString(KEY_NAME, null);
    }

    public static void save(Context context, BluetoothDevice device) {
        // commit writes synchronously; a device with no name stores null, which SharedPreferences
        // treats as removing the key, so getDeviceSerial then returns null.
        prefs(context).edit().putString(KEY_ADDRESS, device.getAddress()).putString(KEY_NAME, device.getName()).commit();
    }

    public static void clear(Context context) {
        // Empties the whole file, address and name alike.
        prefs(context).edit().clear().commit();
    }
}
