package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the byte buffer of Landi's EPT device API (not served): an output argument that a
 * device call fills.
 */
public class BytesBuffer {

	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String toHexString() {
		return BytesUtil.bytes2HexString(data);
	}

	public BytesBuffer subBytes(int offset, int length) {
		BytesBuffer sub = new BytesBuffer();
		sub.setData(BytesUtil.subBytes(data, offset, length));
		return sub;
	}

	/** True when the data holds the given byte sequence. */
	public boolean contains(byte[] pattern) {
		if (data == null || pattern == null) {
			return false;
		}
		outer:
		for (int i = 0; i + pattern.length <= data.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return true;
		}
		return false;
	}
}
