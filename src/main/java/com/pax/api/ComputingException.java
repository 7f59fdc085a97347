/*
 * Builds computing error messages from a byte code. Negative codes describe RSA key failures,
 * while 98 and 99 cover null parameters and RPC errors. Any other code becomes its own decimal
 * text. The string constructor maps an underlying I/O message to code 99, or to 100 when
 * BaseException reports it as unsupported.
 */
package com.pax.api;

public class ComputingException extends BaseException {
	public static final byte RSA_KEY_RET_ERR_BIT = -1;
	public static final byte RSA_KEY_RET_ERR_PUKE = -2;
	public static final byte RSA_KEY_RET_ERR_DATA = -3;
	public static final byte RSA_KEY_RET_ERR_RANDOM = -4;
	public static final byte RSA_KEY_RET_ERR_ENCRY  = -5;
	public static final byte RSA_KEY_RET_ERR_DECRY  = -6;
	public static final byte RSA_KEY_RET_ERR_VERIF  = -7;
	private static final long serialVersionUID = 1L;
	public byte exceptionCode = 99;

	/**
	 * Example: -3 gives "Generate data failed"; 100 has no case, so it gives "100".
	 */
	private static String searchMessage(byte code) {
		String errmsg = "" + code;
		switch (code) {
		case RSA_KEY_RET_ERR_BIT:		
			errmsg = "Parameter iProtoKeyBit error";
			break;
		case RSA_KEY_RET_ERR_PUKE:		
			errmsg = "Parameter iPubEType error";
			break;
		case RSA_KEY_RET_ERR_DATA:		
			errmsg = "Generate data failed";
			break;
		case RSA_KEY_RET_ERR_RANDOM:	
			errmsg = "Random data failed";
			break;
		case RSA_KEY_RET_ERR_ENCRY:		
			errmsg = "Encryption operation failed";
			break;
		case RSA_KEY_RET_ERR_DECRY:		
			errmsg = "Decryption operation failed";
			break;
		case RSA_KEY_RET_ERR_VERIF:		
			errmsg = "Encryption and decryption authentication failed";
			break;
		case 98:
			errmsg = "parameter cannot be null";
			break;
		case 99:
			errmsg = "RPC I/O error";
			break;
		default:
			break;
		}
		return errmsg;
	}
	
	private static String searchMessageStr(String errExceptionMessage) {
		byte code = 99;
		if (isNoSupportMessage(errExceptionMessage)) {
			code = 100;
		}
		return searchMessage(code);
	}	

	public ComputingException(byte code) {
		super(searchMessage(code));
		this.exceptionCode = code;
	}

	public ComputingException(byte code, String errmsg) {
		super(errmsg);
		this.exceptionCode = code;
	}
	
	/**
	 * The passed message itself is not kept; exceptionCode stays at its default 99 unless the
	 * message is a no-support one.
	 */
	public ComputingException(String errExceptionMessage) {
		super(searchMessageStr(errExceptionMessage));
		if (isNoSupportMessage(errExceptionMessage)) {
			exceptionCode = 100;
		}
	}
}
