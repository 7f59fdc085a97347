/*
 * Pairs a numeric status code with a message.
 */
package com.pax.sdk.service.bluetooth.device;

public class StatusResult {
	public int code;
	public String message;
	
	public StatusResult(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
