package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for Landi's EPT device API (not served): a card that a test or the user
 * presents to the stand-in readers (InsertCardReader.insertCard, RFCardReader.putCard). It answers
 * APDUs from the table it was given (command hex to response hex, both upper case; an unknown
 * command gets 6D00) and, as a Mifare card, keeps 16-byte blocks.
 */
public class PresentedCard {

	/** Card type reported by the RF reader for a CPU (ISO 14443-4) card. */
	public static final int RF_CPU = 5;
	/** Card type reported by the RF reader for a Mifare S50 card. */
	public static final int RF_S50 = 0;

	private final byte[] atr;
	private final int protocol;
	private final Map<String, String> apdus = new HashMap<>();
	private final Map<Integer, byte[]> blocks = new HashMap<>();
	private final Map<Integer, byte[]> sectorKeys = new HashMap<>();

	public PresentedCard(byte[] atr, int protocol) {
		this.atr = atr;
		this.protocol = protocol;
	}

	/** Adds one APDU answer: the response (data and status word, hex) to a command (hex). */
	public PresentedCard answer(String commandHex, String responseHex) {
		apdus.put(commandHex.toUpperCase(), responseHex.toUpperCase());
		return this;
	}

	/** Sets a Mifare block and the key A of its sector. */
	public PresentedCard block(int blockNo, byte[] data, byte[] keyA) {
		blocks.put(blockNo, data.clone());
		sectorKeys.put(blockNo / 4, keyA.clone());
		return this;
	}

	public byte[] getAtr() {
		return atr;
	}

	public int getProtocol() {
		return protocol;
	}

	public byte[] exchange(byte[] apdu) {
		String response = apdus.get(BytesUtil.bytes2HexString(apdu));
		return BytesUtil.hexString2Bytes(response == null ? "6D00" : response);
	}

	byte[] getBlock(int blockNo) {
		byte[] data = blocks.get(blockNo);
		return data == null ? new byte[16] : data.clone();
	}

	void setBlock(int blockNo, byte[] data) {
		blocks.put(blockNo, data.clone());
	}

	boolean checkKey(int sectorNo, byte[] key) {
		byte[] keyA = sectorKeys.get(sectorNo);
		return keyA != null && java.util.Arrays.equals(keyA, key);
	}
}
