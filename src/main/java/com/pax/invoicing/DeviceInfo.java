/*
 * Holds a process-wide snapshot of the device model, OS version, this app's package version and
 * label, display metrics and the SDK's device ID and serial in public static fields. load fills
 * every field, so it must run before any field is read; until then they hold null or zero.
 * loadDisplayMetrics refreshes only the display fields, and load calls it as one of its steps.
 */
package com.pax.invoicing;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.pax.sdk.service.bluetooth.device.BtDeviceSettings;

public class DeviceInfo {
    public static String model;
    public static String osVersion;
    public static String versionName;
    public static int versionCode;
    public static String appName;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int densityDpi;
    public static String deviceId;
    public static String deviceSerial;

    public static void load(Context context){
        model = Build.MODEL;
        // Joins the API level and the release string, so API 25 with release "7.1.2" gives
        // "25_7.1.2".
        osVersion = Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE;

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the package lookup threw, the version fields fall back to "" and 0 rather than
        // staying null or keeping stale values.
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } else {
            versionName = "";
            versionCode = 0;
        }

        appName = context.getString(R.string.app_name);

        loadDisplayMetrics(context);

        // Device ID and serial come from the Bluetooth device settings of the SDK, not from Build.
        deviceId = BtDeviceSettings.getDeviceId(context);
        deviceSerial = BtDeviceSettings.getDeviceSerial(context);
    }

    public static void loadDisplayMetrics(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
    }
}
