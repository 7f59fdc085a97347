package com.pax.api;

/**
 * Thrown by BaseSystemManager. Codes 1 to 6 name the digit pair of a setTime string that is not
 * a number (1 for yy through 6 for ss), 7 a setTime string that is not 12 long; 97 to 100 are the
 * wrapper codes; other codes are native results passed on.
 */
public class BaseSystemException extends BaseException {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays 99 when the exception is built from a message that is not a no-support message.
	 */
	public byte exceptionCode = 99;

	public BaseSystemException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	public BaseSystemException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * The text only picks code 99 or 100; the message is that code's text.
	 */
	public BaseSystemException(String message) {
		this((byte) searchMessage(message));
	}

	private static String searchMessage(byte code) {
		String message = codeMessage(code);
		switch (code) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			message = "Time digits " + (2 * code - 1) + "-" + (2 * code) + " are not a number";
			break;
		case 7:
			message = "Time must be 12 digits, yymmddhhmmss";
			break;
		}
		return message;
	}
}
