/*
 * Registers a smart card service under the name SmartCardServcie, feeds it usage events through
 * putEvent, and checks that the collector reports use and failure counts per first argument.
 */
package com.pax.api.collector;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pax.smartcardmanager.SmartCardService;
import com.pax.smartcardmanager.aidl.ISmartCardManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUsageCollectorTest {

	@Test
	public void countsUsesAndFailuresReported() throws Exception {
		ISmartCardManager service = new SmartCardService();
		ShadowServiceManager.addBinderService("SmartCardServcie", ISmartCardManager.class, service);
		// Type 3 gets one event with 0 and one with 1, and type 4 one with 0. The 1 counts as a
		// failure and 0 does not, so type 3 has 2 uses and 1 failure, and type 4 has no failures.
		service.putEvent((byte) 3, (byte) 0, null);
		service.putEvent((byte) 3, (byte) 1, null);
		service.putEvent((byte) 4, (byte) 0, null);

		DeviceUsageCollector collector = DeviceUsageCollector.getInstance();
		assertEquals(2, collector.getUsageCount(3));
		assertEquals(1, collector.getFailCount(3));
		assertEquals(0, collector.getFailCount(4));
	}
}
