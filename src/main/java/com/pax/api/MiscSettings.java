package com.pax.api;

import android.app.ActivityThread;
import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Terminal settings outside the device API: permission checks and the APN switch.
 */
public class MiscSettings {

	/**
	 * Checks whether a package holds a permission.
	 *
	 * @param pkg package name, in the platform charset
	 * @param perm permission name, in the platform charset
	 * @return 1 when granted, 0 when not
	 * @throws MiscException 98 for a null name, SERVICE_NOT_AVAILABLE when the process has no
	 *             application yet
	 */
	public static int checkPermission(byte[] pkg, byte[] perm) throws MiscException {
		if (pkg == null || perm == null) {
			throw new MiscException((byte) 98);
		}
		Application app = ActivityThread.currentApplication();
		if (app == null) {
			throw new MiscException(MiscException.SERVICE_NOT_AVAILABLE);
		}
		int granted = app.getPackageManager().checkPermission(new String(perm), new String(pkg));
		return granted == PackageManager.PERMISSION_GRANTED ? 1 : 0;
	}

	/**
	 * Opens or closes an APN ("0" close, "1" open) on an interface such as "ppp0". The switch
	 * belongs to the terminal's modem firmware, which this API does not reach: always 100.
	 *
	 * @return 0 on success
	 */
	public static int switchAPN(String type, String ifname, String port) throws MiscException {
		throw new MiscException((byte) 100);
	}
}
