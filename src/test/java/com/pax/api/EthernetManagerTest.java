/*
 * Checks the Ethernet manager on two paths. On the first, with an ethernet service registered in
 * the service manager, settings go through that service and opening DHCP moves the reported state
 * from 0 to 1. On the second, with ro.product.device set to d800, static settings are written to
 * system settings through the platform ethernet system service, DNS is read from net.dns1, and a
 * bad address is refused. The @Before resets the singleton field, so each test's getInstance takes
 * that test's application.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.brimenix.os.IPaxEthernetManager;
import com.brimenix.os.PaxEthManagerService;
import com.pax.api.model.ETHERNET_PARA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EthernetManagerTest {

	/**
	 * Built fresh on each call, so neither test sees settings changed by the other.
	 */
	private static ETHERNET_PARA staticAddresses() {
		return new ETHERNET_PARA("192.0.2.10", "255.255.255.0", "192.0.2.1", "192.0.2.53", null, (byte) 0);
	}

	@Before
	public void forgetEarlierContext() throws Exception {
		// the singleton keeps the context of its first caller, a previous test's application
		Field instance = EthernetManager.class.getDeclaredField("uniqueInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void setsAndReadsSettingsThroughTheEthernetService() throws Exception {
		// Registered under PaxEthManagerService before getInstance, so the manager finds the
		// service when it is created.
		ShadowServiceManager.addBinderService("PaxEthManagerService", IPaxEthernetManager.class, new PaxEthManagerService());
		EthernetManager eth = EthernetManager.getInstance(RuntimeEnvironment.getApplication());
		eth.ethOpen();
		assertEquals(EthernetManager.ETHER_STATE_CONNECTED, eth.getEthernetConnectState());

		// Static settings sent through the service leave state 0 in what ethGet returns.
		eth.ethSet(staticAddresses());
		ETHERNET_PARA got = eth.ethGet();
		assertEquals("192.0.2.10", got.host_ip);
		assertEquals("255.255.255.0", got.host_mask);
		assertEquals("192.0.2.1", got.gw_ip);
		assertEquals(0, got.state);

		// openDhcp answers true, and ethGet then reports state 1.
		assertEquals(true, eth.openDhcp());
		assertEquals(1, eth.ethGet().state);
	}

	@Test
	public void d800KeepsStaticSettingsInSystemSettings() throws Exception {
		// Setting the device name to d800 selects the system-settings path; the DNS read back
		// later comes from net.dns1, not from the settings that were set.
		ShadowSystemProperties.override("ro.product.device", "d800");
		ShadowSystemProperties.override("net.dns1", "192.0.2.53");
		Application d800 = RuntimeEnvironment.getApplication();
		ShadowContextImpl rom = Shadow.extract(d800.getBaseContext());
		// The platform ethernet system service on the base context, for interface eth0, which the
		// d800 path uses.
		rom.setSystemService("ethernet", new android.net.ethernet.EthernetManager("eth0", true));
		EthernetManager eth = EthernetManager.getInstance(d800);
		eth.ethSet(staticAddresses());
		// The gateway lands in the system setting ethernet_static_gateway.
		assertEquals("192.0.2.1", Settings.System.getString(d800.getContentResolver(), "ethernet_static_gateway"));
		ETHERNET_PARA got = eth.ethGet();
		assertEquals("192.0.2.10", got.host_ip);
		assertEquals("192.0.2.53", got.dns_ip1);

		try {
			// An octet of 300 is out of range, so ethSet throws with NET_ERR_ARG.
			eth.ethSet(new ETHERNET_PARA("192.0.2.300", "255.255.255.0", "192.0.2.1", "192.0.2.53", null, (byte) 0));
			throw new AssertionError("accepted");
		} catch (EthernetException e) {
			assertEquals(EthernetException.NET_ERR_ARG, e.exceptionCode);
		}
	}
}
