/*
 * Static factory that builds a new Binder stub for a device type on every call and caches nothing,
 * so each caller gets its own object. Getters that take a context or arguments pass them straight
 * to the constructor. Pinpad stubs always get the fixed "IPP" device name.
 */
package com.symetor.deviceservice.impl;

import android.content.Context;
import android.os.IBinder;

public final class DeviceFactory {

	/**
	 * Device name given to every pinpad created here; DeviceInfoImpl opens its own pinpads with
	 * the same literal.
	 */
	private static final String DEFAULT_DIV = "IPP";

	/**
	 * The private constructor stops instantiation, since every member is static.
	 */
	private DeviceFactory() {
	}

	public static IBinder getBeeper() {
		return new BeeperImpl();
	}

	public static IBinder getDeviceInfo(Context context) {
		return new DeviceInfoImpl(context);
	}

	public static IBinder getLed() {
		return new LedImpl();
	}

	public static IBinder getScanner(Context context, int camera) {
		return new ScannerImpl(context,camera);
	}

	public static IBinder getSerialPort() {
		return new SerialPortImpl();
	}

	public static IBinder getMagCardReader() {
		return new MagCardReaderImpl();
	}

	public static IBinder getInsertCardReader() {
		return new InsertCardReaderImpl();
	}

	public static IBinder getRFCardReader() {
		return new RFCardReaderImpl();
	}

	public static IBinder getPBOC(Context context) {
		return new PBOCImpl(context);
	}

	public static IBinder getPrinter() {
		return new PrinterImpl();
	}

	public static IBinder getPinpad(int mkSk) {
		return new PinpadImpl(mkSk, DEFAULT_DIV);
	}

	public static IBinder getParamFile(String paramFileName, String paramFileKey) {
		return new ParamFileImpl(paramFileName, paramFileKey);
	}
}
