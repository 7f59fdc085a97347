package com.landicorp.deviceservice.util;

/**
 * One BER-TLV data object: tag (hex), value bytes. toString gives the whole TLV as hex, with the
 * length coded in one byte below 0x80, else as 81 xx or 82 xx xx.
 */
public class TLVData {

	private final String tag;
	private final byte[] value;
	private final int tlLength;

	private TLVData(String tag, byte[] value, int tlLength) {
		this.tag = tag == null ? "" : tag.toUpperCase();
		this.value = value;
		this.tlLength = tlLength;
	}

	/**
	 * A TLV of tag and value; a null value counts as empty.
	 */
	public static TLVData fromData(String tag, byte[] value) {
		byte[] v = value == null ? new byte[0] : value;
		String t = tag == null ? "" : tag;
		return new TLVData(t, v, t.length() / 2 + lengthField(v.length).length);
	}

	/**
	 * Tag and length from the format list at fmtPos (as in a card log format, 9A 03 9F 02 06 ...),
	 * value from src at off.
	 */
	public static TLVData fromRawData(byte[] fmt, int fmtPos, byte[] src, int off) {
		int pos = fmtPos;
		int tagStart = pos;
		if ((fmt[pos++] & 0x1F) == 0x1F) {
			while ((fmt[pos++] & 0x80) != 0) {
			}
		}
		String tag = ByteUtil.bytes2HexString(copy(fmt, tagStart, pos - tagStart));
		int lenStart = pos;
		int len = fmt[pos++] & 0xFF;
		if (len > 0x80) {
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n; i++) {
				len = (len << 8) | (fmt[pos++] & 0xFF);
			}
		}
		byte[] value = copy(src, off, Math.max(0, Math.min(len, src.length - off)));
		return new TLVData(tag, value, (lenStart - tagStart) + (pos - lenStart));
	}

	/**
	 * Parses the TLV at pos of src; null when src ends inside it.
	 */
	static TLVData parse(byte[] src, int pos) {
		int start = pos;
		if (pos >= src.length) {
			return null;
		}
		if ((src[pos++] & 0x1F) == 0x1F) {
			while (pos < src.length && (src[pos++] & 0x80) != 0) {
			}
		}
		String tag = ByteUtil.bytes2HexString(copy(src, start, pos - start));
		if (pos >= src.length) {
			return null;
		}
		int len = src[pos++] & 0xFF;
		if (len > 0x80) {
			int n = len & 0x7F;
			len = 0;
			for (int i = 0; i < n; i++) {
				if (pos >= src.length) {
					return null;
				}
				len = (len << 8) | (src[pos++] & 0xFF);
			}
		}
		if (pos + len > src.length) {
			return null;
		}
		return new TLVData(tag, copy(src, pos, len), pos - start);
	}

	private static byte[] copy(byte[] src, int off, int len) {
		byte[] out = new byte[len];
		System.arraycopy(src, off, out, 0, len);
		return out;
	}

	private static byte[] lengthField(int length) {
		if (length < 0x80) {
			return new byte[] { (byte) length };
		} else if (length <= 0xFF) {
			return new byte[] { (byte) 0x81, (byte) length };
		}
		return new byte[] { (byte) 0x82, (byte) (length >> 8), (byte) length };
	}

	public String getTag() {
		return tag;
	}

	/** Tag and length bytes. */
	public int getTLLength() {
		return tlLength;
	}

	/** Value bytes. */
	public int getLength() {
		return value.length;
	}

	public String getValue() {
		return ByteUtil.bytes2HexString(value);
	}

	public byte[] getBytesValue() {
		return value;
	}

	/** The first value byte, 0 for an empty value. */
	public byte getByteValue() {
		return value.length == 0 ? 0 : value[0];
	}

	/**
	 * A value of ASCII digits packed as BCD: "20161231" (3230313631323331) gives 20 16 12 31.
	 */
	public byte[] getBCDValue() {
		return ByteUtil.hexString2Bytes(ByteUtil.fromBytes(value));
	}

	/**
	 * A BCD value as GBK digit characters: 000000100000 gives the bytes of "000000100000".
	 */
	public byte[] getGBKNumberValue() {
		return ByteUtil.toGBK(getValue());
	}

	/** The whole TLV as bytes. */
	public byte[] getRawData() {
		return ByteUtil.hexString2Bytes(toString());
	}

	/** A tag of whole bytes whose length field fits the value. */
	public boolean isValid() {
		return !tag.isEmpty() && tag.length() % 2 == 0;
	}

	@Override
	public String toString() {
		return tag + ByteUtil.bytes2HexString(lengthField(value.length)) + getValue();
	}
}
