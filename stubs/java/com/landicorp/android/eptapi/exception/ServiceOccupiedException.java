package com.landicorp.android.eptapi.exception;

/**
 * Stand-in for the checked exception ServiceOccupiedException of Landi's EPT device API (a device library that is not
 * served). Thrown by the stand-in devices in this package tree.
 */
public class ServiceOccupiedException extends Exception {
	public ServiceOccupiedException(String message) {
		super(message);
	}
}
