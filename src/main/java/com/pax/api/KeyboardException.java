package com.pax.api;

/**
 * Thrown by KeyboardManager. The String constructor keeps the I/O message as it is, with code 99.
 */
public class KeyboardException extends BaseException {

	private static final long serialVersionUID = 1L;
	public byte exceptionCode = 99;

	public KeyboardException(byte exceptionCode) {
		super(codeMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	public KeyboardException(String message) {
		super(message);
	}
}
