package com.pax.api;

/**
 * Base of the eTerm API exceptions. An IOException from pax.util.OsPaxApi carries the text
 * "RpcNoSupportException" when the firmware lacks the called function; every exception built from
 * such a text reports code 100 (not supported), any other text code 99 (RPC I/O error).
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	/** Text of the IOException OsPaxApi throws for a function the firmware does not have. */
	private static final String NO_SUPPORT_MESSAGE = "RpcNoSupportException";

	public BaseException(String message) {
		super(message);
	}

	/**
	 * True when the message tells that the firmware does not support the call; null gives false.
	 */
	public static boolean isNoSupportMessage(String message) {
		return NO_SUPPORT_MESSAGE.equals(message);
	}

	/**
	 * Text of the codes the managers share: 97 charset, 98 parameter, 99 RPC I/O, 100 not
	 * supported; any other code in decimal.
	 */
	protected static String codeMessage(int code) {
		switch (code) {
		case 97:
			return "Unsupported charset";
		case 98:
			return "Parameter invalid";
		case 99:
			return "RPC I/O error";
		case 100:
			return "Not Support for this device";
		default:
			return code + "";
		}
	}

	/**
	 * The code a message stands for: 100 for a no-support message, otherwise 99.
	 */
	protected static int searchMessage(String message) {
		return isNoSupportMessage(message) ? 100 : 99;
	}
}
