package com.pax.dal.exceptions;

import com.pax.dal.utils.Utils;

/**
 * ICC error codes, each with English and Chinese text; getErrMsg picks one on every call.
 */
public enum EIccDevException {
	;
	private int errCodeFromBasement;
	private String errMsgCn;
	private String errMsgEn;

	private EIccDevException(int errCodeFromBasement, String errMsgEn,
                             String errMsgCn) {
		this.errCodeFromBasement = errCodeFromBasement;
		this.errMsgCn = errMsgCn;
		this.errMsgEn = errMsgEn;
	}

	/**
	 * get error code from basement module
	 * 
	 * @return error code from basement module
	 */
	public int getErrCodeFromBasement() {
		return errCodeFromBasement;
	}

	/**
	 * get error message
	 * 
	 * @return error message
	 */
	public String getErrMsg() {
		return Utils.isZh() ? errMsgCn : errMsgEn;
	}
}
