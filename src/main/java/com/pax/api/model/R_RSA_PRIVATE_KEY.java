package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * RSA private key in CRT form, big-endian numbers right-aligned in their fields. Layout, 2820
 * bytes: bits (int), modulus[512], publicExponent[512], exponent[512], prime[512] (p then q, 256
 * each), primeExponent[512] (dP then dQ), coefficient[256].
 */
public class R_RSA_PRIVATE_KEY {
	public int bits;
	public byte[] modulus = new byte[512];
	public byte[] publicExponent = new byte[512];
	public byte[] exponent = new byte[512];
	public byte[] prime = new byte[512];
	public byte[] primeExponent = new byte[512];
	public byte[] coefficient = new byte[256];

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(2820);
		buffer.putInt(bits);
		buffer.put(modulus, 0, 512);
		buffer.put(publicExponent, 0, 512);
		buffer.put(exponent, 0, 512);
		buffer.put(prime, 0, 512);
		buffer.put(primeExponent, 0, 512);
		buffer.put(coefficient, 0, 256);
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		bits = buffer.getInt();
		buffer.get(modulus, 0, 512);
		buffer.get(publicExponent, 0, 512);
		buffer.get(exponent, 0, 512);
		buffer.get(prime, 0, 512);
		buffer.get(primeExponent, 0, 512);
		buffer.get(coefficient, 0, 256);
	}
}
