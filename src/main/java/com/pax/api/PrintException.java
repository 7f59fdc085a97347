package com.pax.api;

import pax.util.MonPrinter;

/**
 * Thrown by PrintManager: a printer status from MonPrinter, -1 to -4 from font selection, 97 for
 * an unknown charset, 98 for a missing argument, 99 for an RPC I/O error and 100 when the device
 * does not support the call.
 */
public class PrintException extends BaseException {

	private static final long serialVersionUID = 1L;
	public byte exceptionCode = 99;

	public PrintException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	public PrintException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * The text only selects the code (99 or 100); the message is that code's text.
	 */
	public static PrintException getPrintException(String message) {
		return new PrintException((byte) searchMessage(message));
	}

	private static String searchMessage(byte code) {
		String message = codeMessage(code);
		switch (code) {
		case MonPrinter.PRN_BUSY:
			message = "Printer is busy";
			break;
		case MonPrinter.PRN_PAPEROUT:
			message = "Out of paper";
			break;
		case MonPrinter.PRN_WRONG_PACKAGE:
			message = "Wrong print data package";
			break;
		case MonPrinter.PRN_FAULT:
			message = "Printer fault";
			break;
		case MonPrinter.PRN_TOOHEAT:
			message = "Printer is overheated";
			break;
		case MonPrinter.PRN_NOFONTLIB:
			message = "No font library";
			break;
		case MonPrinter.PRN_OUTOFMEMORY:
			message = "Printer out of memory";
			break;
		case MonPrinter.PRN_UNFINISHED:
			message = "Printing is unfinished";
			break;
		}
		return message;
	}
}
