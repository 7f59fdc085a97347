/*
 * Covers the device service's lock and its simpler devices (beeper, printer, LEDs, serial port,
 * device info and parameter files) through its AIDL. Because lockFirst returns false, tests call
 * lock with a fresh Binder token themselves, and taking the lock is what logs the card library in.
 * Device effects are read back from static fields on the library's device classes or from files in
 * the app's files directory.
 */
package com.symetor.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.landicorp.android.eptapi.device.Beeper;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.utils.SystemInfomation;
import com.symetor.deviceservice.aidl.beeper.IBeeper;
import com.symetor.deviceservice.aidl.deviceinfo.IDeviceInfo;
import com.symetor.deviceservice.aidl.led.ILed;
import com.symetor.deviceservice.aidl.paramfile.IParamFile;
import com.symetor.deviceservice.aidl.printer.IPrinter;
import com.symetor.deviceservice.aidl.printer.OnPrintListener;
import com.symetor.deviceservice.aidl.serialport.ISerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

/** The device service's own devices, through its AIDL as a client app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceServiceTest extends DeviceServiceTestBase {

	@Override
	protected boolean lockFirst() {
		return false;
	}

	@Test
	public void lockGivesTheDevicesAndUnlockLogsOut() throws Exception {
		assertTrue(service.lock(new Bundle(), new Binder()));
		assertTrue(com.landicorp.android.eptapi.DeviceService.isLogin());
		assertNotNull(service.getPrinter());
		assertTrue(service.getVersion().endsWith("-20161205"));
		service.unlock();
		assertFalse(com.landicorp.android.eptapi.DeviceService.isLogin());
		// The lock is taken again only so that the service ends while holding it.
		service.lock(new Bundle(), new Binder());
		// the service ends while locked; once made again, a lock logs in again
		org.robolectric.Robolectric.buildService(CCBDeviceService.class).create().destroy();
		assertTrue(service.lock(new Bundle(), new Binder()));
		assertTrue(com.landicorp.android.eptapi.DeviceService.isLogin());
	}

	@Test
	public void aTokenThatCannotBeLinkedLeavesTheDeviceFree() throws Exception {
		// linkToDeath on this proxy throws RemoteException. lock must then fail without logging in
		// and leave the device free for the next lock.
		IBinder dead = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[] { IBinder.class },
				(proxy, m, args) -> {
					if (m.getName().equals("linkToDeath")) {
						throw new RemoteException();
					}
					// Every other binder method answers false or null, so only linkToDeath behaves
					// differently.
					return m.getReturnType() == boolean.class ? false : null;
				});
		assertFalse(service.lock(new Bundle(), dead));
		assertFalse(com.landicorp.android.eptapi.DeviceService.isLogin());
		assertTrue(service.lock(new Bundle(), new Binder()));
	}

	@Test
	public void beeperBeeps() throws Exception {
		service.lock(new Bundle(), new Binder());
		IBeeper beeper = IBeeper.Stub.asInterface(service.getBeeper());
		beeper.startBeep(200);
		// Beeper's static fields record the last interval and whether the beeper is sounding.
		assertEquals(200, Beeper.lastBeepInterval);
		assertTrue(Beeper.beeping);
		beeper.stopBeep();
		assertFalse(Beeper.beeping);
	}

	@Test
	public void printerWritesThePage() throws Exception {
		service.lock(new Bundle(), new Binder());
		IPrinter printer = IPrinter.Stub.asInterface(service.getPrinter());
		assertEquals(0, printer.getStatus());
		Bundle center = new Bundle();
		// align 1 centres the text; the page check expects eleven leading spaces before SALE
		// 12.00.
		center.putInt("align", 1);
		printer.addText(center, "SALE 12.00");
		printer.addQrCode(new Bundle(), "voucher 0001");
		printer.feedLine(2);
		final int[] outcome = { -1 };
		printer.startPrint(new OnPrintListener.Stub() {
			@Override
			public void onFinish() {
				outcome[0] = 0;
			}

			@Override
			public void onError(int error) {
				outcome[0] = error;
			}
		});
		// startPrint has reported through the listener before it returns, since the outcome is
		// checked without waiting.
		assertEquals(0, outcome[0]);
		String page = new String(Files.readAllBytes(new File(app.getFilesDir(), Printer.PAGE_FILE).toPath()),
				StandardCharsets.UTF_8);
		assertTrue(page, page.contains("           SALE 12.00\n"));
		// The QR code appears in the text page as '#' characters.
		assertTrue(page, page.contains("#######"));
	}

	@Test
	public void ledsTurnOnAndOff() throws Exception {
		service.lock(new Bundle(), new Binder());
		ILed led = ILed.Stub.asInterface(service.getLed());
		led.turnOn(1);
		led.turnOn(2);
		assertTrue(RFCardReader.LEDS[1]);
		assertTrue(RFCardReader.LEDS[0]);
		led.turnOff(1);
		// turnOff(1) clears index 1 of the shared LEDS array.
		assertFalse(RFCardReader.LEDS[1]);
	}

	@Test
	public void serialPortLoopsBack() throws Exception {
		service.lock(new Bundle(), new Binder());
		ISerialPort port = ISerialPort.Stub.asInterface(service.getSerialPort());
		assertTrue(port.open());
		assertTrue(port.init(115200, 0, 8));
		byte[] hello = "hello".getBytes(StandardCharsets.US_ASCII);
		// The port loops back: the 5 bytes written become readable, so the buffer stays non-empty
		// until they are read.
		assertEquals(5, port.write(hello, hello.length));
		assertFalse(port.isBufferEmpty(false));
		byte[] buffer = new byte[16];
		assertEquals(5, port.read(buffer, buffer.length));
		assertEquals("hello", new String(buffer, 0, 5, StandardCharsets.US_ASCII));
		assertTrue(port.isBufferEmpty(false));
		assertTrue(port.close());
	}

	@Test
	public void deviceInfoAndSystemTime() throws Exception {
		service.lock(new Bundle(), new Binder());
		IDeviceInfo info = IDeviceInfo.Stub.asInterface(service.getDeviceInfo());
		assertEquals(Build.MANUFACTURER, info.getManufacture());
		assertEquals(Build.MODEL, info.getModel());
		assertEquals(Build.VERSION.RELEASE, info.getAndroidOSVersion());
		assertEquals(Build.SERIAL, info.getSerialNo());
		assertEquals("V0.00", info.getROMVersion());
		assertEquals("L4APOS3E5AB20161205001", info.getHardWareSn("IPP"));
		assertEquals("L3EPP2P9720161205002", info.getHardWareSn("COM_EPP"));
		// An unknown module name gives an empty serial.
		assertEquals("", info.getHardWareSn("PINPAD"));
		ShadowSystemProperties.override("ro.epay.hw.serial", "HW-01");
		// getHardwareVersion returns the value of the ro.epay.hw.serial system property.
		assertEquals("HW-01", info.getHardwareVersion());
		// The date goes in as yyyyMMdd and the time as HHmmss. The library records the resulting
		// moment, which is checked by its year and hour.
		assertTrue(info.updateSystemTime("20240102", "030405"));
		Calendar c = Calendar.getInstance();
		c.setTime(SystemInfomation.lastSetDateTime);
		assertEquals(2024, c.get(Calendar.YEAR));
		assertEquals(3, c.get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void paramFileReadsTheTerminalFile() throws Exception {
		service.lock(new Bundle(), new Binder());
		File dir = new File(app.getFilesDir(), "params");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "pos.cfg"))) {
			w.write("merchantId=102100000001\nsupportRF=true\n");
		}
		IParamFile file = IParamFile.Stub.asInterface(service.getParamFile("pos.cfg", "merchantId"));
		assertTrue(file.isExists());
		assertEquals("102100000001", file.getString("merchantId", ""));
		assertTrue(file.getBoolean("supportRF", false));
		assertFalse(file.getBoolean("missing", false));
		// isFirstRun answers true only on its first call for this file and false afterwards.
		assertTrue(file.isFirstRun());
		assertFalse(file.isFirstRun());
	}

	@Test
	public void gettersRefuseAnAppThatHasNotLocked() throws Exception {
		try {
			// Before any lock, getBeeper throws SecurityException.
			service.getBeeper();
			fail("getBeeper before lock");
		} catch (SecurityException expected) {
		}
		service.lock(new Bundle(), new Binder());
	}
}
