/*
 * Maps each PUK-related failure to a numeric code plus an English and a Chinese message. getErrMsg
 * picks the language on every call by asking Utils.isZh, so a change of the default locale shows
 * up on the next call.
 */
package com.pax.dal.exceptions;

import com.pax.dal.utils.Utils;

public enum EPukDevException {

	/* common basic exception */
	DEVICES_ERR_UNEXPECTED (97, "unexpected error", "未知异常"),
	DEVICES_ERR_CONNECT (99, "connect error", "RPC I/O 连接异常"),
	DEVICES_ERR_NO_SUPPORT (100, "not support error", "不支持"),

	/* PUK specific exception */
	PUK_ERR_RET_LEVEL (1, "PUK level error", "PUK等级错误"),
	PUK_ERR_RET_NO_SUPPORT (2, "PUK not support error", "不支持PUK"),
	PUK_ERR_RET_NULL (3, "PUK is invalid", "PUK无效值"),
	PUK_ERR_RET_PARAM (4, "Invalid param", "PUK参数错误"),
	PUK_ERR_RET_PUK1_EXPIRATION (5, "PUK1 expiration error", "PUK1过期"),
	PUK_ERR_RET_PUK2_EXPIRATION (6, "PUK2 expiration error", "PUK2过期"),
	PUK_ERR_RET_PUK3_EXPIRATION (7, "PUK3 expiration error", "PUK3过期"),
	PUK_ERR_RET_SIG (8, "PUK signature error", "PUK签名错误"),
	PUK_ERR_RET_SIG_EXPIRATION (9, "PUK signature expiration error", "PUK签名过期"),
	PUK_ERR_RET_SIG_TYPE (10, "PUK signature type error", "PUK签名类型错误"),
	PUK_ERR_RET_WRITE (11, "PUK write error", "PUK写入错误"),
	;
	private int errCodeFromBasement;
	private String errMsgCn;
	private String errMsgEn;

	/**
	 * Arguments come in the order code, English, Chinese; swapping the two strings when adding a
	 * constant would show each message in the wrong language.
	 */
	private EPukDevException(int errCodeFromBasement, String errMsgEn,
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
