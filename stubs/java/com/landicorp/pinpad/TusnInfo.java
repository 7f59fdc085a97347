package com.landicorp.pinpad;

/**
 * Stand-in for the TUSN answer of Landi's PIN pad API (not served): terminal type, TUSN and the
 * MAC the PIN pad computed over them.
 */
public class TusnInfo {
	private final String terminalType;
	private final String tusn;
	private final byte[] mac;

	public TusnInfo(String terminalType, String tusn, byte[] mac) {
		this.terminalType = terminalType;
		this.tusn = tusn;
		this.mac = mac;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public String getTusn() {
		return tusn;
	}

	public byte[] getMac() {
		return mac;
	}
}
