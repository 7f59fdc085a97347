/*
 * Exception for miscellaneous device calls whose code depends on how it is built: the byte
 * constructor keeps the given code, while the String constructor reduces any message to either 100
 * or SERVICE_NOT_AVAILABLE.
 */
package com.pax.api;

public class MiscException extends BaseException {

	private static final long serialVersionUID = 1L;
	/**
	 * The String constructor sets exceptionCode to match the message it selects: 100 for no-support,
	 * SERVICE_NOT_AVAILABLE otherwise.
	 */
	public byte exceptionCode = 100;
	public static final byte SERVICE_NOT_AVAILABLE = 1;
	
	public MiscException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * The caller's text is replaced by the stock message for the chosen code, so its detail is
	 * lost.
	 */
	public MiscException(String message) {
		super(searchMessageStr(message));
		
		if (isNoSupportMessage(message)) {
			exceptionCode = 100;
		} else {
			exceptionCode = SERVICE_NOT_AVAILABLE;
		}
	}
	
	private static String searchMessage(byte exceptionCode) {
		// Unlisted codes print as their number, e.g. 7 gives "7".
		String respMsg = exceptionCode + "";
		switch (exceptionCode) {
		case 100:
			respMsg = "Not Support for this device";
			break;
			
		case SERVICE_NOT_AVAILABLE:
			respMsg = "Service not available";
			break;
			
		case 98:
			respMsg = "Parameter invalid";
			break;
		}
		return respMsg;
	}
	private static String searchMessageStr(String msg) {
		byte code;
		if (isNoSupportMessage(msg)) {
			code = 100;
		} else {
			code = SERVICE_NOT_AVAILABLE;
		}
		return searchMessage(code);
	}
}
