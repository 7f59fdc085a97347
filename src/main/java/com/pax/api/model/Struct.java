package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Buffers for the model structs: each struct is a fixed little-endian layout exchanged with
 * libpaxapijni; text fields are fixed-size, NUL-padded byte fields in the platform charset.
 */
class Struct {

	static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	static ByteBuffer wrap(byte[] buffer) {
		return ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Writes the text into a field of size bytes, cut to size - 1 so a NUL always ends it. */
	static void putString(ByteBuffer buffer, String text, int size) {
		byte[] field = new byte[size];
		if (text != null) {
			byte[] b = text.getBytes();
			System.arraycopy(b, 0, field, 0, Math.min(b.length, size - 1));
		}
		buffer.put(field);
	}

	/** Reads a field of size bytes, up to its first NUL. */
	static String getString(ByteBuffer buffer, int size) {
		byte[] field = new byte[size];
		buffer.get(field);
		int len = 0;
		while (len < size && field[len] != 0) {
			len++;
		}
		return new String(field, 0, len);
	}
}
