package com.pax.dal.exceptions;

public class IccDevException extends AGeneralException {

	private static final long serialVersionUID = 1L;
	private static final String MODULE = "ICC";
	/**
	 * Initialize a ICCDevices specific exception instance
	 * 
	 * @param e code of the ICCDevices specific exception from specific enum
	 */
	public IccDevException(EIccDevException e) {
		// The message is fixed once, in the default locale at construction time.
		super(MODULE, e.getErrCodeFromBasement(), e.getErrMsg());
	}
}
