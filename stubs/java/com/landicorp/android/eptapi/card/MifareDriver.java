package com.landicorp.android.eptapi.card;

import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.utils.BytesBuffer;

/**
 * Stand-in for the Mifare Classic driver of Landi's EPT device API (not served). A block can be
 * read or written after its sector was authenticated with the card's key A; value blocks keep a
 * little-endian int in their first four bytes, changed in a register and stored by transferRAM.
 * Returns 0 on success and an error code otherwise.
 */
public class MifareDriver extends RFDriver {

	public static final int ERROR_AUTH = 0xB0;
	public static final int ERROR_NOT_AUTH = 0xB1;

	private int authSector = -1;
	private int register;

	public int authSector(int sectorNo, int keyType, byte[] key) throws RequestException {
		if (!card().checkKey(sectorNo, key)) {
			authSector = -1;
			return ERROR_AUTH;
		}
		authSector = sectorNo;
		return 0;
	}

	public int authBlock(int blockNo, int keyType, byte[] key) throws RequestException {
		return authSector(blockNo / 4, keyType, key);
	}

	public int readBlock(int blockNo, BytesBuffer data) throws RequestException {
		if (blockNo / 4 != authSector) {
			return ERROR_NOT_AUTH;
		}
		data.setData(card().getBlock(blockNo));
		return 0;
	}

	public int writeBlock(int blockNo, byte[] data) throws RequestException {
		if (blockNo / 4 != authSector) {
			return ERROR_NOT_AUTH;
		}
		byte[] block = new byte[16];
		System.arraycopy(data, 0, block, 0, Math.min(16, data.length));
		card().setBlock(blockNo, block);
		return 0;
	}

	public int increase(int blockNo, int value) throws RequestException {
		return change(blockNo, value);
	}

	public int decrease(int blockNo, int value) throws RequestException {
		return change(blockNo, -value);
	}

	private int change(int blockNo, int delta) throws RequestException {
		if (blockNo / 4 != authSector) {
			return ERROR_NOT_AUTH;
		}
		byte[] block = card().getBlock(blockNo);
		register = (block[0] & 0xFF) | (block[1] & 0xFF) << 8 | (block[2] & 0xFF) << 16 | (block[3] & 0xFF) << 24;
		register += delta;
		return 0;
	}

	public int transferRAM(int blockNo) throws RequestException {
		if (blockNo / 4 != authSector) {
			return ERROR_NOT_AUTH;
		}
		byte[] block = card().getBlock(blockNo);
		for (int i = 0; i < 4; i++) {
			block[i] = (byte) (register >> (8 * i));
		}
		card().setBlock(blockNo, block);
		return 0;
	}
}
