package com.symetor.deviceservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;

/**
 * Android's part for the device service: grants the device permissions the manifest asks for,
 * binds the intent the CCB client binds to a created CCBDeviceService, and ends a client.
 */
public final class DeviceServiceHost {

	private static final String[] PERMISSIONS = { "Beeper", "Led", "SerialPort", "Scanner", "MagReader", "ICReader",
			"RFReader", "Pinpad", "Printer", "PBOC", "DeviceInfo" };

	private DeviceServiceHost() {
	}

	/** Serves the device service's bind intent in app; returns that intent. */
	public static Intent serve(Application app) {
		for (String p : PERMISSIONS) {
			shadowOf(app).grantPermissions("smartpos.deviceservice.permission." + p);
		}
		Intent intent = new Intent("com.symetor.device_service").setPackage("com.symetor.deviceservice");
		CCBDeviceService server = Robolectric.buildService(CCBDeviceService.class, intent).create().get();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, CCBDeviceService.class), server.onBind(intent));
		return intent;
	}

	/** The client app's process ends: the token it locked with dies, which unlocks the device. */
	public static void clientDied() {
		ClientManager.me().binderDied();
	}
}
