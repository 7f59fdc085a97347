/*
 * Installs a package named com.pax.idreader and starts the ID reader twice through the manager. It
 * checks that one receiver is registered and that an activity with that package name as its action
 * is started. Broadcasts on com.pax.idreader.receiver reach the listener: a read card arrives as
 * an IDReadResult, and a destroy action arrives as completion, after which the receiver is
 * unregistered.
 */
package com.pax.api.idreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IDreaderManagerTest {

	@Test
	public void readerAppsBroadcastsReachTheListener() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo reader = new PackageInfo();
		reader.packageName = "com.pax.idreader";
		shadowOf(app.getPackageManager()).installPackage(reader);
		final List<Object> heard = new ArrayList<Object>();
		IDReaderListener listener = new IDReaderListener() {
			public void IDReaderOnComplete() {
				heard.add("complete");
			}

			public void IDReaderOnRead(IDReadResult result) {
				heard.add(result);
			}
		};

		IDreaderManager.getInstance(app, listener).startIDReader();
		// A second start with the same context and listener still leaves a single registered
		// receiver.
		IDreaderManager.getInstance(app, listener).startIDReader();
		assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
		// The started activity's action is the reader's package name.
		assertEquals("com.pax.idreader", shadowOf(app).getNextStartedActivity().getAction());

		// the ID reader app answers a read card, then closes
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The avatar is an extra keyed by the card number itself, and getAvatar returns that same
		// bitmap object.
		app.sendBroadcast(new Intent("com.pax.idreader.receiver").putExtra("name", "Li Lei")
				.putExtra("cardNo", "110101199001011234").putExtra("110101199001011234", photo));
		app.sendBroadcast(new Intent("com.pax.idreader.receiver").putExtra("action", "destroy"));
		// Broadcast receivers run on the main looper, so it is idled before the listener's record
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// The read result comes first and completion second, matching the broadcast order.
		assertEquals(2, heard.size());
		IDReadResult result = (IDReadResult) heard.get(0);
		assertEquals("Li Lei", result.getName());
		assertEquals("110101199001011234", result.getCardNo());
		assertSame(photo, result.getAvatar());
		assertEquals("complete", heard.get(1));
		// The destroy broadcast also unregisters the receiver, so none is left.
		assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
	}
}
