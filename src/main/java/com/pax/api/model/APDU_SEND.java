package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * A command APDU for a contact or contactless card. Layout, 520 bytes: Command[4] (CLA INS P1 P2),
 * Lc (short), DataIn[512], Le (short).
 */
public class APDU_SEND {
	public byte[] Command = new byte[4];
	public short Lc;
	public byte[] DataIn = new byte[512];
	public short Le;

	public APDU_SEND() {
	}

	public APDU_SEND(byte[] command, short lc, byte[] dataIn, short le) {
		System.arraycopy(command, 0, Command, 0, Math.min(command.length, 4));
		Lc = lc;
		if (dataIn != null) {
			System.arraycopy(dataIn, 0, DataIn, 0, Math.min(dataIn.length, 512));
		}
		Le = le;
	}

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(520);
		buffer.put(Command, 0, 4);
		buffer.putShort(Lc);
		buffer.put(DataIn, 0, 512);
		buffer.putShort(Le);
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		buffer.get(Command, 0, 4);
		Lc = buffer.getShort();
		buffer.get(DataIn, 0, 512);
		Le = buffer.getShort();
	}
}
