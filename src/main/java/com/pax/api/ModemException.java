/*
 * Modem exception that pairs a byte code with a message, extending Exception directly while
 * borrowing BaseException's no-support test. Codes 98 to 100 cover null arguments, RPC failure and
 * unsupported devices. The rest name dial, line and buffer states, and the public searchMessage
 * turns any of them into text.
 */
package com.pax.api;

public class ModemException extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Stays CONN_ERROR when the String constructor's message is not a no-support one.
	 */
	public byte exceptionCode = CONN_ERROR;
	
	public ModemException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * Keeps the given text as is, without the lookup.
	 */
	public ModemException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}
	
	/**
	 * The given message is not kept: it is replaced by the stock text for either NO_SUPPORT_ERROR
	 * or CONN_ERROR.
	 */
	public ModemException(String message) {
		super(searchMessage(message));
		
		if (BaseException.isNoSupportMessage(message)) {
			exceptionCode = NO_SUPPORT_ERROR;
		}
	}

	public static final byte ERR_NULL_POINT = (byte)98;
	public static final byte CONN_ERROR = (byte)99;
	public static final byte NO_SUPPORT_ERROR = (byte)100;

	/**
	 * The switch below uses these constants as case labels, so each must stay a distinct byte
	 * value or searchMessage will not compile.
	 */
	public static final byte MODEM_NO_PORT = (byte)-16;
	public static final byte MODEM_SEND_BUF_FULL = (byte)1;
	public static final byte MODEM_TELEPHONE_OCCUPIED = (byte)2;
	public static final byte MODEM_NOT_PROPERLY_CONNECTED = (byte)3;
	public static final byte MODEM_CARRIER_WAVE_LOST = (byte)4;
	public static final byte MODEM_NO_RESPONSE = (byte)5;
	public static final byte MODEM_HAVE_START_DIALING = (byte)6;
	public static final byte MODEM_DIAL = (byte)10;
	public static final byte MDOEM_HANGUP_AND_FREE = (byte)11;
	public static final byte MODEM_DATA_REQUEST_DECLINED = (byte)12;
	public static final byte MODEM_LINE_BUSY = (byte)13;
	public static final byte MODEM_CANCEL_KEY_PRESSED = (byte)-3;
	public static final byte MODEM_BYPASS = (byte)-125;
	public static final byte MDOEM_INVALID_DATA_LENGTH = (byte)-2;
	public static final byte MODEM_UNCONNECTED = (byte)51;
	
	public static String searchMessage(byte responseCode) {
		// Codes without a case, e.g. 7, return their decimal text "7".
		String respMsg = responseCode + "";
		switch (responseCode) {
		case CONN_ERROR:
			respMsg = "RPC I/O error";
			break;
		case NO_SUPPORT_ERROR:
			respMsg = "Not Support for this device";
			break;
		case ERR_NULL_POINT:
			respMsg = "parameter cannot be null";
			break;
		case MODEM_NO_PORT:
			respMsg = "There is no more communication prot available";
			break;
		case MODEM_SEND_BUF_FULL:
			respMsg = "Sending buffer full";
			break;
		case MODEM_TELEPHONE_OCCUPIED:
			respMsg = "Side telephone has been occupied";
			break;
		case MODEM_NOT_PROPERLY_CONNECTED:
			respMsg = "Telephone line is not properly connected, or paralleled line is occupied";
			break;
		case MODEM_CARRIER_WAVE_LOST:
			respMsg = "Carrier wave of telephone lost";
			break;
		case MODEM_NO_RESPONSE:
			respMsg = "No response for dialing";
			break;
		case MODEM_HAVE_START_DIALING:
			respMsg = "Start to send numbers";
			break;
		case MODEM_DIAL:
			respMsg = "Dialing";
			break;
		case MDOEM_HANGUP_AND_FREE:
			respMsg = "Normal hangup and idle";
			break;
		case MODEM_DATA_REQUEST_DECLINED:
			respMsg = "Request of receiving data is denied";
			break;
		case MODEM_LINE_BUSY:
			respMsg = "Line busy";
			break;
		case MODEM_CANCEL_KEY_PRESSED:
			respMsg = "Press CANCEL key";
			break;
		case MODEM_BYPASS:
			respMsg = "Both side telephone and paralleled telephone are not busy";
			break;
		case MDOEM_INVALID_DATA_LENGTH:
			respMsg = "Invalid data length(len=0 or len>2048) do not send data";
			break;
		case MODEM_UNCONNECTED:
			respMsg = "Telephone line is not connected";
			break;
		}
		return respMsg;
	}
	/**
	 * Picks NO_SUPPORT_ERROR or CONN_ERROR from the text and returns that code's message, so any
	 * other text reads "RPC I/O error".
	 */
	private static String searchMessage(String msg) {
		byte code = CONN_ERROR;
		if (BaseException.isNoSupportMessage(msg)) {
			code = NO_SUPPORT_ERROR;
		}
		return searchMessage(code);
	}
}
