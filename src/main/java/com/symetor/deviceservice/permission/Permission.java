package com.symetor.deviceservice.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * Checks that the app calling into the device service holds the device permissions
 * (smartpos.deviceservice.permission.*) it asks for.
 */
public final class Permission {

	private Permission() {
	}

	/**
	 * Throws SecurityException naming the first permission the calling app lacks.
	 */
	public static void checkCallAppPermission(Context context, String... permissions) {
		int pid = Binder.getCallingPid();
		int uid = Binder.getCallingUid();
		for (String permission : permissions) {
			if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_GRANTED) {
				throw new SecurityException("Application(uid " + uid + ") has no permission: " + permission);
			}
		}
	}
}
