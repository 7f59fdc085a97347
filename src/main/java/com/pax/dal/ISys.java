/*
 * Declares system-level terminal calls as one interface: key, power-key, navigation-key,
 * status-bar and navigation-bar control, mostly as a setter beside a query that returns the
 * current state, plus reboot, shutdown, beep, date get and set, random bytes, terminal info, SIM
 * switching and touch-mode switching. Several calls report their outcome as a boolean and
 * getAppLogs returns an int; what those values mean is left to the implementing class.
 */
package com.pax.dal;

import com.pax.dal.entity.EBeepMode;
import com.pax.dal.entity.ENavigationKey;
import com.pax.dal.entity.ETermInfoKey;
import com.pax.dal.entity.ETouchMode;

import java.util.Map;

public interface ISys {
    int getAppLogs(String beginDate, String endDate, String fullPath);
    boolean disableKeyEvent();
    boolean enableKeyEvent();
    void reboot();
    void shutdown();
    boolean checkPermission(String permission, String pkgName);
    boolean beep(EBeepMode mode, int fDelayMs);
    Map<ETermInfoKey, String> getTermInfo();
    byte[] getTermInfoExt();
    String readTUSN();
    void setSettingsNeedPassword(boolean enable);
    byte[] getRandom(int length);
    void enablePowerKey(boolean show);
    boolean isPowerKeyEnabled();
    void enableNavigationKey(ENavigationKey key, boolean isEnable);
    boolean isNavigationKeyEnabled(ENavigationKey key);
    void showStatusBar(boolean show);
    boolean isStatusBarVisible();
    void enableStatusBar(boolean enable);
    boolean isStatusBarEnabled();
    void resetStatusBar();
    String getDate();
    void setDate(String date);
    void enableNavigationBar(boolean enable);
    void showNavigationBar(boolean show);
    boolean isNavigationBarEnabled();
    boolean isNavigationBarVisible();
    String getDevInterfaceVer();
    boolean switchSimCard(int index);
    void switchTouchMode(ETouchMode touchMode);
    void writeCSN(String str);
}
