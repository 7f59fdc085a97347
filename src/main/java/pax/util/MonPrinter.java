package pax.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Static JNI bindings to the monitor printer and cash drawer. Callers open the device with
 * PrnOpen, call PrnInit before printing, and end with PrnClose.
 */
public class MonPrinter {

	static {
		// Both libraries load when the class is first initialized. If either one is absent, that
		// first use throws UnsatisfiedLinkError and no method here can be called.
		System.loadLibrary("paxapi");
		System.loadLibrary("monprnjni");
	}

	/** Printer status: OK */
	public static final byte PRN_OK = 0;
	/** Printer status: busy */
	public static final byte PRN_BUSY = 1;
	/** Printer status: out of paper */
	public static final byte PRN_PAPEROUT = 2;
	/** Printer status: wrong package(error packet) */
	public static final byte PRN_WRONG_PACKAGE = 3;
	/** Printer status: fault */
	public static final byte PRN_FAULT = 4;
	/** Printer status: overheat */
	public static final byte PRN_TOOHEAT = 8;
	/** Printer status: no font library */
	public static final byte PRN_NOFONTLIB = -4;
	/** Printer status: out of memory */
	public static final byte PRN_OUTOFMEMORY = -2;
	/** Printer status: unfinished */
	public static final byte PRN_UNFINISHED = -16;

	/** Character set */
	public static final int ST_FONT_Attr_CharSet = 0;
	/** Character width */
	public static final int ST_FONT_Attr_Width = 1;
	/** Character height */
	public static final int ST_FONT_Attr_Height = 2;
	/** Bold */
	public static final int ST_FONT_Attr_Bold = 3;
	/** Italic style */
	public static final int ST_FONT_Attr_Italic = 4;
	/**
	 * This is a count, not an attribute. The valid attribute IDs are 0 to 4, and this is one past
	 * the last.
	 */
	public static final int ST_FONT_Attr_MAX = 5;

	/**
	 * Open monitor printing device, get printer handler.
	 * 
	 * <p>
	 * This function opens the printer driver, obtains the processor of the
	 * printer and prepares for operation. Note: This is the first function to
	 * call before executing any other function.
	 * </p>
	 * 
	 * @return Return printer handler. This handle can only be used in the case
	 *         of run the program process. This handle will be invalid if the
	 *         program is closed and re-run again. A negative return number
	 *         indicates open failed.
	 */
	public static native byte PrnOpen();

	/**
	 * Close monitor printing device.
	 * 
	 * <p>
	 * This function releases the printer device handle and frees up associated
	 * resources. Note: This is the last function that should be called after
	 * the printing operation is completed.
	 */
	public static native void PrnClose() throws IOException;

	/**
	 * Initialize printer.
	 * 
	 * <p>
	 * This function initializes the printer device. The characteristics set by
	 * the previous function call will be clear.
	 * </p>
	 * 
	 * <p>
	 * Note: This function must be called before executing any printing
	 * functions which control the printing process such as printing strings,
	 * performing paper feed, etc.
	 * </p>
	 * 
	 * @return PRN_OK -- Printing is OK.
	 *         <p>
	 *         PRN_NOFONTLIB -- No font library for font printing.
	 *         </p>
	 *         <p>
	 *         PRN_HALTED -- Printer is halted action due to some error.
	 *         </p>
	 *         <p>
	 *         PRN_NO_PAPER -- No paper for printing.
	 *         </p>
	 *         <p>
	 *         PRN_TOOHEAT -- Printer is overheated.
	 *         </p>
	 *         <p>
	 *         PRN_BUSY -- Another printing process is started before.
	 *         </p>
	 * 
	 */
	public static native byte PrnInit() throws IOException;

	/**
	 * Select font according to font attributes.
	 * 
	 * <p>
	 * This function looks up a proper font according to the current set of font
	 * attributes.
	 * </p>
	 * 
	 * <p>
	 * Note: The characteristics set by this function will not be valid
	 * simultaneously with the characteristics set by PrnSetFont() function
	 * call.
	 * </p>
	 * 
	 * @param fontAttrID
	 *            one or multiple(logical or) valid font attribute ID return
	 *            hnd if success,error if fail
	 * @param fontAttrValue
	 *            value of each fontAttrID set
	 * 
	 * @return >0 font handle. A negative number indicates fail to select font.
	 */
	public static native int PrnSelectFont(int[] fontAttrID,
			int[] fontAttrValue);

	/**
	 * Specify font by font name.
	 * 
	 * <p>
	 * This function specifies a font by font name. The parameter fontName is a
	 * character string that contains almost the same information contained in a
	 * full LOGFONT structure. If a matching font is found, a handle to this
	 * font is returned in parameter hnd.
	 * </p>
	 * 
	 * <p>
	 * Note: The characteristics set by this function will not be valid
	 * simultaneously with the characteristics set by PrnSelectFont() function
	 * call.
	 * <p>
	 * 
	 * <p>
	 * Screen fonts (FONT_Attr_device property set to 1) are not recognized by
	 * this function.
	 * </p>
	 * 
	 * @param fontName
	 *            24-byte character string of bytes. This buffer contains the
	 *            device independent font name. Font names can be up to 23 bytes
	 *            long and must be <space> terminated. font name: '.' stand for
	 *            any char; 'space' stand for any string
	 * @return A positive number is the font handler. Otherwise,a negative
	 *         indicates fail.
	 */
	public static native int PrnSetFont(byte[] fontName);

	/**
	 * Specify the character spacing and line spacing for printing.
	 * 
	 * @param charSpace
	 *            The number of pixel dots after one character whose range is 0
	 *            to 255.
	 * @param lineSpace
	 *            The number of pixel dots between two lines whose range is 0 to
	 *            255.
	 */
	public static native void PrnSpaceSet(byte charSpace, byte lineSpace);

	/**
	 * Select the built-in fonts by size.
	 * 
	 * @param asciiFontType
	 *            font of single-byte characters
	 * @param extFontType
	 *            font of multi-byte characters
	 */
	public static native void PrnFontSet(byte asciiFontType, byte extFontType);

	/**
	 * This function define a byte string as a LOW RES bitimage logo
	 * 
	 * @param data
	 *            image
	 * @return PRN_OK if success;PRN_HALT if abnormal
	 */

	public static native byte PrnLogo(byte[] data) throws IOException;

	/**
	 * If customer wants to change Cutter settings
	 * 
	 * @param Bitmap
	 *            cutter steting like Hardware or software cutter
	 * @return 0 if Success
	 */

	public static native int PrnSetCutMode(int Bitmap);

	/**
	 * Get Cutter Settings
	 * 
	 * @return 0x01 cutter command is sent 0x00 no cutter command
	 */
	public static native int PrnGetCutMode();

	/**
	 * This function supports shift left or shift right some steps of the
	 * printed contents(include LOGO)
	 * 
	 * @param sn
	 *            n>0 the printed contents will shift right n steps n<0 the
	 *            printed contents will shift left n steps n=0,no shift, take
	 *            effect for the next printing
	 */
	public static native void PrnLeftIndent(short sn);

	/**
	 * otify look character H/W double with
	 * 
	 * @param No
	 *            number of characters
	 * @param WidthTime
	 *            mulriple of normal width(1~255)
	 */
	public static native void PrnDoubleWidth(int No, int WidthTime);

	/**
	 * notify look character H/W double high
	 * 
	 * @param No
	 *            number of characters: 0 - no char efect 1 -number of chars
	 *            1char or more
	 * @param HeightTime
	 *            mulriple of normal width (1~255)
	 */

	public static native void PrnDoubleHeight(int No, int HeightTime);

	/**
	 * This function turns paper for n lines
	 * 
	 * @param n
	 *            paper feed :n>0 feed forward n lines; n<0 back n lines
	 */
	public static native void PrnStep(short n);

	/**
	 * This function sends data from printer out to printer Note: If data packet
	 * have more than 255 bytes, need to call PrnStart() several times
	 * 
	 * @return 1 if successfully transmitted;error value if fail
	 */

	public static native byte PrnStart() throws IOException;

	/**
	 * Set the printing gray level.
	 * 
	 * @param n
	 *            0-darkest 1-.. 8-..1024-lightest,
	 */

	public static native void PrnSetGray(int n);

	/**
	 * This function returns current status of printer device.
	 * 
	 * @return PRN_OK -- Printing is OK; PRN_NOFONTLIB -- No font library for
	 *         font printing; PRN_HALTED -- Printer is halted action due to some
	 *         error; PRN_NO_PAPER -- No paper for printing; PRN_TOOHEAT --
	 *         Printer is overheated; PRN_BUSY -- Another printing process is
	 *         started before
	 * 
	 */
	public static native byte PrnStatus();

	/*
	 * Set attribute: attr = 0, set curent font as reverse attr = 1, set current
	 * font as not reverse'
	 */
	public static native void PrnAttrSet(int attr);

	/**
	 * Cutter printer execute Cutter action
	 * 
	 * @param No
	 *            feeds a lines of paper before cutting
	 * @return 1 if successfully transmitted;error value if fail
	 */

	public static native int PrnStartCut(int No);

	/**
	 * get printer temperature
	 * 
	 * @return temperature
	 */
	public static native int PrnGetTemperature();

	/**
	 * Native call with no Java-side argument checks. The result is passed through unchanged.
	 */
	public static native int PrnGetDotLine();

	/** Printer operation : cutter with paper only operation */
	public static native int PrnCutPaper(int nCode);

	/** Get GB2312 character font dot array */
	private static native int PrnGetGBFontDot(int index, byte[] str,
			byte[] hnd);

	/** Print string. */
	private static native byte PrnStrGB(byte[] str);

	/**
	 * Print String
	 * 
	 * @param str
	 *            single-byte string to print (a '\0' is appended to the end).
	 * @param code
	 *            code format of the string
	 * @throws UnsupportedEncodingException
	 */
	public static byte PrnStr(String str, String code)
			throws UnsupportedEncodingException {
		// The native side reads a zero-terminated byte string, so a zero is appended before
		// encoding. A null str is concatenated as the text "null" rather than throwing. A '\0'
		// already inside str ends the printed text early.
		str = str + "\0";
		// code must be a charset name Java recognizes, otherwise UnsupportedEncodingException is
		// thrown and nothing reaches the printer. With a multi-byte encoding such as UTF-16, the
		// terminator encodes to more than one byte.
		return PrnStrGB(str.getBytes(code));
	}

	/**
	 * Print String (GB2312)
	 * 
	 * @param str
	 *            single-byte string to print (a '\0' is appended to the end).
	 * @throws UnsupportedEncodingException
	 */
	public static byte PrnStr(String str) throws UnsupportedEncodingException {
		// This is the same as PrnStr(str, "GB2312"). GB2312 encodes '\0' as a single zero byte.
		return PrnStrGB((str+"\0").getBytes("GB2312"));
	}
	
	/**
	 * Get GB2312 character font dot array
	 * 
	 * @param index
	 * @param str
	 * @param dot
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static int PrnGetFontDot(int index, String str, byte[] dot)
			throws UnsupportedEncodingException {
		// The terminator is added for the native side, as in PrnStr. The caller owns dot and must
		// size it for the result, since the native call writes into it.
		str = str + "\0";
		// Charset names are case-insensitive, so "gb2312" selects the same encoding as "GB2312".
		return PrnGetGBFontDot(index, str.getBytes("gb2312"), dot);
	}

	/**
	 * Native passthrough. The meaning of the return value is set by the library.
	 */
	public static native int CashDrawerOpen();

	public static native int CashDrawerStatus();
}
