/*
 * Checks that piccOpen, in this test environment where no reader is set up, throws PiccException
 * with code 100 and the message "Not Support for this device".
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PiccManagerTest {
	@Test
	public void cardReaderMissingFromFirmwareIsNotSupported() throws Exception {
		try {
			PiccManager.getInstance().piccOpen();
			// Reaching this line means the open succeeded, which fails the test.
			throw new AssertionError("opened");
		} catch (PiccException e) {
			assertEquals(100, e.exceptionCode);
			assertEquals("Not Support for this device", e.getMessage());
		}
	}
}
