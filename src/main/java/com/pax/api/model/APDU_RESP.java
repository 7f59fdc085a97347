/*
 * Copies a response APDU to and from its fixed 516-byte little-endian record through Struct.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * A card's response APDU. Layout, 516 bytes: LenOut (short), DataOut[512], SWA, SWB.
 */
public class APDU_RESP {
	public short LenOut;
	public byte[] DataOut = new byte[512];
	public byte SWA;
	public byte SWB;

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(516);
		buffer.putShort(LenOut);
		buffer.put(DataOut, 0, 512);
		buffer.put(SWA);
		buffer.put(SWB);
		return buffer.array();
	}

	/**
	 * Data shorter than 516 bytes throws BufferUnderflowException. All 512 DataOut bytes are
	 * copied whatever LenOut says.
	 */
	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		LenOut = buffer.getShort();
		buffer.get(DataOut, 0, 512);
		SWA = buffer.get();
		SWB = buffer.get();
	}
}
