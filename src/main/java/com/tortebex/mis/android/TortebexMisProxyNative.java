/*
 * Declares the payment library's static native entry points along with shared state, a debug
 * switch and logging helpers. When debugging is enabled, each log helper writes to the Android log
 * under tag "TPS"; otherwise it forwards to native pxyLog with a level matching the MODE_
 * constants: 4 debug, 3 info, 2 warn, 1 error. The native methods resolve only after the library
 * has been loaded, which AbstractTradeProxy's static block does.
 */
package com.tortebex.mis.android;

import android.content.Context;
import android.util.Log;

public final class TortebexMisProxyNative 
{
	public final static boolean SUPPORTED = true;
	
	public final static int MODE_NONE = 0;
	public final static int MODE_ERROR = 1;
	public final static int MODE_WARN = 2;
	public final static int MODE_INFO = 3;
	public final static int MODE_DEBUG = 4;
	
	public final static int ENV_PROD=0;
	public final static int ENV_TEST=1;
	
	/**
	 * Shared by all callers; AbstractTradeProxy.buildConfigPath sets it to ENV_TEST.
	 */
	private static int state = 0;
	/**
	 * A boxed flag; after setDebugEnabled(null), every log helper and isDebugEnabled throw
	 * NullPointerException on unboxing.
	 */
	private static Boolean debugEnabled = Boolean.valueOf(false);
	
	public static void setState(int state)
	{
		TortebexMisProxyNative.state = state;
	}
	
	public static int getState()
	{
		return state;
	}
	
	public static boolean isAvailable()
	{
		return SUPPORTED;
	}
	
	public static void setDebugEnabled(Boolean debugEnabled)
	{
		TortebexMisProxyNative.debugEnabled = debugEnabled;
	}
	
	public static boolean isDebugEnabled()
	{
		return debugEnabled.booleanValue();
	}
	
	public static void logDebug(String log)
	{
		if (debugEnabled.booleanValue())
		{
			Log.d("TPS", log);
		}
		else
		{
			TortebexMisProxyNative.pxyLog(4, log);
		}
	}
	
	public static void logInfo(String log)
	{
		if (debugEnabled.booleanValue())
		{
			Log.i("TPS", log);
		}
		else
		{
			TortebexMisProxyNative.pxyLog(3, log);
		}
	}
	
	public static void logWarn(String log)
	{
		if (debugEnabled.booleanValue())
		{
			Log.w("TPS", log);
		}
		else
		{
			TortebexMisProxyNative.pxyLog(2, log);
		}
	}
	
	public static void logError(String log)
	{
		if (debugEnabled.booleanValue())
		{
			Log.e("TPS", log);
		}
		else
		{
			TortebexMisProxyNative.pxyLog(1, log);
		}
	}
	
	/**
	 * Writes two uppercase digits per byte for the first len bytes, high nibble first: 0x3A gives
	 * "3A", and -1 gives "FF" because the mask removes sign extension. A len larger than the array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static String toHex(byte[] bytes, int len)
	{
		char[] alphabet = new char[] { 
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuilder builder = new StringBuilder(len * 2);
		for (int i = 0; i < len; i++)
		{
			builder.append(alphabet[((bytes[i] & 0xF0) >>> 4)]);
			builder.append(alphabet[(bytes[i] & 0xF)]);
		}
		return builder.toString();
	}
	
	public static native int paxPay_Req_Update(String sKeyName, byte[] sValue,
			int iVLen);

	/**
	 * AbstractTradeProxy reads the return value as the number of bytes copied into sValue, and it
	 * treats any length other than 2 for RspCode as an error.
	 */
	public static native int paxPay_Rsp_Find(String sKeyName, byte[] sValue);

	public static native int paxPayDoTrade();

	public static native int paxPayInit(Context paramContext, String paramString,
			int paramInt);

	public static native int paxPayUnInit();

	public static native int paxPay_ClrBuffer();

	public static native int paxPay_Req_Append(String sKeyName, byte[] sValue,
			int iVLen);

	public static native int paxPay_Req_Delete(String sKeyName);

	public static native int pxyBmp2Jbig(String sBmpFile, String sJbigFile,
			String sParam);

	public static native int pxyDoTrade(int iType, byte[] sReq, byte[] rspInfo);

	public static native String pxyInIGetString(String sInIFile, String sSection,
			String sKey, String sDefInfo);

	public static native int pxyInISetString(String sInIFile, String sSection,
			String sKey, String sValue);

	public static native int pxyInit(Context paramContext, String pStr);

	public static native int pxyJbig2Bmp(String sJbigFile, String sBmpFile,
			String sParam);

	public static native void pxyLog(int type, String log);

	public static native int pxySDoTrade(Context paramContext, String pStr,
			byte[] sReq, byte[] rspInfo);
	
	public static native int pxySDoTrade_ccb(Context paramContext, String pStr,
			byte[] sReq, byte[] rspInfo);

	public static native int pxySDoTrade_fslyjk(Context paramContext,
			String pStr, byte[] sReq, byte[] rspInfo);

	public static native int pxySDoTrade_zhanj(Context paramContext,
			String pStr, byte[] sReq, byte[] rspInfo);

	public static native int pxyUnInit(int iType);
	
}
