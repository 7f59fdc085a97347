/*
 * Finds an installed application's TMS record by its exact name, and reads the version of the
 * record named masterControl.
 */
package com.landicorp.deviceservice.util;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.tms.AppInfo;
import com.landicorp.android.eptapi.tms.TMS;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtil {
    public static String getMasterControlVersion() {
        AppInfo ai = getAppInfo("masterControl");
        // Gives an empty string rather than null when no record matches or the lookup failed.
        return ai == null ? "" : ai.getVersion();
    }

    public static AppInfo getAppInfo(String appName) {
        List<AppInfo> lstApp = new ArrayList<AppInfo>();
        TMS mTMS = new TMS();
        AppInfo mAppInfo;
        try {
            // A RequestException is printed and ends in the same null result as a missing name;
            // with duplicate names the first match is returned.
            mTMS.getAppInfo(lstApp);
            for (int i = 0; i < lstApp.size(); i++) {
                if (appName.equals(lstApp.get(i).getAppName())) {
                    mAppInfo = lstApp.get(i);
                    return mAppInfo;
                }
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return null;
    }
}
