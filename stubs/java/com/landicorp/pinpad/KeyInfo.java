package com.landicorp.pinpad;

/**
 * Stand-in for the key description of Landi's PIN pad API (not served): the id and length of a
 * stored key.
 */
public class KeyInfo {
	public int mKeyId;
	public int mKeyLength;
}
