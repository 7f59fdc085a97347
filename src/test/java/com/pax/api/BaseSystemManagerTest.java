/*
 * Points the terminal API at a temporary folder through the paxapi.dir system property and checks
 * the system manager against it. Beeps are appended to beeper.log in call order, and a
 * twelve-digit time is set and read back as fourteen digits. A time with a non-digit is refused
 * with a code naming the bad pair. The serial number, terminal info and device info are read back.
 */
package com.pax.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pax.api.model.DEVICE_INFO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseSystemManagerTest {
	@Rule
	public TemporaryFolder terminal = new TemporaryFolder();
	private BaseSystemManager system;

	@Before
	public void setUp() throws Exception {
		// Set before getInstance, so the manager works in this test's fresh TemporaryFolder.
		System.setProperty("paxapi.dir", terminal.getRoot().getPath());
		system = BaseSystemManager.getInstance();
	}

	@Test
	public void beepsReachTheBeeper() throws Exception {
		system.beep();
		// beep() logs type 0 and 100 ms; beef logs the type and duration given.
		system.beef((byte) 3, 200);
		assertEquals(Arrays.asList("beep type=0 ms=100", "beep type=3 ms=200"),
				Files.readAllLines(new File(terminal.getRoot(), "beeper.log").toPath()));
	}

	@Test
	public void clockKeepsTheTimeSetAsYyyymmddhhmmss() throws Exception {
		// Two digits per field: the two-digit year comes back as four digits, so the reading has
		// 14 characters.
		system.setTime("250102030400");
		String now = system.getTime();
		assertEquals(14, now.length());
		// Only the first twelve characters are compared, because the seconds may have moved on
		// between set and get.
		assertTrue(now, now.startsWith("202501020304"));
	}

	@Test
	public void badTimeNamesTheDigitPair() throws Exception {
		try {
			// Split into pairs, 25, 01, x2…, the x falls in the third pair, and exceptionCode 3
			// reports that pair's position.
			system.setTime("2501x2030400");
			throw new AssertionError("accepted");
		} catch (BaseSystemException e) {
			assertEquals(3, e.exceptionCode);
		}
	}

	@Test
	public void terminalInfoComesFromTheFirmware() throws Exception {
		assertEquals("1700000001", system.readSN());
		byte[] info = system.getTermInfo();
		// Terminal info is a fixed 30-byte array.
		assertEquals(30, info.length);
		DEVICE_INFO device = system.getDeviceInfo();
		assertEquals(1, device.isFWSupport);
		assertEquals(384, device.printerMaxPageWidth);
	}
}
