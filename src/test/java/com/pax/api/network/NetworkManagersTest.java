/*
 * Checks three network managers against service objects registered with the service manager:
 * traffic totals and limits, app filter and system forbid rules, and counted visits. Each test
 * creates its service and registers it under the name that manager fetches. It then feeds or reads
 * the service directly alongside the manager calls.
 */
package com.pax.api.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brimenix.os.IPaxTrafficService;
import com.brimenix.os.PaxTrafficService;
import com.pax.networkmanager.PaxNetWorkControlService;
import com.pax.networkmanager.PaxNetWorkMonitorService;
import com.pax.networkmanager.aidl.IPaxNetWorkControlManager;
import com.pax.networkmanager.aidl.IPaxNetworkMonitorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagersTest {

	@Test
	public void trafficIsSummedAndLimitsReachTheService() {
		PaxTrafficService service = new PaxTrafficService();
		ShadowServiceManager.addBinderService("pax_traffic", IPaxTrafficService.class, service);
		// Four records as (first argument, package, time, bytes): two for com.shop.pos under 1,
		// one for it under 2, and one for com.other under 1 at time 9000.
		service.record(1, "com.shop.pos", 1000, 300);
		service.record(1, "com.shop.pos", 2000, 200);
		service.record(2, "com.shop.pos", 2000, 999);
		service.record(1, "com.other", 9000, 50);

		PaxTrafficManager traffic = PaxTrafficManager.getInstance();
		// Only records under 1 with time from 1 to 5000 count: 300 + 200 = 500. The 999 under 2
		// and the 50 at 9000 are left out.
		assertEquals(500, traffic.getTotalDataTraffic(1, 1, 5000));
		assertEquals(500, traffic.getDataTrafficByPkg(1, 1, 9000, "com.shop.pos"));
		// Each package's total is listed as "package:bytes"; with the range widened to 9000,
		// com.other's 50 now appears.
		assertArrayEquals(new String[] { "com.shop.pos:500", "com.other:50" }, traffic.getAllAppDataTraffic(1, 1, 9000));
		// Returns 0, and the service keeps the limit as "4096/7/2" for first argument 2 and that
		// package.
		assertEquals(0, traffic.setCycleTrafficLimitbyPkg(2, 4096, 7, 2, "com.shop.pos"));
		assertEquals("4096/7/2", service.getLimit(2, "com.shop.pos"));
		// The same call with 8 in place of 7 is refused with -1.
		assertEquals(-1, traffic.setCycleTrafficLimit(2, 4096, 8, 2));
	}

	@Test
	public void filterRulesAreKeptAndListed() {
		ShadowServiceManager.addBinderService("PaxNetWorkControlService", IPaxNetWorkControlManager.class,
				new PaxNetWorkControlService());
		PaxNetWorkControlManager control = PaxNetWorkControlManager.getInstance();
		// FilterItem takes (opType, package, address); two items for two packages, then one system
		// forbid entry.
		assertEquals(0, control.addAppFilterItem(new FilterItem(1, "com.shop.pos", "198.51.100.7")));
		assertEquals(0, control.addAppFilterItem(new FilterItem(0, "com.other", "198.51.100.8")));
		assertEquals(0, control.addSysForbidItem("com.game"));

		// Listing by package returns only that package's item, with its opType and address kept.
		List<FilterItem> mine = control.listAppFilterItems("com.shop.pos");
		assertEquals(1, mine.size());
		assertEquals(1, mine.get(0).getOpType());
		assertEquals("198.51.100.7", mine.get(0).getAddr());
		// The forbid list holds exactly the one package added.
		assertEquals(Arrays.asList("com.game"), control.listSysForbidItems());

		// Deleting by name removes com.other's item, leaving one item in the full list.
		assertEquals(0, control.delAppFilterItemByName("com.other"));
		assertEquals(1, control.listAllAppFilterItems().size());
	}

	@Test
	public void visitsAreCountedPerAppAndAddress() throws Exception {
		PaxNetWorkMonitorService service = new PaxNetWorkMonitorService();
		ShadowServiceManager.addBinderService("PaxNetWorkMonitorService", IPaxNetworkMonitorManager.class, service);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Visits are timed in epoch milliseconds from a parse in the default time zone, and the
		// query window below uses the same text form.
		long noon = format.parse("2024-05-01 12:00:00").getTime();
		service.visit("com.shop.pos", "198.51.100.7", noon);
		// Two visits from the same app to the same address, a second apart, merge into one item
		// with count 2.
		service.visit("com.shop.pos", "198.51.100.7", noon + 1000);
		service.visit("com.other", "198.51.100.8", noon);

		List<VisitItem> visits = PaxNetworkMonitorManager.getInstance()
				.listVisitItems("com.shop.pos", "2024-05-01 00:00:00", "2024-05-01 23:59:59", 0);
		assertEquals(1, visits.size());
		assertEquals(2, visits.get(0).getCount());
		assertEquals("198.51.100.7", visits.get(0).getIpAddr());
		// Across all apps the window holds two items, one per app and address pair.
		assertEquals(2, PaxNetworkMonitorManager.getInstance()
				.listAllVisitItems("2024-05-01 00:00:00", "2024-05-01 23:59:59", 0).size());
	}
}
