package com.landicorp.android.scan.decode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the barcode decoder of Landi's scan library (not served). It decodes the grey
 * (luminance) camera frame it is given with zxing; init answers 0 (no error) or 2 when already
 * initialised.
 */
public class DecodeEngine {

	private static final DecodeEngine INSTANCE = new DecodeEngine();

	private MultiFormatReader reader;

	private DecodeEngine() {
	}

	public static DecodeEngine getInstance() {
		return INSTANCE;
	}

	public synchronized int init() {
		if (reader != null) {
			return 2;
		}
		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
		return 0;
	}

	/** The text of the code in a width x height luminance frame, or null when none is found. */
	public synchronized String decode(byte[] data, int width, int height) {
		if (reader == null || data == null || width <= 0 || height <= 0 || data.length < width * height) {
			return null;
		}
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	public synchronized void exit() {
		reader = null;
	}
}
