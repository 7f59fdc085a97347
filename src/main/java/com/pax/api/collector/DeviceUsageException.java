package com.pax.api.collector;

import com.pax.api.BaseException;

/**
 * Thrown by DeviceUsageCollector: SERVICE_NOT_AVAILABLE when the smart card service is not
 * registered, 100 when the service lacks the call, 99 for a failed remote call.
 */
public class DeviceUsageException extends BaseException {

	private static final long serialVersionUID = 1L;
	public static final byte SERVICE_NOT_AVAILABLE = 1;
	public byte exceptionCode = 99;

	public DeviceUsageException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Keeps the remote failure's message, with code 99.
	 */
	public DeviceUsageException(String message) {
		super(message);
	}

	private static String searchMessage(byte code) {
		return code == SERVICE_NOT_AVAILABLE ? "Service not available" : codeMessage(code);
	}
}
