/*
 * Nested interfaces group the constants: action strings for scan outcomes, numeric camera ids,
 * parameter key names, and integer result codes. Fields declared in an interface are implicitly
 * public, static and final, so every value here is a compile-time constant.
 */
package com.symetor.deviceservice.impl;

public interface Constants {

	public interface Action {

		/**
		 * All five action strings share one prefix and differ only in the last segment: SUCCESS,
		 * CANCEL, TIMEOUT, ERROR or STOP.
		 */
		public static final String SCAN_SUCCESS = "com.zacloud.action.scan.SUCCESS";

		public static final String SCAN_CANCEL = "com.zacloud.action.scan.CANCEL";

		public static final String SCAN_TIMEOUT = "com.zacloud.action.scan.TIMEOUT";

		public static final String SCAN_ERROR = "com.zacloud.action.scan.ERROR";

		public static final String SCAN_STOP = "com.zacloud.action.scan.STOP";

	}

	public interface CameraID {

		/** 后置摄像头id */
		public static final int CAMERA_ID_BACK = 0;

		/** 前置摄像头id */
		public static final int CAMERA_ID_FRONT = 1;

	}

	public interface Parameter {

		public static final String TITLE = "TITLE";

		public static final String CAMERA_ID = "CAMERA_ID";

		public static final String MESSAGE = "MESSAGE";

		public static final String TIMEOUT = "TIMEOUT";

		public static final String RESULT = "RESULT";

		public static final String ERROR = "ERROR";

		public static final String PAYTYPE = "PAYTYPE";
	}

	/**
	 * 操作结果。
	 */
	public interface Result {

		/** 没有错误。 */
		public static final int ERROR_NONE = 0;

		/** 摄像头初始化失败。 */
		public static final int ERROR_INIT_FAIL = 1;

		/** 相机实例已经被创建。 */
		public static final int ERROR_ALREADY_CREATE = 2;

		/** 打开摄像头失败。 */
		public static final int ERROR_OPEN_CAMERA = 3;

		/** 校验权限失败 */
		public static final int ERROR_AUTH_LICENSE = 4;

	}

}
