package com.landicorp.android.eptapi.tms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;

import java.util.List;

/**
 * Stand-in for the terminal management service of Landi's EPT device API (not served): the
 * terminal's maker, model and platform come from android.os.Build, the applications from the
 * package manager (package name and version name).
 */
public class TMS {

	public void getTermInfo(TermInfo info) throws RequestException {
		info.manufacturer = Build.MANUFACTURER;
		info.terminalType = Build.MODEL;
		info.platform = Build.DISPLAY;
	}

	public void getAppInfo(List<AppInfo> apps) throws RequestException {
		DeviceService.checkLogin();
		Context context = DeviceService.getContext();
		for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
			apps.add(new AppInfo(p.packageName, p.versionName));
		}
	}
}
