package com.pax.api;

/**
 * Thrown by PiccManager: a nonzero native status, 0x62 for a missing argument, 99 for an RPC I/O
 * error and 100 when the device does not support the call.
 */
public class PiccException extends BaseException {

	private static final long serialVersionUID = 1L;
	public byte exceptionCode = 99;

	public PiccException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	public PiccException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * The text only selects the code (99 or 100); the message is that code's text.
	 */
	public static PiccException getPiccException(String message) {
		byte code = (byte) searchMessage(message);
		return new PiccException(code);
	}

	private static String searchMessage(byte code) {
		return code == 0x62 ? "Parameter cannot be null" : codeMessage(code);
	}
}
