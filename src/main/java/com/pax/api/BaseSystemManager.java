package com.pax.api;

import android.os.SystemClock;
import android.util.Log;

import com.pax.api.model.BASE_INFO;
import com.pax.api.model.DEVICE_INFO;
import com.pax.api.model.ST_FONT;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pax.util.DevUtils;
import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * BaseSystem Management
 */

public class BaseSystemManager {
	private static final String TAG = "BaseSystemManager";

	/**
	 * Single instance per process. finalize clears it, so the next getInstance call builds a new
	 * instance and fetches the RPC client again.
	 */
	private static BaseSystemManager uniqueInstance = null;
	/**
	 * Every native call below holds this client's mLock, so calls through any holder of the same
	 * lock run one at a time.
	 */
	private RpcClient mRpcClient = null;

	/**
	 * Get BaseSystem instance
	 * @return the singleton instance
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public static synchronized BaseSystemManager getInstance() throws BaseSystemException {
		// If the constructor throws, uniqueInstance stays null and the next call tries again.
		if (null == uniqueInstance) {
			uniqueInstance = new BaseSystemManager();
		}
		return uniqueInstance;
	}

	/**
	 * BaseSystemManager constructor
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	private BaseSystemManager() throws BaseSystemException {
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			// A client that cannot be obtained is reported as code 99.
			throw new BaseSystemException((byte) 99);
		}
		// Registration happens only after the client is obtained. finalize undoes it by passing
		// false.
		RpcClient.synManagersStatus(this, true);
	}

	/**
	 * Get version
	 * @return current version
	 * */
	public String getVersion() {
		return "V1.04";
	}

	/**
	 * Delay ms.
	 * @param ms The delay in ms
	 * */
	public void delayMs(int ms) {
		// SystemClock.sleep does not throw InterruptedException, so the full delay passes even if
		// the thread is interrupted.
		SystemClock.sleep(ms);
	}

	/**
	 * Ring the speaker buzzer.
	 * @throws BaseSystemException : see also {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public void beep() throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.Beep();
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				// Throughout this class an UnsatisfiedLinkError from a native call becomes code
				// 100. readTUSN is the one exception.
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Make "beef" sound with width milliseconds.
	 * 
	 * @param mode
	 *            beep mode
	 * @param delay
	 *            delay milliseconds
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public void beef(byte mode, int delay) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.Beef(mode, delay);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Using the beep to make the beef sound
	 * 
	 * @param mode
	 *            beep mode
	 * @param delay
	 *            delay milliseconds
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public void beepF(byte mode, int delay) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.BeepF(mode, delay);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Convert Bcd to String.
	 * @param bcd bcd
	 * @return 
	 * 		The format of transform results: If bcd = (byte)0x09 and (byte)0x67, then the converted string: "0967"
	 * */
	private String bcd2Str(byte[] bcd) {
		StringBuffer buffer = new StringBuffer(bcd.length * 2);

		for (int i = 0; i < bcd.length; i++) {
			// StringBuffer.append(byte) writes the nibble as a decimal number. Each byte gives two
			// characters only while both nibbles are 0-9; a nibble of 0x0A-0x0F adds two digits.
			buffer.append((byte) (((bcd[i] & 0xf0) >>> 4)));
			buffer.append((byte) (bcd[i] & 0x0f));
		}
		return buffer.toString();
	}

	/**
	 * Set system time.
	 * @param time
	 *            String format, length of 12 characters, the format is: yymmddhhmmss
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public void setTime(String time) throws BaseSystemException {
		if (time == null) {
			throw new BaseSystemException((byte) 98);
		}
		synchronized (mRpcClient.mLock) {
			byte rev = 0x00;
			try {
				// This counts bytes in the platform charset, not characters. Only 12 ASCII digits
				// pass here and in the digit check below.
				if (time.getBytes().length != 12) {
					throw new BaseSystemException((byte) 7);
				}
				byte[] times = time.getBytes();
				int[] temp = new int[2];
				byte[] databcd = new byte[times.length];
				// Packs each pair of ASCII digits into one BCD byte, so 12 digits fill
				// databcd[0..5]. The remaining six bytes stay zero.
				for (int i = 0; i < times.length / 2; i++) {
					temp[0] = times[2 * i];
					temp[1] = times[2 * i + 1];
					if (temp[0] < '0' | temp[0] > '9' | temp[1] < '0'
							| temp[1] > '9') {
						// The code is the 1-based index of the failing digit pair: 1 for yy
						// through 6 for ss.
						throw new BaseSystemException((byte) (i + 1));
					}
					temp[0] -= 0x30;
					temp[1] -= 0x30;
					// For example, "240131235959" packs to 0x24 0x01 0x31 0x23 0x59 0x59.
					databcd[i] = (byte) ((temp[0] << 4) | (temp[1] & 0x0f));
				}
				// Any non-zero result from the native call is rethrown below as an exception
				// carrying that code.
				rev = OsPaxApi.SetTime(databcd);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}

			if (rev != 0) {
				throw new BaseSystemException(rev);
			}
		}
	}

	/**
	 * Get the current system time and date.
	 * @return Time and date, format: yyyymmddhhmmss
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public String getTime() throws BaseSystemException {
		StringBuffer buffer = new StringBuffer();
		byte[] times = new byte[7];
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.GetTime(times);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
			// Seven BCD bytes decode to 14 digits; the last two are the weekday, which the
			// yyyymmddhhmmss result leaves out.
			String date = bcd2Str(times);
			// two-digit years 00-49 belong to the 2000s, the rest to the 1900s
			buffer.append(Integer.parseInt(date.substring(0, 2)) >=0 && Integer.parseInt(date.substring(0, 2)) <=49 ? "20" : "19");
			buffer.append(date.substring(0, 12));
		}
		return buffer.toString();
	}

	/**
	 * Start TIMER.
	 * @param timerId
	 *            timer identifier
	 * @param delay
	 *            milliseconds
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 */
	public void timerSet(byte timerId, int delay) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.TimerSet(timerId, delay);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Check whether a TIMER is expired or not.
	 * @param timerId
	 *            timer identifier
	 * @return timer status
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public int timerCheck(byte timerId) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				return OsPaxApi.TimerCheck(timerId);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Get available timer number.
	 * @return available timer number
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public int getTimerCount() throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				return OsPaxApi.GetTimerCount();
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Read serial No of terminal.
	 * @return Serial No of terminal
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public String readSN() throws BaseSystemException {
		byte[] buffer = new byte[32];
		String result = "";
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.ReadSN(buffer);

			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}

			// A leading zero byte means nothing was read, and the result is "". trim also strips
			// the trailing NUL padding because NUL is below ' '.
			if (buffer[0] != 0x00) {
				result = new String(buffer).trim();
			}
		}
		return result;
	}

	/**
	 * Read compile serial No of terminal.
	 * @return String Compile Serial No of terminal
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public String readCSN() throws BaseSystemException {
		byte[] buffer = new byte[129];
		String result = "";
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.ReadCSN(buffer);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}

			if (buffer[0] != 0x00) {
				result = new String(buffer).trim();
			}
		}
		return result;
	}

	/**
	 * Read TUSN.
	 * @return A string present TUSN, empty if not supported
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public String readTUSN() throws BaseSystemException {
		byte[] tusn = new byte[129];
		String result = "";
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.ReadTUSN(tusn);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				// Unlike the other calls, a missing native library here gives an empty string
				// rather than code 100.
				return result;
			}

			if (tusn[0] != 0x00) {
				result = new String(tusn).trim();
			}
		}
		return result;
	}

	/**
	 * write compile serial No of terminal.
	 * @param sn
	 *            compile serial No
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 */
	public void writeCSN(String sn) throws BaseSystemException {
		// The 1..128 limit plus the appended NUL fits the 129-byte buffer that readCSN reads into.
		if (sn == null || sn.length() == 0 || sn.length() > 128) {
			throw new BaseSystemException((byte) 98);
		}
		// The native side receives a NUL-terminated string.
		sn = sn + '\0';
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.WriteCSN(sn.getBytes());
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Get serial number
	 * @return String SN
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public String exReadSN() throws BaseSystemException {
		byte[] buffer = new byte[32];
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.EXReadSN(buffer);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
			// There is no leading-byte check here. An all-NUL buffer trims to "".
			return new String(buffer).trim();
		}
	}

	/**
	 * Read version information
	 * 
	 * @return version information
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public byte[] readVerInfo() throws BaseSystemException {
		byte[] buffer = new byte[10];
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.ReadVerInfo(buffer);

			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
		}
		return buffer;
	}

	/**
	 * Get terminal information.
	 * 
	 * @return terminal information, cut to the length reported by the system
	 * @throws BaseSystemException
	 *             : see {@link BaseSystemException}
	 */
	public byte[] getTermInfo() throws BaseSystemException {
		byte[] buffer = new byte[30];
		int length = 30;
		synchronized (mRpcClient.mLock) {
			try {
				length = OsPaxApi.GetTermInfo(buffer);

			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
			byte[] tempBuffer = new byte[length];
			// The copy has exactly the length the native call reported.
			System.arraycopy(buffer, 0, tempBuffer, 0, length);
			return tempBuffer;
		}
	}

	/**
	 * Get extended terminal information.
	 * @return extended terminal information, cut to the length reported by the system
	 * @throws BaseSystemException
	 *             : see {@link BaseSystemException}
	 */
	public byte[] getTermInfoExt() throws BaseSystemException {
		byte[] buffer = new byte[8192];
		// The capacity is passed along so the native side knows its limit. It reports -1 if that
		// limit is too small.
		int bufferMaxNum = buffer.length;
		int realLength = 0;
		synchronized (mRpcClient.mLock) {
			try {
				realLength = OsPaxApi.GetTermInfoExt(buffer, bufferMaxNum);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
			// Codes -1..-4 become exceptions. Any other value is taken as the number of bytes
			// written.
			if (realLength == -1) {
				throw new BaseSystemException((byte) realLength, "The length of output buffer (InfoOut) is not enough.");

			} else if (realLength == -2) {
				throw new BaseSystemException((byte) realLength, "The pointer of output buffer (InfoOut) is NULL.");

			} else if (realLength == -3) {
				throw new BaseSystemException((byte) realLength, "Error when getting the font library of base.");

			} else if (realLength == -4) {
				throw new BaseSystemException((byte) realLength, "Other errors.");

			} else {
				byte[] temp = new byte[realLength];
				System.arraycopy(buffer, 0, temp, 0, realLength);
				return temp;
			}
		}
	}

	/**
	 * Generate a random number sequence
	 * 
	 * @return random bytes, or null if len is not in 1..65536
	 */
	public byte[] pciGetRandom(int len) throws BaseSystemException {
		byte[] buffer = null;
		// Lengths outside 1..65536 (64 * 1024) return null without throwing.
		if (len <= 0 || len > 64 * 1024) {
			return buffer;
		}

		buffer = new byte[len];
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.PciGetRandom(buffer);
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
			return buffer;
		}
	}

	/**
	 * Get environment variables
	 * @param paramName String format parameter names
	 * @param charset
	 *           encoding format, if null the platform default is used
	 * @return String format
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public String getEnv(String paramName, String charset) throws BaseSystemException {
		if (paramName == null || paramName.length() == 0) {
			throw new BaseSystemException((byte) 98);
		}
		byte[] paramNameBuffer;
		if (charset != null && charset.length() != 0) {
			try {
				// The name is NUL-terminated and encoded in the caller's charset. An unknown
				// charset gives code 97.
				paramNameBuffer = (paramName + '\0').getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new BaseSystemException((byte) 97);
			}
		} else {
			paramNameBuffer = (paramName + '\0').getBytes();
		}


        // The value is read into a fixed 120-byte buffer. Trailing NUL padding is trimmed below.
        byte[] buffer=new byte[120];
		synchronized (mRpcClient.mLock) {
			byte responseCode;

			try {
				responseCode = OsPaxApi.GetEnv(paramNameBuffer, buffer);
				Log.d(TAG, "getEnv.responseCode:" + responseCode);
				// This BaseSystemException is not an IOException, so it passes the catch blocks
				// below unchanged.
				if (responseCode == 1) {
					throw new BaseSystemException(responseCode, "Doesn't find the parameter name.");
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}

			String envString;
			if (charset != null && charset.length() != 0) {
				try {
					envString = new String(buffer, charset).trim();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					throw new BaseSystemException((byte) 97);
				}
			} else {
				envString = new String(buffer).trim();
			}
			return envString;
		}
	}

	/**
	 * Setting environment variables
	 * @param paramName String format parameter name
	 * @param paramValue String format parameter values
	 * @param charset encoding format, if null the platform default is used
	 * @throws BaseSystemException
	 *            : see {@link BaseSystemException}
	 */
	public void putEnv(String paramName, String paramValue, String charset) throws BaseSystemException {
		if (paramName == null || paramName.length() == 0) {
			throw new BaseSystemException((byte) 98);
		}
		byte[] paramNameBuffer;
		if (charset != null && charset.length() != 0) {
			try {
				paramNameBuffer = (paramName + '\0').getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new BaseSystemException((byte) 97);
			}
		} else {
			paramNameBuffer = (paramName + '\0').getBytes();
		}

		// The value may be empty but not null. Both buffers are encoded before the lock is taken.
		if (paramValue == null) {
			throw new BaseSystemException((byte) 98);
		}
		byte[] paramValueBuffer;
		if (charset != null && charset.length() != 0) {
			try {
				paramValueBuffer = (paramValue + '\0').getBytes(charset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				throw new BaseSystemException((byte) 97);
			}
		} else {
			paramValueBuffer = (paramValue + '\0').getBytes();
		}

		synchronized (mRpcClient.mLock) {
			byte responseCode;
			try {
				responseCode = OsPaxApi.PutEnv(paramNameBuffer, paramValueBuffer);
				Log.d(TAG, "putEnv.responseCode:" + responseCode);
				// Codes 1 and 2 get their own messages. Any other code returns normally.
				if (responseCode == 1) {
					throw new BaseSystemException(responseCode, "Invalid parameter");
				} else if (responseCode == 2) {
					throw new BaseSystemException(responseCode, "Not enough space");
				}

			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);
			}
		}
	}

	/**
	 * Read font library.
	 * 
	 * @param bFontID
	 *            font identifier
	 * @param len
	 *            length of reading profile, must be > 0
	 * @return byte[] font library data
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public byte[] readFontLib(int bFontID, int len) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			// len is checked inside the lock. A non-positive length gives code 99.
			if (len <= 0) {
				throw new BaseSystemException((byte) 99);
			}
			byte[] bData = new byte[len];
			try {
				int result = OsPaxApi.ReadFontLib(bFontID, bData, len);
				// Any non-zero native result, narrowed to a byte, aborts the read.
				if (result != 0) {
					throw new BaseSystemException((byte) result, "Read aborted");
				}
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
			return bData;
		}
	}

	private static List<String> getFileList(String strPath) {
		List<String> fileList = new ArrayList<String>();
		File dir = new File(strPath);
		// listFiles returns null for a missing or unreadable directory, which gives an empty list.
		File[] files = dir.listFiles();
		if (files == null) {
			return fileList;
		}
		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			if (files[i].isDirectory()) {
				fileList.addAll(getFileList(files[i].getAbsolutePath()));
			} else if (fileName.endsWith(".ttf") || fileName.endsWith(".ttc")) {
				// Only the bare file name is stored, not its path.
				fileList.add(fileName);
			}
		}
		return fileList;
	}

	/**
	 * Font library enumeration, inquiry system font library.
	 * 
	 * @param nMax
	 *            The maximum number of font enumeration
	 * @return NULL, as long as there is no font lib could be found
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	@SuppressWarnings("all")
	public ST_FONT[] enumFont(int nMax) throws BaseSystemException {
		if (nMax <= 0) {
			throw new BaseSystemException((byte) -1, "Invalid parameter");
		}

		synchronized (mRpcClient.mLock) {
			try {
				// Each font entry occupies 20 bytes, so room is made for nMax entries.
				byte[] strBuffer = new byte[nMax * 20];
				int result = OsPaxApi.EnumFont(strBuffer, nMax);
				if (result < 0) {
					throw new BaseSystemException((byte) result, "EnumFont Ret is:" + result);
				} else if (result == 0) {
					return null;
				} else {
					byte[] temp = new byte[20];
					ST_FONT[] fontArray = new ST_FONT[result];
					for (int i = 0; i < result; i++) {
						fontArray[i] = new ST_FONT();
					}

					for (int i = 0; i < result; i++) {
						// Entry i is copied from bytes i*20 .. i*20+19 before it is parsed.
						System.arraycopy(strBuffer, i * 20, temp, 0, 20);
						fontArray[i].serialFromBuffer(temp);
					}
					return fontArray;
				}
			} catch (IOException ex1) {
				Log.e(TAG, ex1.getMessage());
				// Only a "not supported" IOException falls back to the files on disk. Any other
				// IOException is rethrown.
				if (BaseException.isNoSupportMessage(ex1.getMessage())) {
					// fall back to the font files on disk
					List<ST_FONT> fontList = new ArrayList<ST_FONT>();
					List<String> fileList = getFileList("/data/resource/font/");

					for (String fileName : fileList) {
						ST_FONT font = new ST_FONT();
						// Fonts found on disk have only their name set.
						font.name = fileName;
						fontList.add(font);
					}

					if (fontList.size() > 0) {
						return fontList.subList(0, Math.min(nMax, fontList.size())).toArray(new ST_FONT[0]);
					}
					return null;
				}
				throw new BaseSystemException(ex1.getMessage());
			} catch (UnsatisfiedLinkError ex2) {
				throw new BaseSystemException((byte) 100);

			}
		}
	}

	/**
	 * This API retrieves the matrix dots of a character or a HZ.
	 * @param content
	 *            input string
	 * @param matrixmode
	 *            matrix mode
	 * @param charset
	 *            encoding such as GBK,UTF-8
	 * @return character dot data
	 *            
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * */
	public byte[] getMatrixDot(String content, byte matrixmode, String charset) throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			int result;
			byte[] dotBuffer;
			try {
				dotBuffer = new byte[64];
				byte[] ret = new byte[2];
				OsPaxApi.s_GetMatrixDot(content.getBytes(charset), dotBuffer, ret, matrixmode);
				// The length is ret[1]*256 + ret[0]; for example, ret = {32, 0} gives 32 bytes. It
				// must not exceed the 64-byte dotBuffer.
				result = Math.abs(ret[1]) * 256 + Math.abs(ret[0]);
				byte[] temp = new byte[result];
				System.arraycopy(dotBuffer, 0, temp, 0, result);
				return temp;
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
		}
	}

	/**
	 * Open the drawer.
	 * @throws BaseSystemException : see {@link BaseSystemException}
	 * @see  {@link BaseSystemException}
	 */
	public void cashBoxPopup() throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				OsPaxApi.CashBoxPopup();
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
		}
	}

	/**
	 * Get device information
	 * 
	 * @return return DEVICE_INFO object
	 */
	public DEVICE_INFO getDeviceInfo() {
		return DevUtils.getDeviceInfo();
	}

	/**
	 * Get Base information
	 * 
	 * @return return BASE_INFO object
	 * @throws BaseSystemException
	 */
	public BASE_INFO getBaseInfo() throws BaseSystemException {
		synchronized (mRpcClient.mLock) {
			try {
				return OsPaxApi.getPaxBaseInfo();
			} catch (IOException e) {
				Log.e(TAG, String.valueOf(e.getMessage()));
				throw new BaseSystemException(e.getMessage());
			} catch (UnsatisfiedLinkError e) {
				throw new BaseSystemException((byte) 100);

			}
		}
	}

	@Override
	public void finalize() throws BaseSystemException {
		try {
			// Nulling mRpcClient below makes repeated calls do nothing.
			if (mRpcClient != null) {
				System.out.println("BaseSystemManager finalize()");
				// The order is: deregister this manager, release the client, then drop the
				// singleton so getInstance rebuilds both.
				RpcClient.synManagersStatus(this, false);
				mRpcClient.finalize();
				mRpcClient = null;
				uniqueInstance = null;
				super.finalize();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			throw new BaseSystemException((byte) 99);
		}
	}
}
