package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the QR code description of Landi's EPT device API (not served): content and error
 * correction level, for Printer.printQrCode.
 */
public class QrCode {

	private final String content;
	private final int level;

	public QrCode(String content, int level) {
		this.content = content;
		this.level = level;
	}

	public String getContent() {
		return content;
	}

	public int getLevel() {
		return level;
	}
}
