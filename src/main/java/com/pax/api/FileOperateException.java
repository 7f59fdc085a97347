/*
 * Carries a one-byte status code from file operations together with a readable message.
 * searchMessage maps positive codes 0x01–0x0D, negative codes -1 to -14, and 98 and 99 to text.
 * Any other code becomes its decimal string. The String constructor does not keep the given text:
 * it only uses it to choose code 99 or 100 and the matching message, which is how
 * FileOperateManager turns I/O failures into exceptions.
 */
package com.pax.api;

@SuppressWarnings("WeakerAccess")
public class FileOperateException extends BaseException {
	public static final byte FILE_EXIST = 0x01;
	public static final byte FILE_NOEXIST = 0x02;
	public static final byte MEM_OVERFLOW = 0x03;
	public static final byte TOO_MANY_FILES = 0x04;
	public static final byte INVALID_FILEID = 0x05;
	public static final byte INVALID_MODE = 0x06;
	public static final byte NO_FILESYS = 0x07;
	public static final byte FILE_NOT_OPENED = 0x08;
	public static final byte FILE_OPENED = 0x09;

	public static final byte END_OVERFLOW = 0x0A;
	public static final byte TOP_OVERFLOW = 0x0B;

	public static final byte NO_PERMISSION = 0x0C;
	public static final byte FS_CORRUPT = 0x0D;

	public static final byte FTO_RET_APPINFO_ERR = -1; // Current application information error

	public static final byte FTO_RET_FILE_NO_EXIST = -2; // File not exists
	public static final byte FTO_RET_SIG_ERR = -3; // File signature error
	public static final byte FTO_RET_TOOMANY_APP = -4; // Too many applications
	public static final byte FTO_RET_NAME_DEUPT = -5; // Sub application and application manager have same application name
	public static final byte FTO_RET_APP_TYPE_ERR = -6; // Invalid app type
	public static final byte FTO_RET_WRITE_FILE_ERR = -7; // Write program fail
	public static final byte FTO_RET_READ_FILE_ERR = -8; // Read program fail
	public static final byte FTO_RET_WITHOUT_APP_NAME = -9; // No application name
	public static final byte FTO_RET_TOOMANY_FILE = -10; // Too many files
	public static final byte FTO_RET_NO_APP = -11; // No application related to file

	public static final byte FTO_RET_PARAM_ERR = -12; // Parameters error
	public static final byte FTO_RET_FONT_ERR = -13; // Invalid font file
	public static final byte FTO_RET_FILE_TOOBIG = -14; // File too big

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0x63 (99), the code for an RPC I/O error, so an exception built from a String
	 * alone keeps 99 unless its text is recognised as unsupported.
	 */
	public byte exceptionCode = 0x63;

	/**
	 * The message comes from the code table, e.g. FILE_NOEXIST (0x02) gives "File does not
	 * exist.".
	 */
	public FileOperateException(byte exceptionCode) {
		super(searchMessage(exceptionCode));
		this.exceptionCode = exceptionCode;
	}

	/**
	 * Keeps the caller's text and skips the table; FileOperateManager uses this with code 98 for
	 * null arguments.
	 */
	public FileOperateException(byte exceptionCode, String message) {
		super(message);
		this.exceptionCode = (byte) exceptionCode;
	}

	/**
	 * The given text is replaced by the text searchMessageStr returns for 99 or 100. exceptionCode
	 * moves to 0x64 (100) only when isNoSupportMessage accepts the text, so code and message stay
	 * in step.
	 */
	public FileOperateException(String message) {
		super(searchMessageStr(message));
		if (isNoSupportMessage(message))
			this.exceptionCode = (byte) 0x64;
	}

	/**
	 * The default is the decimal form of the code, so a value with no case, such as 100 or 0x0E,
	 * comes back as "100" or "14". Negative FTO_RET codes share the switch with the positive ones
	 * because byte values -1 to -14 never collide with 0x01–0x0D.
	 */
	private static String searchMessage(byte code) {
		String message = code + "";
		switch (code) {
		case FILE_EXIST:
			message = "Open as O_CREATE method if the file exist.";
			break;
		case FILE_NOEXIST:
			message = "File does not exist.";
			break;
		case MEM_OVERFLOW:
			message = "No enough space";
			break;
		case TOO_MANY_FILES:
			message = "Too many file handles, over 255, Can not create new files.";
			break;
		case INVALID_FILEID:
			message = "Invalid file handle.";
			break;
		case INVALID_MODE:
			message = "mode is not O_RDWR or O_CREATE";
			break;
		case NO_FILESYS:
			message = "No file system";
			break;
		case FILE_NOT_OPENED:
			message = "File not opened";
			break;
		case FILE_OPENED:
			message = "File opened";
			break;
		case END_OVERFLOW:
			message = "Exceeding total length of file in backward moving";
			break;
		case TOP_OVERFLOW:
			message = "Overflow in forward moving";
			break;
		case NO_PERMISSION:
			message = "No permission";
			break;
		case FS_CORRUPT:
			message = "FS corrupt";
			break;
			
		case FTO_RET_APPINFO_ERR:
			message = "Get application info error";
			break;
		case FTO_RET_FILE_NO_EXIST:
			message = "File Not exist";
			break;
		case FTO_RET_SIG_ERR:
			message = "File signature error";
			break;
		case FTO_RET_TOOMANY_APP:
			message = "Too many application";
			break;
		case FTO_RET_NAME_DEUPT:
			message = "Sub application has same name with application manager";
			break;
		case FTO_RET_APP_TYPE_ERR:
			message = "File type error";
			break;
		case FTO_RET_WRITE_FILE_ERR:
			message = "Write file error";
			break;
		case FTO_RET_READ_FILE_ERR:
			message = "Read file error";
			break;
		case FTO_RET_WITHOUT_APP_NAME:
			message = "No application name";
			break;
		case FTO_RET_TOOMANY_FILE:
			message = "Too many file";
			break;
		case FTO_RET_NO_APP:
			message = "application not found";
			break;
		case FTO_RET_PARAM_ERR:
			message = "Param error";
			break;
		case FTO_RET_FONT_ERR:
			message = "Font error";
			break;
		case FTO_RET_FILE_TOOBIG:
			message = "File too big";
			break;
			
		// Codes 99 and 98 are int literals that fit in a byte; they match the codes used for I/O
		// failures and null parameters.
		case 99:
			message = "RPC I/O error";
			break;
		case 98:
			message = "parameter cannot be null";
			break;
		}

		return message;
	}

	/**
	 * The text only chooses between 99 and 100; the returned message is the table entry for that
	 * code, not the caller's text.
	 */
	private static String searchMessageStr(String message) {
		byte i = 99;
		if (isNoSupportMessage(message))
			i = 100;
		return searchMessage(i);
	}
}
