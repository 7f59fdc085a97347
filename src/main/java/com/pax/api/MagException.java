/*
 * Carries a byte result code from the magnetic stripe calls alongside a message, and maps codes
 * 98, 99 and 100 to fixed text.
 */
package com.pax.api;

public class MagException extends BaseException {

	private static final long serialVersionUID = 1L;
	public byte exceptionCode = 99;
	
	public MagException(byte responseCode) {
		super(searchMessage(responseCode));
		this.exceptionCode = responseCode;
	}
	public MagException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}
	public MagException(String message) {
		super(message);
	}
	
	/**
	 * Narrows the code found for the text to a byte, then rebuilds the message from that code.
	 */
	protected static MagException getMagException(String msg) {
		byte respCode = (byte) searchMessage(msg);
		msg = searchMessage(respCode);
		MagException ex = new MagException(msg);
		ex.exceptionCode = respCode;
		return ex;
	}

	private static String searchMessage(byte responseCode) {
		// Other codes fall back to their decimal text, e.g. 5 becomes "5".
		String respMsg = responseCode + "";
		switch (responseCode) {
		case 99:
			respMsg = "RPC I/O error";
			break;
		case 98:
			respMsg = "parameter cannot be null";
			break;
		case 100:
			respMsg = "Not Support for this device";
			break;
		}
		return respMsg;
	}
}
