package com.pax.api;

import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * The MagManager class provides the magnetic stripe card processing functions.
 * Card information will store in each track respectively.
 */
public class MagManager {
	
	private static final String TAG = "MagManager";
	private static MagManager uniqueInstance = null;
	private RpcClient mRpcClient;
	
	private MagManager() throws MagException {
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new MagException((byte) 99);
		}
		RpcClient.synManagersStatus(this, true);
	}
	public static synchronized MagManager getInstance() throws MagException {
		if (null == uniqueInstance) {
			uniqueInstance = new MagManager();
		}
		return uniqueInstance;
	}
	
	/**
	 * It will reset the register of magnetic IC.
	 * @throws MagException if I/O error occurs or not support for this device
	 */
	public void magReset() throws MagException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.MagReset();
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			// magReset and magOpen turn the message into a code. magClose, magSwiped and magRead
			// keep the raw message with the default code 99.
			throw MagException.getMagException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new MagException((byte) 100);
		}
	}
	
	/**
	 * It will enable the magnetic card read / write mechanism.
	 * @throws MagException if I/O error occurs or not support for this device, etc.
	 */
	public void magOpen() throws MagException{
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.MagOpen();
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw MagException.getMagException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new MagException((byte) 100);
		}
	}
	
	/**
	 * It will disable the magnetic card read / write mechanism.
	 * @throws MagException if I/O error occurs or not support for this device
	 */
	public void magClose() throws MagException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.MagClose();
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new MagException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new MagException((byte) 100);
		}
	}
	
	/**
	 * It obtains the card swiped details.
	 * @return if the card swiped return true otherwise return false.
	 * @throws MagException if I/O error occurs or not support for this device
	 */
	public boolean magSwiped() throws MagException {
		boolean isSwiped = false;
		try {
			synchronized (mRpcClient.mLock) {
				byte onCode = (byte) OsPaxApi.MagSwiped();
				Log.d(TAG, "magSwiped.responseCode:" + onCode);
				// Only -1 counts as not swiped. Every other code, including device errors, reports
				// true.
				isSwiped = onCode != -1;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new MagException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new MagException((byte) 100);
		}
		return isSwiped;
	}
	
	/**
	 * It will read magnetic stripe card information from card module.
	 * @return TrackInfo object return Track1, Track2, Track3 information respectively.
	 * @throws MagException if I/O error occurs or unknown error, or read card error
	 * (no track was read).
	 */
	public TrackInfo magRead() throws MagException {
		// Each track gets a 256-byte buffer that the native read fills.
		byte[] track1Data = new byte[256];
		byte[] track2Data = new byte[256];
		byte[] track3Data = new byte[256];
		try {
			synchronized (mRpcClient.mLock) {
				byte responseCode = (byte) OsPaxApi.MagRead(track1Data, track2Data, track3Data);
				TrackInfo trackInfo = new TrackInfo(track1Data, track2Data, track3Data, responseCode);
				// The low three bits flag which of tracks 1 to 3 were read. If none is set, the
				// raw code is thrown. For example, 0x06 returns tracks 2 and 3 with track1 set to
				// "".
				if ((responseCode&0x07) == 0) {
					throw new MagException(responseCode, "read card error.");
				} else {
					return trackInfo;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new MagException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new MagException((byte) 100);
		}
	}

	/**
	 * TrackInfo object for MagRead API.
	 */
	public class TrackInfo {
		public String track1;
		public String track2;
		public String track3;
		public byte resultCode;

		public TrackInfo(byte[] buffer1, byte[] buffer2, byte[] buffer3, byte resultCode) {
			if ((resultCode&0x01) != 0) {
				// Uses the default charset. trim also strips the unused zero bytes at the end of
				// the buffer.
				this.track1 = new String(buffer1).trim();
			} else {
				this.track1 = "";
			}
			if ((resultCode&0x02) != 0) {
				this.track2 = new String(buffer2).trim();
			} else {
				this.track2 = "";
			}
			if ((resultCode&0x04) != 0) {
				this.track3 = new String(buffer3).trim();
			} else {
				this.track3 = "";
			}
			this.resultCode = resultCode;
		}
	}
	
	@Override
	public void finalize() throws MagException {
		try { 
			if (null != mRpcClient) {
				System.out.println("MagManager finalize()");
				RpcClient.synManagersStatus(this, false);
				
				mRpcClient.finalize();
				mRpcClient = null; 
				uniqueInstance = null; 
				super.finalize(); 
			}
		} catch (Throwable e) { 
			e.printStackTrace(); 
			// Unlike the other managers, a failure here is mapped from the message through
			// getMagException, not given a fixed code 99.
			throw MagException.getMagException(e.getMessage());
		} 
	}
}
