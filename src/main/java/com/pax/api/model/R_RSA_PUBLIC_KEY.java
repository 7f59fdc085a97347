package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * RSA public key, big-endian numbers right-aligned in their fields. Layout, 1028 bytes: bits
 * (int), modulus[512], exponent[512].
 */
public class R_RSA_PUBLIC_KEY {
	public int bits;
	public byte[] modulus = new byte[512];
	public byte[] exponent = new byte[512];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(1028);
		buffer.putInt(bits);
		buffer.put(modulus, 0, 512);
		buffer.put(exponent, 0, 512);
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		bits = buffer.getInt();
		buffer.get(modulus, 0, 512);
		buffer.get(exponent, 0, 512);
	}
}
