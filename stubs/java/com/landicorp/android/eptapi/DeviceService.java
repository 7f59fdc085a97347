package com.landicorp.android.eptapi;

import android.content.Context;

import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

/**
 * Stand-in for the login to Landi's EPT device service (the terminal's device library, not served).
 * A login opens the terminal's devices for one app; the stand-in devices refuse requests until
 * then and keep their files (printed page, parameter files) in that app's files folder.
 */
public final class DeviceService {

	private static Context context;

	private DeviceService() {
	}

	public static synchronized void login(Context ctx) throws RequestException, ServiceOccupiedException,
			ReloginException, UnsupportMultiProcess {
		if (ctx == null) {
			throw new RequestException("no context");
		}
		if (context != null) {
			throw new ReloginException("already logged in");
		}
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
	}

	public static synchronized void logout() {
		context = null;
	}

	public static synchronized boolean isLogin() {
		return context != null;
	}

	/** The logged-in app's context, or null before login. */
	public static synchronized Context getContext() {
		return context;
	}

	/** Throws RequestException when no app is logged in, as the device service refuses requests then. */
	public static void checkLogin() throws RequestException {
		if (!isLogin()) {
			throw new RequestException("device service not logged in");
		}
	}
}
