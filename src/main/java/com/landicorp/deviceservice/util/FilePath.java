package com.landicorp.deviceservice.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the device service writes its files.
 */
public final class FilePath {

	private FilePath() {
	}

	/**
	 * The EMV kernel log, EMVLog.txt on the external storage.
	 */
	public static String getEMVLogPath() {
		return new File(Environment.getExternalStorageDirectory(), "EMVLog.txt").getAbsolutePath();
	}
}
