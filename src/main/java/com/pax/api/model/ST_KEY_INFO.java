package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * A key to write into the PED: the key it is enciphered under (type and index, index 0 for a
 * plain key) and where it goes. Layout, 32 bytes: srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx,
 * dstKeyLen (int), dstKeyValue[24].
 */
public class ST_KEY_INFO {
	public byte srcKeyType;
	public byte srcKeyIdx;
	public byte dstKeyType;
	public byte dstKeyIdx;
	public int dstKeyLen;
	public byte[] dstKeyValue = new byte[24];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(32);
		buffer.put(srcKeyType);
		buffer.put(srcKeyIdx);
		buffer.put(dstKeyType);
		buffer.put(dstKeyIdx);
		buffer.putInt(dstKeyLen);
		buffer.put(dstKeyValue, 0, 24);
		return buffer.array();
	}
}
