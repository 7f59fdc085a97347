package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * What the firmware tells of the terminal (pax.util.DevUtils). Layout, 72 bytes: platformId[32],
 * deviceType[32], isFWSupport, isEthernetSupport, isPrinterUtf8FontSupport, one reserved byte,
 * printerMaxPageWidth (short), two reserved bytes. The flags are 1 for yes and 0 for no;
 * isFWSupport tells whether the firmware answered the query at all.
 */
public class DEVICE_INFO {
	public String platformId = "";
	public String deviceType = "";
	public byte isFWSupport = 0;
	public byte isEthernetSupport = 0;
	public byte isPrinterUtf8FontSupport = 0;
	/** Printable dots per line, 0 when unknown. */
	public short printerMaxPageWidth = 0;

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(72);
		Struct.putString(buffer, platformId, 32);
		Struct.putString(buffer, deviceType, 32);
		buffer.put(isFWSupport);
		buffer.put(isEthernetSupport);
		buffer.put(isPrinterUtf8FontSupport);
		buffer.put((byte) 0);
		buffer.putShort(printerMaxPageWidth);
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		platformId = Struct.getString(buffer, 32);
		deviceType = Struct.getString(buffer, 32);
		isFWSupport = buffer.get();
		isEthernetSupport = buffer.get();
		isPrinterUtf8FontSupport = buffer.get();
		buffer.get();
		printerMaxPageWidth = buffer.getShort();
	}
}
