package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * How the PED checks a written key: the check mode (0 for none) and its data. Layout, 132 bytes:
 * checkMode (int), checkBuf[128].
 */
public class ST_KCV_INFO {
	public int checkMode;
	public byte[] checkBuf = new byte[128];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(132);
		buffer.putInt(checkMode);
		buffer.put(checkBuf, 0, 128);
		return buffer.array();
	}
}
