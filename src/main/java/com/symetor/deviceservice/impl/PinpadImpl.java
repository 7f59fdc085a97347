/*
 * Exposes the device PIN pad through a remote binder interface, covering key loading, a
 * slot-presence check, MAC calculation, track-data encryption, DES-style encryption and
 * decryption, and PIN entry. Each key or crypto call opens the pinpad, runs its body and closes it
 * again through the PinpadExecutor or PinpadInvoker helpers. toKeyClass and makeKeyId turn caller
 * key types and serial numbers into absolute pinpad slots. checkKCVEquals compares a loaded key's
 * computed check value with the one the caller supplied. PIN entry works differently: after a
 * successful open, startPinInput leaves the device open, and stopPinInput cancels entry and closes
 * it.
 */
package com.symetor.deviceservice.impl;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.pinpad.IPinpad;
import com.symetor.deviceservice.aidl.pinpad.OnInputPinListener;
import com.landicorp.android.eptapi.pinpad.Pinpad;
import com.landicorp.deviceservice.util.ByteUtil;
import com.landicorp.pinpad.BooleanWraper;
import com.landicorp.pinpad.KeyInfo;
import com.landicorp.pinpad.PinEntryCfg;
import com.landicorp.pinpad.PinpadInfo;

import java.util.Arrays;

public class PinpadImpl extends IPinpad.Stub {

	private static final String TAG = "[PinpadImpl]";
	/**
	 * Default timeout between PIN key presses, used when the caller gives none or gives zero or
	 * less.
	 */
	private static final int DEFAULT_BETWEEN_PINKEYS_TIMEOUT = 60;
	/**
	 * Overall PIN entry timeout; startPinInput sets it unconditionally, so callers cannot change
	 * it.
	 */
	private static final int DEFAULT_PIN_ENTRY_TIMEOUT = 5 * 60;
	/**
	 * Slot that loadTEK writes to directly; it is also passed to makeKeyId as key class 0, so main
	 * keys land at base slot 1.
	 */
	private static final int TDKEY_ID = 0;
	private static final byte USER_LIB = (byte)0xFF;
	/**
	 * Single device handle shared by every call; the open and close pairs in the helpers and in
	 * PIN entry all act on it.
	 */
	private Pinpad pinpad;

	public PinpadImpl(int readerType, String magCard) {
		pinpad = new Pinpad(readerType, magCard);
	}
	
	/**
	 * Returns true only when the open succeeds, the query succeeds and the device reports the slot
	 * as present. Example: keyType 2 with keyIndex 1 checks slot 101.
	 */
	@Override
    public boolean isKeyExist(final int keyType, final int keyIndex) {
        return new PinpadExecutor() {
            @Override
            protected boolean onExecute() {
                int keyId = makeKeyId(toKeyClass(keyType), keyIndex);
                BooleanWraper boolWrapper = new BooleanWraper();
                KeyInfo keyInfo = new KeyInfo();
                if (!pinpad.checkKeyInfo(keyId, boolWrapper, keyInfo)) {
                    return false;
                }
                return boolWrapper.getBoolValue();
            }
        }.execute();
    }

	/**
	 * Formats the pinpad before each TEK load, then loads the key into slot 0. A failure in either
	 * step returns false without checking kcv, and a null or empty kcv skips verification and
	 * reports success.
	 */
	@Override
	public boolean loadTEK(final byte[] key, final byte[] kcv) {
		return new PinpadExecutor() {

			@Override
			protected boolean onExecute() {
				Log.d(TAG, "/// loadTEK | key length: " + (key == null ? 0 : key.length) + ", checkValue: " + ByteUtil.bytes2HexString(kcv));
				boolean result = false;
				if (pinpad.format()) {
					if (pinpad.loadMainKey(TDKEY_ID, key, true)) {
						if (kcv != null && kcv.length != 0) {
							byte[] actual = pinpad.calcKCV(TDKEY_ID);
							Log.d(TAG, "/// loadTEK | kcv: " + ByteUtil.bytes2HexString(actual));
							result = checkKCVEquals(kcv, actual);
						} else {
							result = true;
						}
					}
				}
				return result;
			}
        }.execute();
	}

    /**
     * Loads the supplied bytes under the key in slot 0, the slot loadTEK fills, and stores the
     * result in slot 1 + mainKeyIndex. For example, index 2 lands in slot 3.
     */
    @Override
    public boolean loadEncryptMainKey(final int mainKeyIndex, final byte[] encryptMainKey, byte[] kcv) {
        return new PinpadExecutor() {

            @Override
            protected boolean onExecute() {
                Log.d(TAG, "/// loadEncryptMainKey | keyId: " + mainKeyIndex + ", key length: " + (encryptMainKey == null ? 0 : encryptMainKey.length) + ", checkValue: " + ByteUtil.bytes2HexString(kcv));
                boolean result = false;
                int keyId = makeKeyId(TDKEY_ID, mainKeyIndex);
                if (pinpad.loadEncryptMainKey(TDKEY_ID, keyId, encryptMainKey)) {
                    if (kcv != null && kcv.length != 0) {
                        // The check value is computed on the newly stored slot, not on slot 0.
                        byte[] actual = pinpad.calcKCV(keyId);
                        Log.d(TAG, "/// loadEncryptMainKey | kcv: " + ByteUtil.bytes2HexString(actual));
                        result = checkKCVEquals(kcv, actual);
                    } else {
                        result = true;
                    }
                }
                return result;
            }
        }.execute();
    }
	
	/**
	 * Stores the key in slot 1 + keyId, so keyId 5 goes to slot 6. Unlike loadTEK, no format step
	 * runs first.
	 */
	@Override
    public boolean loadMainKey(final int keyId, final byte[] key, byte[] kcv) {
        return new PinpadExecutor() {

            @Override
            protected boolean onExecute() {
                Log.d(TAG, "/// loadMainKey | keyId: " + keyId + ", key length: " + (key == null ? 0 : key.length) + ", checkValue: " + ByteUtil.bytes2HexString(kcv));
                boolean result = false;
                {
                    int id = makeKeyId(TDKEY_ID, keyId);
                    if (pinpad.loadMainKey(id, key, true)) {
                        if (kcv != null && kcv.length != 0) {
                            byte[] actual = pinpad.calcKCV(id);
                            Log.d(TAG, "/// loadMainKey | kcv: " + ByteUtil.bytes2HexString(actual));
                            result = checkKCVEquals(kcv, actual);
                        } else {
                            result = true;
                        }
                    }
                }
                return result;
            }
        }.execute();
    }
	 
	/**
	 * Loads the work key under the main key at slot 1 + mkSN into the slot range for its type.
	 * Example: keyType 1 with mkSN 0 and wkSN 2 loads under slot 1 into slot 110. An unrecognised
	 * keyType gives class -1, for which makeKeyId adds no base, so the work-key slot equals wkSN.
	 */
	@Override
    public boolean loadWorkKey(final int keyType, final int mkSN, final int wkSN, final byte[] key, byte[] kcv) {
        return new PinpadExecutor() {

            @Override
            protected boolean onExecute() {
                Log.d(TAG, "/// loadWorkKey | mkId: " + mkSN + ", wkId: " + wkSN + ", keyType: " + getKeyTypeString(keyType) + ", key length: " + (key == null ? 0 : key.length) + ", checkValue: " + ByteUtil.bytes2HexString(kcv));
                boolean result = false;
                int keyClass = toKeyClass(keyType);
                int mainKeyId = makeKeyId(TDKEY_ID, mkSN);
                int workKeyId = makeKeyId(keyClass, wkSN);
                if (pinpad.loadWorkKey(mainKeyId, keyClass, workKeyId, key)) {
                    if (kcv != null && kcv.length != 0) {
                        byte[] actual = pinpad.calcKCV(workKeyId);
                        Log.d(TAG, "/// loadWorkKey | kcv: " + ByteUtil.bytes2HexString(actual));
                        result = checkKCVEquals(kcv, actual);
                    } else {
                        result = true;
                    }
                }
                return result;
            }
        }.execute();
    }
	
	/**
	 * Compares the two values over the length of the shorter array, so a truncated expected value
	 * still matches. Example: a 3-byte expected value against an 8-byte computed one compares only
	 * the first 3 computed bytes. A null or empty computed value gives false. checkValue is
	 * dereferenced, and the callers in this class check it for null and emptiness first.
	 */
	static boolean checkKCVEquals(byte[] checkValue, byte[] kcv) {
        boolean equals = false;
        if (kcv != null && kcv.length != 0) {
            if (kcv.length == checkValue.length) {
                equals = Arrays.equals(kcv, checkValue);
            } else {
                int kcvLength = Math.min(checkValue.length, kcv.length);
                if (kcv.length < checkValue.length) {
                    equals = Arrays.equals(kcv, Arrays.copyOfRange(checkValue, 0, kcvLength));
                } else {
                    equals = Arrays.equals(checkValue, Arrays.copyOfRange(kcv, 0, kcvLength));
                }
            }
        }
        return equals;
    }
	
	/**
	 * Uses the MAC slot 108 + macKeyIndex and sets a different algorithm selector when the pinpad
	 * reports SM4 enabled. Returns null if the device cannot be opened.
	 */
	@Override
    public byte[] calcMAC(final int macKeyIndex, final byte[] data) {
        return new PinpadInvoker() {
            @Override
            protected byte[] onInvoke() {
                Log.d(TAG, "/// calcMAC | keyId: " + macKeyIndex + ", data: " + ByteUtil.bytes2HexString(data));
                int macKeyId = makeKeyId(1, macKeyIndex);
                int alg = pinpad.isSM4Enabled() ? (0x3 << 8) : 0;
                return pinpad.calcMAC(alg, macKeyId, data);
            }
        }.invoke();
    }
	
	/**
	 * Encrypts with the key in slot 116 + tdKeyIndex and passes encFlag through unchanged as the
	 * mode.
	 */
	@Override
    public byte[] encryptTrackData(final int encFlag, final int tdKeyIndex, final byte[] inData) {
        return new PinpadInvoker() {
            @Override
            protected byte[] onInvoke() {
                Log.d(TAG, "/// encryptTrackData | mode: " + encFlag + ", keyId: " + tdKeyIndex + ", trkData length: " + (inData == null ? 0 : inData.length));
                int id = makeKeyId(3, tdKeyIndex);
                return pinpad.encryptMagTrack(encFlag, id, inData);
            }
        }.invoke();
    }
	
	/**
	 * Uses slot 124 + encDecKeyIndex. encFlag 0 encrypts and 1 decrypts; any other value only logs
	 * and returns null, though the device is still opened and closed.
	 */
	@Override
    public byte[] calculateDes(final int encFlag, final int encDecKeyIndex, final byte[] inData) {
        return new PinpadInvoker() {
            @Override
            protected byte[] onInvoke() {
                Log.d(TAG, "/// calculateDes | mode: " + encFlag + ", keyId: " + encDecKeyIndex + ", data length: " + (inData == null ? 0 : inData.length));
                int id = makeKeyId(4, encDecKeyIndex);
                byte[] result = null;
                if (encFlag == 0) {
                    result = pinpad.encryptData(id, inData);
                } else if (encFlag == 1) {
                    result = pinpad.decryptData(id, inData);
                } else {
                    Log.d(TAG, "invalid des mode!!!");
                }
                return result;
            }
        }.invoke();
    }
	
	/**
	 * Results reach the caller only through the listener, and an open failure is reported as error
	 * 1 rather than thrown. Once opened, the device stays open until stopPinInput.
	 */
	@Override
    public void startPinInput(final int pinKeyIndex, final Bundle param, final OnInputPinListener listener) throws RemoteException {
		if (param == null || listener == null) {
            throw new IllegalArgumentException("param or listener is null");
        }
        if (!pinpad.open()) {
            listener.onError(1);
            return;
        }
        Log.d(TAG, "/// startPinInput | keyId: " + pinKeyIndex + ", param: " + param);
        byte[] panBlock = null;
        // When absent, pinLimit defaults to a one-element array holding 6, isOnline to true and
        // timeout to the between-keys default.
        byte[] pinLimit = param.getByteArray("pinLimit");
        if (pinLimit == null) {
            pinLimit = new byte[] { 6 };
        }
        boolean isOnline = param.getBoolean("isOnline", true);
        int timeout = param.getInt("timeout", DEFAULT_BETWEEN_PINKEYS_TIMEOUT);
        panBlock = param.getByteArray("panBlock");
        pinpad.setPinLengthLimit(pinLimit);
        // Each callback is relayed to the remote listener. A RemoteException is printed and
        // dropped, so it does not propagate back into the pinpad's callback.
        pinpad.setOnPinInputListener(new Pinpad.OnPinInputListener() {
            @Override
            public void onInput(int len, int key) {
                try {
                    listener.onInput(len, key);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onError(int errorCode) {
                try {
                    listener.onError(errorCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onConfirm(byte[] pin, boolean isNoPin) {
                try {
                    listener.onConfirm(pin, isNoPin);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onCancel() {
                try {
                    listener.onCancel();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });

        // PIN key slot is 100 + pinKeyIndex, so index 0 uses slot 100.
        int keyId = makeKeyId(2, pinKeyIndex);
        // Offline entry keeps the block format given to this constructor, (byte) -1. Online entry
        // overrides it and picks another format when SM4 is enabled.
        PinEntryCfg pinEntryCfg = new PinEntryCfg((byte) -1, null, null, pinLimit);
        if (isOnline) {
            pinEntryCfg.mPinBlockFormat = (byte) 0;
            pinEntryCfg.mPinEncMode = 0;
            if (pinpad.isSM4Enabled()) {
                pinEntryCfg.mPinBlockFormat = (byte) 0x81;
            }
        }
        
        if (timeout <= 0) {
              timeout = DEFAULT_BETWEEN_PINKEYS_TIMEOUT;
          }
        pinEntryCfg.mTimeoutBetweenPinKeys = timeout;
        pinEntryCfg.mPinEntryTimeout = DEFAULT_PIN_ENTRY_TIMEOUT;
        pinEntryCfg.mReactionMode = 0;
        // Reaction mode changes only on devices for which isIpp returns true.
        if (pinpad.isIpp()) {
            pinEntryCfg.mReactionMode = 0x2E;
        }
        // Outcomes arrive through the listener registered above.
        pinpad.startPinEntry(isOnline, keyId, panBlock, pinEntryCfg);
    }
	
	/**
	 * Pairs with startPinInput: cancels any entry in progress, then closes the device that
	 * startPinInput left open.
	 */
	@Override
    public void stopPinInput() {
		Log.d(TAG, "/// stopPinInput /// ");
        pinpad.cancelInput();
        pinpad.close();
    }
	
	/**
	 * Does not open the device, so it describes whatever error the most recent operation left
	 * behind.
	 */
	@Override
	public String getLastError() {
		return Pinpad.getErrorDescription(pinpad.getLastError());
	}

	@Override
	public void setKeyAlgorithm(char algorithm) {
		Log.d(TAG, "/// setKeyAlgorithm | keyAlgorithm: " + Character.toString(algorithm));
		pinpad.setKeyAlgorithm(algorithm);
	}
	
	@Override
	public boolean isSM4Enabled() {
		return pinpad.isSM4Enabled();
	}
	
	/**
	 * Passes key types 0 to 4 through unchanged and maps any other value to -1, which makeKeyId
	 * treats as having no base slot.
	 */
	private static int toKeyClass(int keyType) {
        int keyClass = -1;
        switch (keyType) {
            case 0:
                keyClass = 0;
                break;
            case 1:
                keyClass = 1;
                break;
            case 2:
                keyClass = 2;
                break;
            case 3:
                keyClass = 3;
                break;
            case 4:
                keyClass = 4;
                break;
        }
        return keyClass;
    }
	
	/**
	 * Used only in log messages, with the same 0 to 4 numbering as toKeyClass.
	 */
	private static String getKeyTypeString(int keyType) {
        String typeString;
        switch (keyType) {
            case 0:
                typeString = "MAIN KEY";
                break;
            case 1:
                typeString = "MAC KEY";
                break;
            case 2:
                typeString = "PIN KEY";
                break;
            case 3:
                typeString = "TD KEY";
                break;
            case 4:
                typeString = "ENCDEC KEY";
                break;
            default:
                typeString = "UNKNOWN";
                break;
        }
        return typeString;
    }
	
	// Maps a key class and serial number to the pinpad's absolute key index
	private static int makeKeyId(int keyClass, int keySN) {
        // Bases: class 0 starts at 1, class 1 at 108, class 2 at 100, class 3 at 116 and class 4
        // at 124. So class 1 with serial 3 gives 111, and any other class gives the serial itself.
        int keyId = 0;
        switch (keyClass) {
            case 0:
                keyId = 1;
                break;
            case 1:
                keyId = 108;
                break;
            case 2:
                keyId = 100;
                break;
            case 3:
                keyId = 116;
                break;
            case 4:
                keyId = 124;
                break;
        }
        // The serial is added without a range check; for example, class 2 with serial 8 yields
        // 108.
        return keyId + keySN;
    }
	
	/**
	 * Wraps a boolean operation in open and close. If the handle is missing or open fails, the
	 * body is skipped and false is returned, and a failed close turns a successful result into
	 * false.
	 */
	private abstract class PinpadExecutor {

        public boolean execute() {
            boolean result = false;
            if (pinpad != null) {
                if (pinpad.open()) {
                    result = onExecute();
                    result &= pinpad.close();
                }
            }
            return result;
        }

        protected abstract boolean onExecute();
    }
	
	/**
	 * Byte-array counterpart of PinpadExecutor. Returns null when the handle is missing or open
	 * fails, and closes in a finally block so the device is closed even if the body throws. The
	 * close result does not affect the returned bytes.
	 */
	private abstract class PinpadInvoker {

        public byte[] invoke() {
            byte[] result = null;
            if (pinpad != null && pinpad.open()) {
               try {
                   result = onInvoke();
               } finally {
                   pinpad.close();
               }
            }
            return result;
        }

        protected abstract byte[] onInvoke();
    }
	
	/**
	 * Not a binder override. Opens the device itself and fills a fresh PinpadInfo, returning null
	 * if either the open or the query fails. After a successful open, the finally block closes the
	 * device on every path.
	 */
	public PinpadInfo getPinpadInfo() {
	    if (!pinpad.open()) {
            Log.w(TAG, "/// getPinpadInfo | pinpad open fail");
            return null;
        } 
	    
	    try {
	        PinpadInfo pinpadInfo = new PinpadInfo();
	        if (pinpad.getPinpadInfo(pinpadInfo)) {                   
	            return pinpadInfo;
	        }
	        Log.w(TAG, "/// getPinpadInfo | fail, error = " + pinpad.getLastError());
	    } finally {
	        pinpad.close();
	    }
	    return null;
	}
}
