package com.landicorp.pinpad;

/**
 * Stand-in for the PIN pad description of Landi's PIN pad API (not served).
 */
public class PinpadInfo {
	public byte[] mVendorSn;
}
