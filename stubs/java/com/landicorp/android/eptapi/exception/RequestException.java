package com.landicorp.android.eptapi.exception;

/**
 * Stand-in for the checked exception RequestException of Landi's EPT device API (a device library that is not
 * served). Thrown by the stand-in devices in this package tree.
 */
public class RequestException extends Exception {
	public RequestException(String message) {
		super(message);
	}
}
