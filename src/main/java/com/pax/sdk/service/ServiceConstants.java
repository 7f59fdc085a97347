/*
 * Holds the string and int keys, codes and messages used between the service layer and its
 * JavaScript callers, grouped by topic in nested classes. Every field is a compile-time constant,
 * so the compiler copies each value into the code that reads it, and that code must be recompiled
 * after a value changes.
 */
package com.pax.sdk.service;

public final class ServiceConstants {
	/**
	 * Key names for the message text and the result code entries.
	 */
	public static final String MESSAGE_KEY = "message";
	public static final String CODE_KEY = "code";

	public final class HttpMethods {
		public static final String POST = "post";
		public static final String GET = "get";
	}
	
	public final class ImageUrls {
		/**
		 * Points at the app icon in Android resources; PubAppService returns it as iconUrl.
		 */
		public static final String ICON = "file:///android_res/mipmap/icon.png";
	}
	
	public final static class Keys {
		public final static class ScanKeys {
			public final static int CODE_1002 = 1002;
			public final static String CART_INFO = "cartInfo";
			public final static String SCAN_RET_CODE = "scanRetCode";
			
			public final class RetCodes {
			    /**
			     * Same strings as Messages.ScanRetCodes, but these are separate fields, so editing
			     * one set leaves the other unchanged.
			     */
			    public final static String CODE_00 = "00";
			    public final static String CODE_01 = "01";
			    public final static String CODE_02 = "02";
			    public final static String CODE_03 = "03";
			    public final static String CODE_04 = "04";
			}
			
			public final class ConfigKeys {
			    public final static String IP = "ip";
			    public final static String PORT = "port";
				/**
				 * ConfigKeys repeats the scanType, timeout and cameraType keys of
				 * Messages.ScanParamKeys and the cartInfo key of ScanKeys.
				 */
				public final static String SCAN_TYPE = "scanType";
				public final static String CAMERA_TYPE = "cameraType";
				public final static String TIMEOUT = "timeout";
				public final static String CART_INFO = "cartInfo";
			}
		}
		
		public final static class ScanCodes {
			public final static int CODE_1003 = 1003;
			public final static int CODE_1004 = 1004;
			public final static int CODE_1005 = 1005;
			public final static int CODE_1006 = 1006;
		}

		public final static class SpKeys {
			public final static String SP_NAME = "sp";
			/**
			 * The key string is spelled defultBtDeviceAddr, and every lookup must use that exact
			 * text.
			 */
			public final static String DEFAULT_BT_DEVICE_ADDR = "defultBtDeviceAddr";
		}
	}

	public final static class Messages {
		/**
		 * Has the same value as ScanCodes.CODE_1005 but is a separate constant.
		 */
		public final static int CODE_1005 = 1005;

		public final class ScanRetCodes {
		    public final static String CODE_00 = "00";
		    public final static String CODE_01 = "01";
		    public final static String CODE_02 = "02";
		    public final static String CODE_03 = "03";
		    public final static String CODE_04 = "04";
		}
		
		public final class ScanParamKeys {
		    public final static String SCAN_TYPE = "scanType";
		    public final static String TIMEOUT = "timeout";
		    public final static String CAMERA_TYPE = "cameraType";
		}

		public final static class ScanResultKeys {
			public final static String SCAN_RET_CODE = "scanRetCode";
			public final static String SCAN_DATA = "scanData";
			public final static String BARCODE = "barcode";
		}

		public final class ScanMessages {
			public final static String SCAN_TIMEOUT_MSG = "扫码超时";
			public final static String USER_CANCEL_MSG = "用户取消";
			public final static String UNKNOWN_ERROR_MSG = "未知错误";
		}
	}
}
