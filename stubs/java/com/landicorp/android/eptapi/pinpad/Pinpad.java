package com.landicorp.android.eptapi.pinpad;

import android.os.Build;

import com.landicorp.pinpad.BooleanWraper;
import com.landicorp.pinpad.KeyInfo;
import com.landicorp.pinpad.PinEntryCfg;
import com.landicorp.pinpad.PinpadInfo;
import com.landicorp.pinpad.TusnInfo;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the PIN pad of Landi's EPT device API (not served). It keeps its keys by key id
 * (one key store per device name, kept while the process lives), loads encrypted keys by
 * decrypting them under the key above them, and computes with DES/3DES (javax.crypto, ECB, data
 * zero-padded): KCV = the key's encryption of eight zero bytes, MAC = the last block of a CBC
 * encryption with a zero IV. PIN entry waits for the digits a test or the user types through
 * inputPin(), and answers with an ISO 9564 format 0 PIN block encrypted under the PIN key (online
 * PIN) or the clear PIN block (offline PIN). Its vendor serial (getPinpadInfo) is fixed device
 * data in the device's hardware serial layout, with the hardware-type digit '7'.
 */
public class Pinpad {

	public interface OnPinInputListener {
		void onInput(int len, int key);

		void onError(int errorCode);

		void onConfirm(byte[] pin, boolean isNoPin);

		void onCancel();
	}

	public static final int ERROR_NONE = 0;
	public static final int ERROR_NOT_OPEN = 0x01;
	public static final int ERROR_NO_KEY = 0x02;
	public static final int ERROR_KEY = 0x03;
	public static final int ERROR_PIN_LENGTH = 0x04;

	private static final Map<String, Map<Integer, byte[]>> STORES = new HashMap<>();
	/** The PIN pad whose PIN entry is running, which inputPin types into. */
	private static Pinpad entering;

	private final String deviceName;
	private boolean opened;
	private int lastError;
	private char keyAlgorithm = 'D';
	private OnPinInputListener pinListener;
	private boolean pinOnline;
	private int pinKeyId;
	private byte[] panBlock;
	private byte[] pinLimit;

	public Pinpad(int type, String deviceName) {
		this.deviceName = deviceName;
	}

	private Map<Integer, byte[]> keys() {
		synchronized (STORES) {
			Map<Integer, byte[]> keys = STORES.get(deviceName);
			if (keys == null) {
				keys = new HashMap<>();
				STORES.put(deviceName, keys);
			}
			return keys;
		}
	}

	private boolean fail(int error) {
		lastError = error;
		return false;
	}

	public boolean open() {
		opened = true;
		lastError = ERROR_NONE;
		return true;
	}

	public boolean close() {
		opened = false;
		return true;
	}

	public boolean isIpp() {
		return "IPP".equals(deviceName);
	}

	public boolean isSM4Enabled() {
		return false;
	}

	public void setKeyAlgorithm(char algorithm) {
		keyAlgorithm = algorithm;
	}

	public int getLastError() {
		return lastError;
	}

	public static String getErrorDescription(int error) {
		switch (error) {
		case ERROR_NONE:
			return "success";
		case ERROR_NOT_OPEN:
			return "pinpad not open";
		case ERROR_NO_KEY:
			return "key not found";
		case ERROR_KEY:
			return "key error";
		case ERROR_PIN_LENGTH:
			return "pin length error";
		default:
			return "error " + error;
		}
	}

	/** Erases every key. */
	public boolean format() {
		if (!opened) {
			return fail(ERROR_NOT_OPEN);
		}
		keys().clear();
		return true;
	}

	public boolean loadMainKey(int keyId, byte[] key, boolean plain) {
		if (!opened) {
			return fail(ERROR_NOT_OPEN);
		}
		if (!validKey(key)) {
			return fail(ERROR_KEY);
		}
		keys().put(keyId, key.clone());
		return true;
	}

	public boolean loadEncryptMainKey(int tekId, int keyId, byte[] encryptedKey) {
		return loadUnder(tekId, keyId, encryptedKey);
	}

	public boolean loadWorkKey(int mainKeyId, int keyClass, int workKeyId, byte[] encryptedKey) {
		return loadUnder(mainKeyId, workKeyId, encryptedKey);
	}

	private boolean loadUnder(int upperId, int keyId, byte[] encryptedKey) {
		if (!opened) {
			return fail(ERROR_NOT_OPEN);
		}
		byte[] upper = keys().get(upperId);
		if (upper == null) {
			return fail(ERROR_NO_KEY);
		}
		if (!validKey(encryptedKey)) {
			return fail(ERROR_KEY);
		}
		keys().put(keyId, crypt(Cipher.DECRYPT_MODE, upper, encryptedKey));
		return true;
	}

	public boolean checkKeyInfo(int keyId, BooleanWraper exists, KeyInfo info) {
		if (!opened) {
			return fail(ERROR_NOT_OPEN);
		}
		byte[] key = keys().get(keyId);
		exists.setBoolValue(key != null);
		info.mKeyId = keyId;
		info.mKeyLength = key == null ? 0 : key.length;
		return true;
	}

	public byte[] calcKCV(int keyId) {
		byte[] key = key(keyId);
		return key == null ? null : crypt(Cipher.ENCRYPT_MODE, key, new byte[8]);
	}

	public byte[] calcMAC(int algorithm, int keyId, byte[] data) {
		byte[] key = key(keyId);
		return key == null || data == null ? null : mac(key, data);
	}

	public byte[] encryptMagTrack(int mode, int keyId, byte[] data) {
		byte[] key = key(keyId);
		return key == null || data == null ? null : crypt(Cipher.ENCRYPT_MODE, key, data);
	}

	public byte[] encryptData(int keyId, byte[] data) {
		byte[] key = key(keyId);
		return key == null || data == null ? null : crypt(Cipher.ENCRYPT_MODE, key, data);
	}

	public byte[] decryptData(int keyId, byte[] data) {
		byte[] key = key(keyId);
		return key == null || data == null ? null : crypt(Cipher.DECRYPT_MODE, key, data);
	}

	public boolean getPinpadInfo(PinpadInfo info) {
		if (!opened) {
			return fail(ERROR_NOT_OPEN);
		}
		info.mVendorSn = "L3EPP2P9720161205002".getBytes(Charset.forName("US-ASCII"));
		return true;
	}

	/** The terminal's TUSN (its serial number) with a MAC under main key keyIndex over TUSN and mkIn. */
	public TusnInfo getTUSN(int keyIndex, byte[] mkIn) {
		byte[] key = key(keyIndex);
		if (key == null) {
			return null;
		}
		byte[] tusn = Build.SERIAL.getBytes(Charset.forName("US-ASCII"));
		byte[] data = new byte[tusn.length + (mkIn == null ? 0 : mkIn.length)];
		System.arraycopy(tusn, 0, data, 0, tusn.length);
		if (mkIn != null) {
			System.arraycopy(mkIn, 0, data, tusn.length, mkIn.length);
		}
		return new TusnInfo(Build.MODEL, Build.SERIAL, mac(key, data));
	}

	public void setPinLengthLimit(byte[] limit) {
		pinLimit = limit;
	}

	public void setOnPinInputListener(OnPinInputListener listener) {
		pinListener = listener;
	}

	public void startPinEntry(boolean isOnline, int keyId, byte[] panBlock, PinEntryCfg cfg) {
		if (!opened || pinListener == null) {
			fail(ERROR_NOT_OPEN);
			if (pinListener != null) {
				pinListener.onError(ERROR_NOT_OPEN);
			}
			return;
		}
		if (isOnline && keys().get(keyId) == null) {
			fail(ERROR_NO_KEY);
			pinListener.onError(ERROR_NO_KEY);
			return;
		}
		pinOnline = isOnline;
		pinKeyId = keyId;
		this.panBlock = panBlock;
		synchronized (Pinpad.class) {
			entering = this;
		}
	}

	public void cancelInput() {
		Pinpad p;
		synchronized (Pinpad.class) {
			p = entering == this ? this : null;
			if (p != null) {
				entering = null;
			}
		}
		if (p != null && pinListener != null) {
			pinListener.onCancel();
		}
	}

	/**
	 * The digits a test or the user types on the running PIN entry, followed by the enter key; an
	 * empty string is enter without a PIN. Returns false when no PIN entry runs.
	 */
	public static boolean inputPin(String digits) {
		Pinpad p;
		synchronized (Pinpad.class) {
			p = entering;
			entering = null;
		}
		if (p == null) {
			return false;
		}
		p.typed(digits);
		return true;
	}

	private void typed(String digits) {
		for (int i = 0; i < digits.length(); i++) {
			pinListener.onInput(i + 1, '*');
		}
		if (digits.isEmpty()) {
			pinListener.onConfirm(null, true);
			return;
		}
		if (pinLimit != null && !allowed(digits.length())) {
			lastError = ERROR_PIN_LENGTH;
			pinListener.onError(ERROR_PIN_LENGTH);
			return;
		}
		byte[] block = pinBlock(digits);
		pinListener.onConfirm(pinOnline ? crypt(Cipher.ENCRYPT_MODE, keys().get(pinKeyId), block) : block, false);
	}

	private boolean allowed(int length) {
		for (byte b : pinLimit) {
			if (b == length) {
				return true;
			}
		}
		return false;
	}

	/** ISO 9564 format 0: PIN field XOR the 8-byte PAN field (none when no PAN block was given). */
	private byte[] pinBlock(String digits) {
		StringBuilder field = new StringBuilder("0").append(Integer.toHexString(digits.length())).append(digits);
		while (field.length() < 16) {
			field.append('F');
		}
		byte[] block = new byte[8];
		for (int i = 0; i < 8; i++) {
			block[i] = (byte) Integer.parseInt(field.substring(2 * i, 2 * i + 2), 16);
			if (panBlock != null && panBlock.length >= 8) {
				block[i] ^= panBlock[panBlock.length - 8 + i];
			}
		}
		return block;
	}

	private byte[] key(int keyId) {
		if (!opened) {
			fail(ERROR_NOT_OPEN);
			return null;
		}
		byte[] key = keys().get(keyId);
		if (key == null) {
			fail(ERROR_NO_KEY);
		}
		return key;
	}

	private static boolean validKey(byte[] key) {
		return key != null && (key.length == 8 || key.length == 16 || key.length == 24);
	}

	private static byte[] pad(byte[] data) {
		int n = (data.length + 7) / 8 * 8;
		byte[] out = new byte[Math.max(n, 8)];
		System.arraycopy(data, 0, out, 0, data.length);
		return out;
	}

	private static Cipher cipher(int mode, byte[] key, String transformation, boolean iv) throws Exception {
		Cipher cipher;
		if (key.length == 8) {
			cipher = Cipher.getInstance("DES/" + transformation);
			SecretKeySpec spec = new SecretKeySpec(key, "DES");
			if (iv) {
				cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
			} else {
				cipher.init(mode, spec);
			}
		} else {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
			cipher = Cipher.getInstance("DESede/" + transformation);
			SecretKeySpec spec = new SecretKeySpec(k, "DESede");
			if (iv) {
				cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
			} else {
				cipher.init(mode, spec);
			}
		}
		return cipher;
	}

	static byte[] crypt(int mode, byte[] key, byte[] data) {
		try {
			return cipher(mode, key, "ECB/NoPadding", false).doFinal(pad(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] mac(byte[] key, byte[] data) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key, "CBC/NoPadding", true).doFinal(pad(data));
			byte[] mac = new byte[8];
			System.arraycopy(out, out.length - 8, mac, 0, 8);
			return mac;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
