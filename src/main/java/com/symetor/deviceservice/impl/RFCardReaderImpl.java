/*
 * Bridges a remote card-reader interface onto the device's contactless reader. waitCard starts an
 * asynchronous search whose callbacks record a driver name from the card type and pass the result
 * to the client's listener. activate opens the card with a named driver and, on success, creates
 * either a Mifare or a CPU driver object. Later calls branch on driverName: APDU exchange needs a
 * non-Mifare name and a CPU driver, while block and value operations need an S50/S70 name and a
 * Mifare driver. Reader failures come back as the reader's codes, and caught request exceptions
 * mostly become ERROR_REQUEST_EXCEPTION.
 */
package com.symetor.deviceservice.impl;

import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.rfreader.IRFCardReader;
import com.symetor.deviceservice.aidl.rfreader.OnPassListener;
import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.device.factory.CardDriverFactory;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

public class RFCardReaderImpl extends IRFCardReader.Stub {
	private static final String TAG = "RFCardReaderImpl";

	private static final String DEVICE_NAME = "USERCARD";

	private static final int ERROR_NONE = 0;

	/**
	 * This class's own codes start at 0xFF00 (65280), above the reader codes handled in
	 * getErrorDescription (162 to 179).
	 */
	private static final int ERROR_METHOD_NOT_SUPPORT = 65280;
	private static final int ERROR_SERVICE_INTERNAL = 65281;
	private static final int ERROR_REQUEST_EXCEPTION = 65282;

	private RFCardReader cardReader;

	private MifareDriver mifareDriver;
	private RFCpuCardDriver cpuDriver;

	/**
	 * Set from the card type on each successful search; every later call chooses the Mifare or CPU
	 * path from it, and it starts as the CPU path before any search.
	 */
	private String driverName = "CPU";

	public RFCardReaderImpl() {
		cardReader = RFCardReader.getInstance();
	}

	@Override
	public void waitCard(final OnPassListener listener) {
		try {
			// searchCard returns at once; results arrive through these callbacks, which may run
			// after waitCard has returned.
			cardReader.searchCard(new RFCardReader.OnSearchListener() {
				@Override
				public void onCardPass(int cardType) {
					// The name is recorded before the client is told of the card, so a call the
					// client makes in response already sees the right card kind.
					setDriverName(cardType);
					notifySearchResult(listener, cardType);
				}

				@Override
				public void onFail(int errCode) {
					notifySearchFail(listener, errCode);
				}

				@Override
				public void onCrash() {
					// A crash of the reader service carries no code, so it is reported as
					// ERROR_SERVICE_INTERNAL.
					notifySearchFail(listener, ERROR_SERVICE_INTERNAL);
				}
			});
		} catch (RequestException e) {
			e.printStackTrace();
			// The exception is caught here, so the client learns of the failure only through
			// onFail.
			notifySearchFail(listener, ERROR_REQUEST_EXCEPTION);
		}
	}

	@Override
	public void stopWait() {
		try {
			cardReader.stopSearch();
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isExist() {
		boolean isExist = false;
		try {
			isExist = cardReader.exists();
			Log.d(TAG, "/// isExist | exist = " + isExist);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return isExist;
	}

	@Override
	public int activate(String driver, byte[] uid) {
		// Stays -1 only if activate throws; otherwise it holds the reader's own result code.
		int result = -1;
		BytesBuffer buffer = new BytesBuffer();

		try {
			result = cardReader.activate(driver, buffer);
			if (result == ERROR_NONE) {
				// The driver object is created only on success, so a failed activate leaves any
				// earlier driver in place.
				setDriver(driver);
				if (buffer.getData() != null && uid != null) {
					// Copies as many UID bytes as both arrays hold: a 4-byte UID into a 10-byte
					// array fills bytes 0 to 3 and leaves the rest untouched, while a 7-byte UID
					// into a 4-byte array keeps only the first 4.
					int len = Math.min(buffer.getData().length, uid.length);
					System.arraycopy(buffer.getData(), 0, uid, 0, len);
				}
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void halt() {
		try {
			// The driver to halt is chosen by driverName from the last search, not by the name
			// passed to activate; clearing the field makes later operations of that kind report
			// not-supported until the next activate.
			if (isMifareDriver(driverName)) {
				if (mifareDriver != null) {
					mifareDriver.halt();
					mifareDriver = null;
				}
			} else {
				if (cpuDriver != null) {
					cpuDriver.halt();
					cpuDriver = null;
				}
			}
		} catch (RequestException e) {
			e.printStackTrace();
		}
	}

	@Override
	public byte[] exchangeApdu(byte[] apdu) {
		byte[] respApdu = null;

		// Returns null for a Mifare card, no active CPU driver, a non-zero result, or an exception.
		if (!isMifareDriver(driverName) && cpuDriver != null) {
			BytesBuffer buffer = new BytesBuffer();
			try {
				int result = cpuDriver.exchangeApdu(apdu, buffer);
				if (result == ERROR_NONE) {
					respApdu = buffer.getData();
				}
			} catch (RequestException e) {
				e.printStackTrace();
			}
		}
		return respApdu;
	}

	@Override
	public int authBlock(int block, int keyType, byte[] key) {
		int result;
		// Both conditions matter: the last search must have found an S50 or S70 card, and activate
		// must have created the Mifare driver; if either is missing, ERROR_METHOD_NOT_SUPPORT is
		// returned without touching the card.
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				result = mifareDriver.authBlock(block, keyType, key);
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	@Override
	public int authSector(int sector, int keyType, byte[] key) {
		int result;
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				result = mifareDriver.authSector(sector, keyType, key);
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	@Override
	public int readBlock(int block, byte[] blockData) {
		int result;
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				BytesBuffer buffer = new BytesBuffer();
				result = mifareDriver.readBlock(block, buffer);
				// Copies only on success, trimmed to the shorter array as in activate; on failure
				// blockData is left as the caller passed it.
				if (result == ERROR_NONE && buffer.getData() != null && blockData != null) {
					int len = Math.min(buffer.getData().length, blockData.length);
					System.arraycopy(buffer.getData(), 0, blockData, 0, len);
				}
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	@Override
	public int writeBlock(int block, byte[] blockData) {
		int result;
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				result = mifareDriver.writeBlock(block, blockData);
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	@Override
	public int increaseValue(int block, int value) {
		int result;
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				// transferRAM runs only after a successful increase, so a zero return means both
				// steps succeeded, and a non-zero one is the code of whichever step failed.
				result = mifareDriver.increase(block, value);
				if (result == ERROR_NONE) {
					result = mifareDriver.transferRAM(block);
				}
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	@Override
	public int decreaseValue(int block, int value) {
		int result;
		if (!isMifareDriver(driverName) || mifareDriver == null) {
			result = ERROR_METHOD_NOT_SUPPORT;
		} else {
			try {
				// Same two-step pattern as increaseValue, with decrease as the first step.
				result = mifareDriver.decrease(block, value);
				if (result == ERROR_NONE) {
					result = mifareDriver.transferRAM(block);
				}
			} catch (RequestException e) {
				e.printStackTrace();
				result = ERROR_REQUEST_EXCEPTION;
			}
		}
		return result;
	}

	private void notifySearchResult(OnPassListener listener, int cardType) {
		if (listener != null) {
			try {
				listener.onCardPass(cardType);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifySearchFail(OnPassListener listener, int error) {
		if (listener != null) {
			try {
				listener.onFail(error, getErrorDescription(error));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Codes 0 and 1 select the two Mifare names, 5 selects CPU and any other code PRO, which
	 * counts as non-Mifare; for example, type 3 gives "PRO" and routes calls to the APDU path.
	 */
	private void setDriverName(int cardType) {
		switch (cardType) {
		case 0:
			driverName = "S50";
			break;
		case 1:
			driverName = "S70";
			break;
		case 5:
			driverName = "CPU";
			break;
		default:
			driverName = "PRO";
			break;
		}
	}

	private void setDriver(String driName) {
		// A null driver from the factory leaves both driver fields unchanged.
		RFDriver rfDriver = CardDriverFactory.getInstance().createRFCardDriver(DEVICE_NAME, driName);
		if (rfDriver != null) {
			if (isMifareDriver(driName)) {
				mifareDriver = (MifareDriver)rfDriver;
			} else {
				cpuDriver = (RFCpuCardDriver)rfDriver;
			}
		}
	}

	private boolean isMifareDriver(String driName) {
		// The comparison ignores case, so "s50" and "S50" both count as Mifare.
		return driName.equalsIgnoreCase("S50") || driName.equalsIgnoreCase("S70");
	}

	private String getErrorDescription(int error) {
		// Codes that are not listed keep this generic text with the number; for example, 200 gives
		// "unknown error [200]".
		String described = "unknown error [" + error + "]";
		switch (error) {
		case 164:
			described = "感应区内多卡存在";
			break;
		case 179:
			described = "Pro卡或者TypeB卡未激活";
			break;
		case 162:
			described = "通讯错误";
			break;
		case 163:
			described = "卡片返回数据不符合规范要求";
			break;
		case 167:
			described = "超时无响应";
			break;
		case ERROR_SERVICE_INTERNAL:
			described = "主控服务异常";
			break;
		case ERROR_REQUEST_EXCEPTION:
			described = "请求异常";
			break;
		}
		return described;
	}
}
