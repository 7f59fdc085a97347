/*
 * Lists SLE4428 card failures, each with a numeric code and messages in English and Chinese.
 * getErrMsg chooses between the two on every call through Utils.isZh, which reads the default
 * locale.
 */
package com.pax.dal.exceptions;

import com.pax.dal.utils.Utils;

public enum ESle4428DevException {
	
	/*common basic exception*/
	DEVICES_ERR_UNEXPECTED(97, "unexpected error", "未知异常"),
	CONN_ERROR(99, "Connection error", "连接失败"),
	ERR_INVALID_ARGUMENT(98, "Invalid argument error", "无效参数"),
	NO_SUPPORT_ERROR(100, "Not Support exception", "不支持"),
	
	/*Sle4428 specific exception*/
	SLE4428_ADDR_RDWR_ERR(7, "Read/write address error", "读写地址出错"),
	SLE4428_CARD_LOCKED_ERR(2, "Card locked", "卡被锁"),
	SLE4428_CARD_OUT_ERR(4, "Card not exist", "卡不存在"),
	SLE4428_CARD_TYPE_ERR(1, "Card type error", "卡类型错误"),
	SLE4428_LEN_RDWR_ERR(8, "Read/write length error", "读写长度出错"),
	SLE4428_PSC_ERR(5, "Card password verify error", "卡密码验证错误"),
	SLE4428_RDWR_ERR(6, "Card read/write error", "读写卡出错"),
	SLE4428_SLOT_ERR(10, "Card slot error", "卡槽错误"),
	SLE4428_VCC_ERR(3, "No power", "没电"),
	;
	private int errCodeFromBasement;
	private String errMsgCn;
	private String errMsgEn;

	/**
	 * Literal order is code, English, Chinese, so new constants must keep that order.
	 */
	private ESle4428DevException(int errCodeFromBasement, String errMsgEn,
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
