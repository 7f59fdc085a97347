package com.pax.dal.exceptions;

public class PiccDevException extends AGeneralException {

	private static final long serialVersionUID = 1L;
	private static final String MODULE = "PICC";
	/**
	 * Initialize a PICCDevices specific exception instance
	 * 
	 * @param e code of the PICCDevices specific exception from specific enum
	 */
	public PiccDevException(EPiccDevException e) {
		// The message is resolved once, using the default locale at creation.
		super(MODULE, e.getErrCodeFromBasement(), e.getErrMsg());
	}
}
