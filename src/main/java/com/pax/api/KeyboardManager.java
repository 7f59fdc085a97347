package com.pax.api;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;

import pax.util.OsPaxApi;
import pax.util.RpcClient;

/**
 * The KeyboardManager class defines keyboard-related functions.
 */
public class KeyboardManager {
	
	private static final String TAG = "KeyboardManager";
	private static KeyboardManager uniqueInstance = null;
	private RpcClient mRpcClient;
	
	private KeyboardManager() throws KeyboardException {
		try {
			mRpcClient = RpcClient.getInstance();
		} catch (PosSideException e) {
			e.printStackTrace();
			throw new KeyboardException((byte) 99);
		}
		RpcClient.synManagersStatus(this, true);
	}
	
	/**
	 * Get a KeyboardManager instance.
	 * @throws KeyboardException if I/O error occurs or not support for this device.
	 */
	public static synchronized KeyboardManager getInstance() throws KeyboardException {
		if (null == uniqueInstance) {
			uniqueInstance = new KeyboardManager();
		}
		return uniqueInstance;
	}
	
	/** 
	 * Check if there's a key pressed.
	 * This method is used  to detect whether there is a keystroke on the keypad.<br>
	 * It will not wait for the user to press a key.
	 * @return true if keystroke is detected (response code 0), otherwise false.
	 * @throws KeyboardException if I/O error occurs or not support for this device.
	 */ 

	public boolean kbhit() throws KeyboardException {
		try {
			synchronized (mRpcClient.mLock) {
				byte respCode = (byte) OsPaxApi.kbhit();
				// Only code 0 reports a waiting key. Every other code, including errors, gives
				// false.
				return respCode == 0;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			// Unlike the ICC path, the raw I/O message becomes the exception text and the code is
			// not looked up.
			throw new KeyboardException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new KeyboardException((byte) 100);
		}
	}
	
	
	/**
	 * Key values are ASCII codes as returned by getkey. Digits run from 0x30 to 0x39, so KEY5 is
	 * '5'. KEYENTER is carriage return, KEYCANCEL is escape and KEYCLEAR is backspace.
	 */
	public static final int KEY0 = 0x30;
	public static final int KEY1 = 0x31;
	public static final int KEY2 = 0x32;
	public static final int KEY3 = 0x33;
	public static final int KEY4 = 0x34;
	public static final int KEY5 = 0x35;
	public static final int KEY6 = 0x36;
	public static final int KEY7 = 0x37;
	public static final int KEY8 = 0x38;
	public static final int KEY9 = 0x39;
	public static final int KEYCLEAR = 0x08;
	public static final int KEYENTER = 0x0d;
	public static final int KEYCANCEL = 0x1b;
	public static final int KEYFN = 0x15;
	public static final int KEYALPHA = 0x07;
	public static final int KEYNUM = 0x23;
	
	/** Wait for a key pressed.
	 * This method is used to wait for the user to press a key,
	 * polling the device every 200 ms while no key is available.
	 * @return the key value.
	 * @throws KeyboardException if I/O error occurs or not support for this device.
	 */

	public char getkey() throws KeyboardException {
		try {
			synchronized (mRpcClient.mLock) {
				// The lock is held for the whole wait, so other calls on the same lock block until
				// a key arrives. The loop has no timeout.
				while (true) {
					char respCode = (char) OsPaxApi.getkey();
					// 0xff means no key is buffered yet.
					if (respCode != 0xff) {
						return respCode;
					}
					SystemClock.sleep(200);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new KeyboardException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new KeyboardException((byte) 100);
		}
	}

	/**
	 * Used to flush the keyboard buffer.
	 * @throws KeyboardException if I/O error occurs or not support for this device.
	 */
	public void kbflush() throws KeyboardException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.kbflush();
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new KeyboardException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new KeyboardException((byte) 100);
		}
	}
	
	/**
	 * Sets the keyboard mute mode.
	 * @param   mode the mute mode passed to the device.
	 * @throws KeyboardException if I/O error occurs or not support for this device.
	 */
	public void kbmute(byte mode) throws KeyboardException {
		try {
			synchronized (mRpcClient.mLock) {
				OsPaxApi.kbmute(mode);
				return;
			}
		} catch (IOException e) {
			Log.e(TAG, String.valueOf(e.getMessage()));
			throw new KeyboardException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new KeyboardException((byte) 100);
		}
	}
	
	@Override
	public void finalize() throws KeyboardException {
		try { 
			if (null != mRpcClient) {
				System.out.println("KeyboardManager finalize()");
				RpcClient.synManagersStatus(this, false);
				
				mRpcClient.finalize();
				mRpcClient = null;
				uniqueInstance = null;
				super.finalize();
			}
		} catch (Throwable e) { 
			e.printStackTrace();
			throw new KeyboardException((byte) 99);
		}
	}
}
