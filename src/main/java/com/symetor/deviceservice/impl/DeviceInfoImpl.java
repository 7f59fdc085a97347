/*
 * Answers device-information queries for remote callers. It draws on Android telephony and build
 * data, terminal info read once from the TMS at construction, text files under /proc and a vendor
 * path, system properties read through reflection, and short-lived pinpad sessions. Manufacturer,
 * model and firmware getters return whatever that single constructor read stored in mTermInfo.
 * Hardware serials from the built-in or external pinpad pass through convertHardwareSN, which may
 * rewrite one type character as a letter.
 */
package com.symetor.deviceservice.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.symetor.deviceservice.aidl.deviceinfo.IDeviceInfo;
import com.symetor.deviceservice.aidl.deviceinfo.TusnData;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.android.eptapi.tms.TMS;
import com.landicorp.android.eptapi.tms.TermInfo;
import com.landicorp.android.eptapi.utils.SystemInfomation;
import com.landicorp.deviceservice.util.FileUtil;
import com.landicorp.pinpad.PinpadInfo;
import com.landicorp.pinpad.TusnInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoImpl extends IDeviceInfo.Stub {

	private static final String TAG = DeviceInfoImpl.class.getSimpleName();

	private Context mContext;

	private TelephonyManager mTelephonyMgr;

	/**
	 * Filled once in the constructor; a failed read is only printed, and the object keeps whatever
	 * it held when constructed.
	 */
	private TermInfo mTermInfo = new TermInfo();

	private TMS mTMS = new TMS();

	public DeviceInfoImpl(Context context) {
		mContext = context;
		mTelephonyMgr = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			mTMS.getTermInfo(mTermInfo);
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getSerialNo() {
		SystemInfomation.DeviceInfo deviceInfo = SystemInfomation.getDeviceInfo();
		if (deviceInfo == null) {
			// Fixed fallback serial, returned when the platform supplies no device info.
			return "LANDI-012345678";
		}
		return deviceInfo.getSerialNo();
	}

	@Override
	public String getIMSI() {
		return mTelephonyMgr.getSubscriberId();
	}

	@Override
	public String getIMEI() {
		return mTelephonyMgr.getDeviceId();
	}

	@Override
	public String getICCID() {
		return mTelephonyMgr.getSimSerialNumber();
	}

	@Override
	public String getManufacture() {
		return mTermInfo.getEquipmentManufacturers();
	}

	@Override
	public String getModel() {
		return mTermInfo.getTerminalType();
	}

	@Override
	public String getAndroidOSVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getAndroidKernelVersion() {
		String versionFile = "/proc/version";
		String firstLine = FileUtil.readLine(versionFile);
		String ver = "000";
		if (firstLine != null) {
			String marker = "version ";
			// If the marker is absent, indexOf gives -1, so begin becomes 7 (-1 + 8) and the
			// substring starts at character 7.
			int begin = firstLine.indexOf(marker) + marker.length();
			ver = firstLine.substring(begin);
			// Keeps the text up to the first hyphen; for example "Linux version 3.10.65-g12ab
			// (...)" yields "3.10.65". With no hyphen, indexOf gives -1 and substring throws.
			ver = ver.substring(0, ver.indexOf("-"));
		}
		// A fixed build suffix is appended to the extracted version, or to "000" when
		// /proc/version could not be read.
		return ver + "-devbuild-Fri Dec 4 12:12:40 CST 2015";
	}

	@Override
	public String getROMVersion() {
		String custVer = FileUtil
				.readLine("/epay/usr/sysdata/roprvpara/cust_ver");
		if (TextUtils.isEmpty(custVer)) {
			custVer = "000";
		}

		// Splits the number into a major part and a two-digit minor part: "123" gives V1.23 and
		// the default "000" gives V0.00. Non-numeric text makes parseInt throw
		// NumberFormatException.
		return String.format(Locale.US, "%s%d.%02d", "V",
				Integer.parseInt(custVer) / 100,
				Integer.parseInt(custVer) % 100);
	}

	@Override
	public String getFirmwareVersion() {
		return mTermInfo.getPlatform();
	}

	@Override
	public String getHardwareVersion() {
		return getSystemProperty("ro.epay.hw.serial", "");
	}

	/**
	 * Reads a system property through reflection on android.os.SystemProperties and returns
	 * defaultValue as the default when any of the four caught reflection exceptions occurs.
	 */
	protected static String getSystemProperty(String key,
			String defaultValue) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Class<?>[] parameterTypes = new Class<?>[2];
			parameterTypes[0] = String.class;
			parameterTypes[1] = String.class;
			Object[] arguments = new Object[2];
			arguments[0] = key;
			arguments[1] = defaultValue;
			// SystemProperties.get(String, String) is static, which is why invoke below passes a
			// null receiver.
			Method get = systemProperties.getMethod("get", parameterTypes);
			defaultValue = (String) get.invoke(
					null, arguments);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return defaultValue;
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public boolean updateSystemTime(String date, String time) {
		boolean ret = false;
		if (date != null && time != null) {
			// The date and time are joined into one 14-character string for yyyyMMddHHmmss, so the
			// date must supply the first 8 digits. SimpleDateFormat is lenient by default, so
			// out-of-range fields roll over instead of failing.
			date = date + time;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date dt = null;
			try {
				dt = sdf.parse(date);
				ret = SystemInfomation.setCurrentDateTime(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	public TusnData getTUSN(int keyIndex, byte[] mkIn) {
		// Opens a fresh internal pinpad on each call and returns null if it cannot be opened; the
		// finally block closes it even when getTUSN throws.
		Pinpad pinpad = new Pinpad(0, "IPP");
		if (!pinpad.open()) {
			return null;
		}
		try {
			TusnInfo tusnInfo = pinpad.getTUSN(keyIndex, mkIn);
			return convertTusn(tusnInfo);
		} finally {
			pinpad.close();
		}
	}

	/**
	 * Copies the terminal type, MAC and TUSN into the parcelable result; a null input gives null.
	 */
	static TusnData convertTusn(TusnInfo tusnInfo){
		if (tusnInfo == null) {
			return null;
		}

		TusnData data = new TusnData();
		data.setTerminalType(tusnInfo.getTerminalType());
		data.setMac(tusnInfo.getMac());
		data.setTusn(tusnInfo.getTusn());
		return data;
	}
	@Override
	public void setVirtualKey(Bundle keymap) {
	}

	@Override
	public String getHardWareSn(String deviceName) {
		String hardWareSn;
		// Only "IPP" and "COM_EPP" are recognised, and any other name gives an empty string. A
		// null deviceName throws NullPointerException here.
		if (deviceName.equals("IPP")) {
			SystemInfomation.DeviceInfo deviceInfo = SystemInfomation.getDeviceInfo();
			hardWareSn=deviceInfo == null ? "":convertHardwareSN(deviceInfo.getHardWareSn());
		} else if (deviceName.equals("COM_EPP")) {
			String s=getExternalPinpadSn();
			hardWareSn=s == null?"":convertHardwareSN(s);
		}
		else {
			Log.w(TAG, "/// getHardWareSn | deviceName is wrong");
			hardWareSn = "";
		}
		return hardWareSn;
	}
	private String getExternalPinpadSn(){
		String result = null;
		// Builds a throwaway pinpad stub for the external pinpad only to read its info. The vendor
		// serial bytes become a String in the platform default charset.
		PinpadInfo info=new PinpadImpl(0, "COM_EPP").getPinpadInfo();
		if(info!=null){
			if(info.mVendorSn!=null)
				result=new String(info.mVendorSn);
		}
		return result;
	}
	// Replaces a hardware type digit above '9' at the computed position with a letter ('A' for ':')
	private static String convertHardwareSN(String hardwareNo) {
		if (TextUtils.isEmpty(hardwareNo)) {
			return hardwareNo;
		}

		char hardwareTypeChar;
		// Example "A2xy1z:": the character at index 1 is '2', so h = 1 + 3 = 4. The character at
		// index 4 is '1', so h = 4 + 2 = 6. The character at index 6 is ':', which becomes 'A',
		// giving "A2xy1zA". Strings too short for these offsets make charAt throw.
		int h = 1 + (hardwareNo.charAt(1) - '0' + 1);
		h += hardwareNo.charAt(h) - '0' + 1;
		// The offset is taken from '9': ':' is 1 and becomes 'A', ';' is 2 and becomes 'B'. Digits
		// 0–9 are left as they are.
		if ((hardwareTypeChar = hardwareNo.charAt(h)) > '9') {
			char[] chars = hardwareNo.toCharArray();
			hardwareTypeChar -= '9';
			chars[h] = (char) ('A' + hardwareTypeChar - 1);
			hardwareNo = new String(chars);
		}

		return hardwareNo;
	}
}
