package com.landicorp.android.eptapi.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a serial port of Landi's EPT device API (not served). Its line is a loopback: what
 * is written comes back to be read. Methods return 0 on success and an error code otherwise.
 */
public class SerialPort {

	public static final int ERROR_NOT_OPEN = 0xE1;
	public static final int ERROR_PARAM = 0xE2;

	/** One loopback buffer per port name, shared by the ports opened on it. */
	private static final Map<String, StringBuilder> LINES = new HashMap<>();

	private final String name;
	private boolean opened;
	private boolean initialized;

	public SerialPort(String name) {
		this.name = name;
	}

	private StringBuilder line() {
		synchronized (LINES) {
			StringBuilder line = LINES.get(name);
			if (line == null) {
				line = new StringBuilder();
				LINES.put(name, line);
			}
			return line;
		}
	}

	public int open() {
		opened = true;
		return 0;
	}

	public int close() {
		if (!opened) {
			return ERROR_NOT_OPEN;
		}
		opened = false;
		initialized = false;
		return 0;
	}

	public int init(int baudrate, int parity, int dataBits) {
		if (!opened) {
			return ERROR_NOT_OPEN;
		}
		if (baudrate <= 0 || dataBits < 5 || dataBits > 8) {
			return ERROR_PARAM;
		}
		initialized = true;
		return 0;
	}

	/** Returns the count of bytes read into buffer, or a negative value when the port is not ready. */
	public int read(byte[] buffer, int length) {
		if (!opened || !initialized) {
			return -1;
		}
		StringBuilder line = line();
		synchronized (line) {
			int n = Math.min(Math.min(length, buffer == null ? 0 : buffer.length), line.length());
			for (int i = 0; i < n; i++) {
				buffer[i] = (byte) line.charAt(i);
			}
			line.delete(0, n);
			return n;
		}
	}

	/** Returns the count of bytes written, or a negative value when the port is not ready. */
	public int write(byte[] buffer, int length) {
		if (!opened || !initialized) {
			return -1;
		}
		StringBuilder line = line();
		synchronized (line) {
			int n = Math.min(length, buffer == null ? 0 : buffer.length);
			for (int i = 0; i < n; i++) {
				line.append((char) (buffer[i] & 0xFF));
			}
			return n;
		}
	}

	public int clearInputBuffer() {
		if (!opened) {
			return ERROR_NOT_OPEN;
		}
		StringBuilder line = line();
		synchronized (line) {
			line.setLength(0);
		}
		return 0;
	}

	/** The loopback has no separate transmit buffer: sent bytes are at once in the input buffer. */
	public boolean isBufferEmpty(boolean isTx) {
		if (isTx) {
			return true;
		}
		StringBuilder line = line();
		synchronized (line) {
			return line.length() == 0;
		}
	}
}
