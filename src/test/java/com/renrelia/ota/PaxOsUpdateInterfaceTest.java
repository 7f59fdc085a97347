/*
 * Runs PaxOsUpdateInterface.update against a broadcast receiver that plays the system updater, and
 * checks that a package path which does not exist comes back as STATUS_PACKAGE_ERROR. The static
 * block points the pax.os.update.result property at a fresh temporary path. The receiver writes a
 * four-byte little-endian status to that path. update blocks on its own thread while the test
 * keeps idling the main looper so that the broadcast can be delivered.
 */
package com.renrelia.ota;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaxOsUpdateInterfaceTest {
	static {
		// Only the unique path is kept. The file is removed so that it does not exist until the
		// test creates it.
		try {
			File result = File.createTempFile("updateResult", "");
			result.delete();
			result.deleteOnExit();
			System.setProperty("pax.os.update.result", result.getPath());
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Test
	public void updateSendsTheRequestAndReturnsTheUpdatersResult() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the system updater: checks the package it is given and writes the result, little-endian
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing package gives status -1, so each of the four bytes written below is
				// 0xFF. An existing package gives four zero bytes.
				int status = new File(intent.getStringExtra("update_file_path")).exists() ? 0 : -1;
				try (FileOutputStream out = new FileOutputStream(PaxOsUpdateInterface.UPDATE_RESULT)) {
					// The pause leaves the result file empty for half a second, so update must
					// keep waiting rather than treat an empty file as the new result.
					Thread.sleep(500); // the file is there, empty, before its bytes
					out.write(new byte[] { (byte) status, (byte) (status >> 8), (byte) (status >> 16), (byte) (status >> 24) });
				} catch (IOException | InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}, new IntentFilter(PaxOsUpdateInterface.PAX_ACTION_PAX_OS_UPDATE));

		new FileOutputStream(PaxOsUpdateInterface.UPDATE_RESULT).close(); // an earlier update's result: 0
		final AtomicInteger result = new AtomicInteger(1);
		// update runs on a separate thread because it blocks until the result arrives, while this
		// thread must keep running the main looper that delivers the broadcast.
		Thread caller = new Thread(new Runnable() {
			public void run() {
				result.set(new PaxOsUpdateInterface(RuntimeEnvironment.getApplication()).update(1, "/no/such/update.zip"));
			}
		});
		caller.start();
		// Each pass runs pending main-looper work, including the receiver, and then waits up to 50
		// ms for the caller thread to finish.
		while (caller.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			caller.join(50);
		}
		assertEquals(PaxOsUpdateInterface.STATUS_PACKAGE_ERROR, result.get());
	}
}
