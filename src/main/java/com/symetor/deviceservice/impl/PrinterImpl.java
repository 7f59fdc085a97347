/*
 * Buffers receipt lines sent through a remote binder interface and prints them as one job. Each
 * add method copies the caller's Bundle, tags it with a line type and appends it to a synchronized
 * list. startPrint snapshots that list, and a Progress callback sets the gray level and walks the
 * snapshot, dispatching each entry to the matching printer call. When the job finishes, crashes or
 * fails to start, the snapshotted entries are removed and the listener hears the outcome, so lines
 * added during printing stay queued for the next job.
 */
package com.symetor.deviceservice.impl;

import android.os.Bundle;
import android.os.RemoteException;

import com.symetor.deviceservice.aidl.printer.IPrinter;
import com.symetor.deviceservice.aidl.printer.OnPrintListener;
import com.landicorp.android.eptapi.device.Printer;
import com.landicorp.android.eptapi.device.Printer.Alignment;
import com.landicorp.android.eptapi.device.Printer.Format;
import com.landicorp.android.eptapi.device.Printer.Progress;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.QrCode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrinterImpl extends IPrinter.Stub {

	/**
	 * Gray level applied at the start of each print job; it is read inside the print callback, not
	 * when startPrint is called.
	 */
	private int mGray;
	/**
	 * Pending lines. Each Bundle holds a KEY_TYPE tag plus that line type's fields, and the
	 * synchronized wrapper keeps adds and the snapshot in startPrint from interleaving.
	 */
	private List<Bundle> mLines;
	
	private static final String KEY_TYPE = "type";
	private static final String KEY_FONT = "font";
	private static final String KEY_ALIGN = "align";
	private static final String KEY_BARCODE = "barcode";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_TEXT = "text";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_FEED = "feedline";
	private static final String KEY_EXPHEIGHT = "expectedHeight";
	private static final String KEY_QRCODE = "qrcode";
	private static final String KEY_OFFSET = "offset";
	
	/**
	 * Tags stored under KEY_TYPE; startPrint dispatches on them and skips any unknown tag.
	 */
	private static final int LINE_TEXT = 1;
	private static final int LINE_BARCODE = 2;
	private static final int LINE_QRCODE = 3;
	private static final int LINE_IMAGE = 4;
	private static final int LINE_FEED = 0;
	
	public PrinterImpl() {
		mLines = Collections.synchronizedList(new ArrayList<Bundle>());
		mGray = 0;
	}
	
	/**
	 * Returns 0xFF instead of a device status when the status request throws.
	 */
	@Override
	public int getStatus() {
		try {
			return Printer.getInstance().getStatus();
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return 0xFF;
	}

	@Override
	public void setGray(int gray) {
		mGray = gray;
	}

	/**
	 * The text and type are written after copying param, so they override any same-named keys the
	 * caller supplied.
	 */
	@Override
	public void addText(Bundle param, String text) {
		Bundle args = new Bundle();
		args.putAll(param);
		args.putString(KEY_TEXT, text);
		args.putInt(KEY_TYPE, LINE_TEXT);
		mLines.add(args);
	}

	@Override
	public void addBarCode(Bundle param, String barcode) {
		Bundle args = new Bundle();
		args.putAll(param);
		args.putString(KEY_BARCODE, barcode);
		args.putInt(KEY_TYPE, LINE_BARCODE);
		mLines.add(args);
	}

	@Override
	public void addQrCode(Bundle param, String qrcode) {
		Bundle args = new Bundle();
		args.putAll(param);
		args.putString(KEY_QRCODE, qrcode);
		args.putInt(KEY_TYPE, LINE_QRCODE);
		mLines.add(args);
	}

	@Override
	public void addImage(Bundle param, byte[] image) {
		Bundle args = new Bundle();
		args.putAll(param);
		args.putByteArray(KEY_IMAGE, image);
		args.putInt(KEY_TYPE, LINE_IMAGE);
		mLines.add(args);
	}

	/**
	 * Feed entries carry only the line count and the tag, with no caller Bundle merged in.
	 */
	@Override
	public void feedLine(int line) {
		Bundle args = new Bundle();
		args.putInt(KEY_FEED, line);
		args.putInt(KEY_TYPE, LINE_FEED);
		mLines.add(args);
	}

	@Override
    public void startPrint(final OnPrintListener listener) {
		if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // The copy is taken under the list's own lock, and the print callback works only on this
        // copy, so later adds do not change the running job.
        final List<Bundle> lines;
        synchronized (mLines) {
            lines = new ArrayList<>(mLines);
        }
        Progress progress = new Progress() {
            @Override
            public void doPrint(Printer printer) {
            	printer.setGray(mGray);
            	for (Bundle args : lines) {
            		switch (args.getInt(KEY_TYPE)) {
            		case LINE_TEXT:
            			printText(printer, args);
            			break;
            		case LINE_BARCODE:
            			printBarCode(printer, args);
            			break;
            		case LINE_QRCODE:
            			printQrCode(printer, args);
            			break;
            		case LINE_IMAGE:
            			printImage(printer, args);
            			break;
            		case LINE_FEED:
            			feedLine(printer, args);
            			break;
            		}
            	}
            }
            
            private void feedLine(Printer printer, Bundle args) {
            	int line = args.getInt(KEY_FEED, 0);
            	printer.feedLine(line);
            }

            private void printText(Printer printer, Bundle args) {
            	// Defaults are font 1, the normal font, and align 0, left.
            	int font = args.getInt(KEY_FONT, 1);
            	int align = args.getInt(KEY_ALIGN, 0);
            	Format format = getFont(font);
            	Alignment alignment = getAlignment(align);
            	printer.setFormat(format);
            	String text = args.getString(KEY_TEXT);
            	// A newline is appended, so every text entry prints on its own line.
            	printer.printText(alignment, text + "\n");
            }

            private void printBarCode(Printer printer, Bundle args) {
            	int width = args.getInt(KEY_WIDTH, 0);
            	int height = args.getInt(KEY_HEIGHT, 0);
            	String content = args.getString(KEY_BARCODE, "");
            	int align = args.getInt(KEY_ALIGN, 0);
            	Alignment alignment = getAlignment(align);
            	printer.printBarCode(alignment, width, height, content);
            }
            
            private void printQrCode(Printer printer, Bundle args) {
            	int offset = args.getInt(KEY_OFFSET, 0);
            	int height = args.getInt(KEY_EXPHEIGHT, 0);
            	String content = args.getString(KEY_QRCODE, "");
            	QrCode qrCode = new QrCode(content, 2);
            	printer.printQrCode(offset, qrCode, height);
            }
            
            private void printImage(Printer printer, Bundle args) {
            	int offset = args.getInt(KEY_OFFSET, 0);
            	byte[] img = args.getByteArray(KEY_IMAGE);
            	InputStream inStream = new ByteArrayInputStream(img);
            	printer.printImage(offset, inStream);
            }
            
            // Removes only the entries that were in the snapshot, leaving lines added during
            // printing queued. Error 0 means success; any other code is passed to the listener.
            @Override
            public void onFinish(int error) {
            	mLines.removeAll(lines);
                if (error == 0) {
                	notifySuccess(listener);
                    return;
                }
                notifyError(listener, error);
            }
            
            // A crash is reported with the same 0xFF code used when the job cannot start.
            @Override
            public void onCrash() {
            	mLines.removeAll(lines);
                notifyError(listener, 0xFF);
            }
        };
        // If the job cannot start, the snapshot is dropped just as after a finished job, so the
        // buffer does not keep those lines.
        try {
            progress.start();
        } catch (RequestException e) {
            e.printStackTrace();
            mLines.removeAll(lines);
            notifyError(listener, 0xFF);
        }
    }
	
	/**
	 * Unknown values fall back to left alignment, the same as 0.
	 */
	private static Alignment getAlignment(int align) {
		switch (align) {
		case 1:
			return Alignment.CENTER;
		case 2:
			return Alignment.RIGHT;
		case 0:
		default:
			return Alignment.LEFT;
		}
	}
	
	/**
	 * Any font value other than 0 to 2 falls back to the normal font.
	 */
	private static Format getFont(int font) {
		switch (font) {
		case 0:
			return newSmallFont();
		case 1:
			return newNormalFont();
		case 2:
			return newLargeFont();
		}
		return newNormalFont();
	}
	
	private static Format newSmallFont() {
	    Format format = new Format();
        format.setHzSize(Format.HZ_DOT16x16);
        format.setHzScale(Format.HZ_SC1x1);
        format.setAscSize(Format.ASC_DOT16x8);
        format.setAscScale(Format.ASC_SC1x1);
	    return format;
	}
	
	private static Format newNormalFont() {
		Format format = new Format();
		format.setAscSize(Format.ASC_DOT24x12);
		format.setAscScale(Format.ASC_SC1x1);
		format.setHzSize(Format.HZ_DOT24x24);
		format.setHzScale(Format.HZ_SC1x1);
		return format;
	}
	
	/**
	 * Same glyph sizes as the normal font, with the scale changed to 1x2 for both character sets.
	 */
	private static Format newLargeFont() {
		Format format = new Format();
		format.setAscSize(Format.ASC_DOT24x12);
		format.setAscScale(Format.ASC_SC1x2);
		format.setHzSize(Format.HZ_DOT24x24);
		format.setHzScale(Format.HZ_SC1x2);
		return format;
	}
	
	/**
	 * A RemoteException during notification is printed and dropped, so it does not escape the
	 * print callback.
	 */
	private static void notifySuccess(OnPrintListener listener) {
		try {
            listener.onFinish();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
	}
	
	private static void notifyError(OnPrintListener listener, int error) {
		try {
			listener.onError(error);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
