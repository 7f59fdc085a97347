/*
 * Binds the device service before each test, as a client would, and hands subclasses a ready
 * IDeviceService in service. The application serves the service through DeviceServiceHost and
 * binds with BIND_AUTO_CREATE. The main looper is then run so the connection callback can store
 * the binder, which setup wraps. Unless a subclass's lockFirst returns false, setup also locks the
 * service. After each test the service is unlocked. Subclasses use await to wait on results that
 * arrive through the main looper.
 */
package com.symetor.deviceservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.symetor.deviceservice.aidl.IDeviceService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Binds CCBDeviceService as Android binds the CCB client's intent, and locks it for this app.
 */
public abstract class DeviceServiceTestBase {

	protected Application app;
	protected IDeviceService service;
	private IBinder connected;

	@Before
	public void bindAndLock() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Intent intent = DeviceServiceHost.serve(app);
		app.bindService(intent, new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// Keeps the binder the service returned so that setup can wrap it once the looper
				// has run.
				connected = binder;
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Robolectric delivers onServiceConnected through the main looper, so without this idle,
		// connected would still be null when it is wrapped below.
		shadowOf(Looper.getMainLooper()).idle();
		service = IDeviceService.Stub.asInterface(connected);
		if (lockFirst()) {
			service.lock(new Bundle(), new Binder());
		}
	}

	/**
	 * Subclasses that override this to return false skip the lock in setup, but unlock still runs
	 * after the test.
	 */
	protected boolean lockFirst() {
		return true;
	}

	@After
	public void unlock() throws Exception {
		service.unlock();
	}

	/** Runs the main looper until done answers true, for at most five seconds. */
	protected static void await(Callable<Boolean> done) throws Exception {
		// The deadline is checked before each pass, and each pass idles the looper and sleeps 10
		// ms, so the loop makes at most about 500 passes.
		long end = System.currentTimeMillis() + 5000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the callbacks already posted to the main thread, so a condition that is
			// set there can become true on the next check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
