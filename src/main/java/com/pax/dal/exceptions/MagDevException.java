package com.pax.dal.exceptions;

public class MagDevException extends AGeneralException {

	private static final long serialVersionUID = 1L;
	private static final String MODULE = "MAG";
	/**
	 * Initialize a MAG device specific exception instance
	 * 
	 * @param e code of the MAG device specific exception from specific enum
	 */
	public MagDevException(EMagDevException e) {
		// The message text is fixed at construction; later locale changes leave it as is.
		super(MODULE, e.getErrCodeFromBasement(), e.getErrMsg());
	}
}
