package com.landicorp.pinpad;

/**
 * Stand-in for the boolean output argument of Landi's PIN pad API (not served).
 */
public class BooleanWraper {
	private boolean value;

	public boolean getBoolValue() {
		return value;
	}

	public void setBoolValue(boolean value) {
		this.value = value;
	}
}
