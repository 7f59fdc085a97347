package com.pax.dal.exceptions;

public class PrinterDevException extends AGeneralException {

	private static final long serialVersionUID = 1L;
	private static final String MODULE = "PRINTER";
	/**
	 * Initialize a printer specific exception instance
	 * 
	 * @param e code of the printer specific exception from specific enum
	 */
	public PrinterDevException(EPrinterDevException e) {
		super(MODULE, e.getErrCodeFromBasement(), e.getErrMsg());
	}
}
