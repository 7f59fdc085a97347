package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * The card's RSA key that enciphers an offline PIN. Layout, 273 bytes: modLen (int), mod[256],
 * exp[4], iccRandomLen, iccRandom[8].
 */
public class RSA_PINKEY {
	public int modLen;
	public byte[] mod = new byte[256];
	public byte[] exp = new byte[4];
	public byte iccRandomLen;
	public byte[] iccRandom = new byte[8];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(273);
		buffer.putInt(modLen);
		buffer.put(mod, 0, 256);
		buffer.put(exp, 0, 4);
		buffer.put(iccRandomLen);
		buffer.put(iccRandom, 0, 8);
		return buffer.array();
	}
}
