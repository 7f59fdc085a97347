package com.landicorp.android.eptapi.tms;

/**
 * Stand-in for an installed application as the terminal management service of Landi's EPT device
 * API (not served) lists it.
 */
public class AppInfo {
	private final String appName;
	private final String version;

	AppInfo(String appName, String version) {
		this.appName = appName;
		this.version = version;
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return version;
	}
}
