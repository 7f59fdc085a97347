package com.landicorp.pinpad;

/**
 * Stand-in for the PIN entry settings of Landi's PIN pad API (not served).
 */
public class PinEntryCfg {
	public byte mPinBlockFormat;
	public int mPinEncMode;
	public int mTimeoutBetweenPinKeys;
	public int mPinEntryTimeout;
	public int mReactionMode;
	public byte[] mPinLengths;

	public PinEntryCfg(byte pinBlockFormat, Object displayCfg, Object soundCfg, byte[] pinLengths) {
		mPinBlockFormat = pinBlockFormat;
		mPinLengths = pinLengths;
	}
}
