package com.pax.dal.exceptions;

/**
 * Parent of the device exceptions. It is unchecked: callers catch the device exceptions around
 * module calls that declare none. The message carries the module, the code and the text.
 */
public abstract class AGeneralException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param module  the module that failed, e.g. "ICC"
	 * @param errCode error code from the basement module
	 * @param errMsg  error text
	 */
	public AGeneralException(String module, int errCode, String errMsg) {
		super(module + " " + errCode + ": " + errMsg);
	}
}
