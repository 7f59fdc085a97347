package com.landicorp.deviceservice.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * File reading helpers.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * The first line of the file, or null when it is missing, empty or unreadable.
	 */
	public static String readLine(String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			return reader.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}
