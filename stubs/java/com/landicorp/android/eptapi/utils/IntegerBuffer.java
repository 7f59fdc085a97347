package com.landicorp.android.eptapi.utils;

/**
 * Stand-in for the int output argument of Landi's EPT device API (not served).
 */
public class IntegerBuffer {

	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
