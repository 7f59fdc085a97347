package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * An AES key to write into the PED, as ST_KEY_INFO with room for 32 key bytes. Layout, 40
 * bytes: srcKeyType, srcKeyIdx, dstKeyType, dstKeyIdx, dstKeyLen (int), dstKeyValue[32].
 */
public class ST_AES_KEY_INFO {
	public byte srcKeyType;
	public byte srcKeyIdx;
	public byte dstKeyType;
	public byte dstKeyIdx;
	public int dstKeyLen;
	public byte[] dstKeyValue = new byte[32];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(40);
		buffer.put(srcKeyType);
		buffer.put(srcKeyIdx);
		buffer.put(dstKeyType);
		buffer.put(dstKeyIdx);
		buffer.putInt(dstKeyLen);
		buffer.put(dstKeyValue, 0, 32);
		return buffer.array();
	}
}
