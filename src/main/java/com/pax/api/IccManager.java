package com.pax.api;

import android.util.Log;

import com.pax.api.model.APDU_RESP;
import com.pax.api.model.APDU_SEND;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * The IccManager class provides smart card(IC card) control functions.
 */
public class IccManager {
	
	private static final String TAG = "IccManager";
	private RpcClient mRpcClient;
	
	/**
	 * Created on the first getInstance call and reused until finalize clears it, so a new instance
	 * is built only after finalize.
	 */
	private static IccManager uniqueInstance = null;
	/**
	 * A failure to reach the RpcClient becomes code 99. The manager registers with RpcClient here
	 * and unregisters in finalize.
	 */
	private IccManager() throws IccException {
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new IccException((byte) 99);
		}
		RpcClient.synManagersStatus(this, true);
	}
	public static synchronized IccManager getInstance() throws IccException {
		if (null == uniqueInstance) {
			uniqueInstance = new IccManager();
		}
		return uniqueInstance;
	}
	
	/**
	 * It opens a logical channel to communicate with contact slot.<br>
	 * This function will activate the indicated slot and return the resetting messages from the slot.
	 * @param   slot the index of the contact or contactless slot.
	 * @return the resetting messages in byte array.
	 * @throws IccException if I/O error occurs, the slot number invalid, or no IC card or card no response while doing the IC reset.
	 */
	public byte[] iccInit(byte slot) throws IccException {
		//the first byte holds the length of the reset data that follows it.
		byte[] ResponseBuffer = new byte[33];
		try {
			// Every device call holds mRpcClient.mLock, so calls that share this lock never run at
			// the same time.
			synchronized (mRpcClient.mLock) {
				byte responseCode = (byte) OsPaxApi.IccInit(slot, ResponseBuffer);
				if (responseCode == 0) {
					// The first byte counts the reset bytes after it. For example, 0x0C at index 0
					// makes the method return bytes 1 to 12.
					int dataLength = ResponseBuffer[0];
					byte[] realResponseBuffer = new byte[dataLength];
					System.arraycopy(ResponseBuffer, 1, realResponseBuffer, 0, dataLength);
					return realResponseBuffer;
				} else {
					throw new IccException(responseCode);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			// The I/O message is turned into an IccException by getIccException rather than passed
			// through as plain text.
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			// A missing native method is reported as code 100, the code the other managers treat
			// as "Not Support for this device".
			throw new IccException((byte) 100);
		}
	}
	
	/**
	 * It closes the logical channel to communicate with contact slot.
	 * @param   slot the index of the contact or contactless slot.
	 * @throws IccException if I/O error occurs or not support for this device.
	 */
	public void iccClose(byte slot) throws IccException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.IccClose(slot);
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new IccException((byte) 100);
		}
	}
	
	/**
	 * Sends the light command for the given slot.
	 * @param   slot the index of the contact or contactless slot.
	 * @throws IccException if I/O error occurs or not support for this device.
	 */
	public void iccLight(byte slot) throws IccException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.IccLight(slot);
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new IccException((byte) 100);
		}
	}
	
	/**
	 * Sets the auto response mode of the given slot.
	 * @param   slot the index of the contact or contactless slot.
	 * @param   respCode the auto response setting passed to the device.
	 * @throws IccException if I/O error occurs or not support for this device.
	 */
	public void iccAutoResp(byte slot, byte respCode) throws IccException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.IccAutoResp(slot, respCode);
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new IccException((byte) 100);
		}
	}
	
	/**
	 * This function allows application to exchange data in APDU format with the IC card.
	 * @param   slot the index of the contact or contactless slot.
	 * @param   apduSend the calling parameter is a APDU_SEND type Obejct.
	 * @return ApduResponse command response Object. If the API executes successfully,
	 * application can get card response data from ApduResponse Object correctly.
	 * @throws IccException if I/O error occurs, the apduSend object is null or slot number invalid, 
	 * or no IC card or card no response while sending the command.
	 */
	public APDU_RESP iccIsoCommand(byte slot, APDU_SEND apduSend) throws IccException {
		APDU_RESP apduResponse = new APDU_RESP();
		// Checked before serialToBuffer is called, so a null argument gives code 98 and never
		// reaches the device.
		if (apduSend == null) 
			throw new IccException((byte) 98, "APDU_SEND cannot be null.");
		
		byte sendBuffer[] = apduSend.serialToBuffer();
		// The response buffer takes its layout from a fresh APDU_RESP. It is parsed back only when
		// the device returns 0.
		byte respBuffer[] = apduResponse.serialToBuffer();
		try {
			synchronized (mRpcClient.mLock) {
				byte responseCode = (byte) OsPaxApi.IccIsoCommand(slot, sendBuffer, respBuffer);
				if (responseCode == 0) {
					apduResponse.serialFromBuffer(respBuffer);
					return apduResponse;
				} else {
					throw new IccException(responseCode);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new IccException((byte) 100);
		}
	}
	
	/**
	 * To detect whether the card is insert properly or not.
	 * @param   slot the index of the contact or contactless slot.<br>
	 * @return boolean type, if the smard card is insert properly, the return value is true, otherwise false.
	 * @throws IccException if I/O error occurs, the slot number invalid, or no IC card or card no response while detecting card.
	 */
	public boolean iccDetect(byte slot) throws IccException {
		try {
			synchronized (mRpcClient.mLock) {
				byte responseCode = (byte) OsPaxApi.IccDetect(slot);
				if (responseCode == 0) {
					return true;
				} else if (responseCode == -1) {
					return false;
				} else {
					throw new IccException(responseCode);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw IccException.getIccException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new IccException((byte) 100);
		}
	}
	
	@Override
	public void finalize() throws IccException {
		try { 
			if (null != mRpcClient) {
				System.out.println("IccManager finalize()");
				RpcClient.synManagersStatus(this, false);
				
				mRpcClient.finalize();
				mRpcClient = null; 
				uniqueInstance = null; 
				super.finalize(); 
			}
		} catch (Throwable e) { 
			e.printStackTrace(); 
			throw new IccException((byte) 99);
		} 
	}
}
