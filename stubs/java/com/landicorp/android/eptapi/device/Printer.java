package com.landicorp.android.eptapi.device;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Stand-in for the thermal printer of Landi's EPT device API (not served). It prints on a text
 * page: each Progress run appends its page to printer.txt in the logged-in app's files folder
 * (text lines as they are, aligned in a 32-column line; a QR code drawn with '#' and ' '; a bar
 * code and an image as one line naming them).
 */
public class Printer {

	public static final String PAGE_FILE = "printer.txt";
	private static final int COLUMNS = 32;

	public enum Alignment {
		LEFT, CENTER, RIGHT
	}

	public static class Format {
		public static final int HZ_DOT16x16 = 0;
		public static final int HZ_DOT24x24 = 1;
		public static final int HZ_SC1x1 = 0;
		public static final int HZ_SC1x2 = 1;
		public static final int ASC_DOT16x8 = 0;
		public static final int ASC_DOT24x12 = 1;
		public static final int ASC_SC1x1 = 0;
		public static final int ASC_SC1x2 = 1;

		private int hzSize;
		private int hzScale;
		private int ascSize;
		private int ascScale;

		public void setHzSize(int size) {
			hzSize = size;
		}

		public void setHzScale(int scale) {
			hzScale = scale;
		}

		public void setAscSize(int size) {
			ascSize = size;
		}

		public void setAscScale(int scale) {
			ascScale = scale;
		}
	}

	/** One print job: start() runs doPrint on a fresh page and reports through onFinish. */
	public static abstract class Progress {
		public abstract void doPrint(Printer printer);

		public abstract void onFinish(int error);

		public abstract void onCrash();

		public void start() throws RequestException {
			DeviceService.checkLogin();
			Context context = DeviceService.getContext();
			Printer printer = new Printer();
			doPrint(printer);
			int error = printer.flush(new File(context.getFilesDir(), PAGE_FILE));
			onFinish(error);
		}
	}

	public static final int ERROR_NONE = 0;
	public static final int ERROR_WRITE = 0xE5;

	private static final Printer INSTANCE = new Printer();

	private final StringBuilder page = new StringBuilder();
	private int gray;

	public static Printer getInstance() {
		return INSTANCE;
	}

	/** 0 when the printer is ready, as it is once the device service is logged in. */
	public int getStatus() throws RequestException {
		DeviceService.checkLogin();
		return ERROR_NONE;
	}

	public void setGray(int gray) {
		this.gray = gray;
	}

	public void setFormat(Format format) {
	}

	public void printText(Alignment alignment, String text) {
		String[] lines = text.split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i == lines.length - 1 && lines[i].isEmpty()) {
				break;
			}
			page.append(align(alignment, lines[i])).append('\n');
		}
	}

	public void printBarCode(Alignment alignment, int width, int height, String content) {
		page.append(align(alignment, "[barcode " + content + "]")).append('\n');
	}

	public void printQrCode(int offset, QrCode qrCode, int height) {
		try {
			int size = 21;
			BitMatrix matrix = new QRCodeWriter().encode(qrCode.getContent(), BarcodeFormat.QR_CODE, size, size);
			for (int y = 0; y < matrix.getHeight(); y++) {
				StringBuilder row = new StringBuilder();
				for (int x = 0; x < matrix.getWidth(); x++) {
					row.append(matrix.get(x, y) ? '#' : ' ');
				}
				page.append(row).append('\n');
			}
		} catch (WriterException e) {
			page.append("[qrcode error]\n");
		}
	}

	public void printImage(int offset, InputStream image) {
		int length = 0;
		try {
			while (image.read() != -1) {
				length++;
			}
		} catch (IOException e) {
			length = -1;
		}
		page.append("[image ").append(length).append(" bytes]\n");
	}

	public void feedLine(int lines) {
		for (int i = 0; i < lines; i++) {
			page.append('\n');
		}
	}

	private static String align(Alignment alignment, String text) {
		int pad = COLUMNS - text.length();
		if (pad <= 0 || alignment == Alignment.LEFT) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < (alignment == Alignment.CENTER ? pad / 2 : pad); i++) {
			sb.append(' ');
		}
		return sb.append(text).toString();
	}

	private int flush(File file) {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), Charset.forName("UTF-8"))) {
			out.write(page.toString());
			return ERROR_NONE;
		} catch (IOException e) {
			return ERROR_WRITE;
		}
	}
}
