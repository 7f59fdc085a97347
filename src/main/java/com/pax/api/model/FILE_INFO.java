package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * One entry of the application's file list (FileOperateManager.getFileInfo). Layout, 40 bytes:
 * fid, attr, type, name[33], length (int).
 */
public class FILE_INFO {
	/** Number of the file in the list. */
	public byte fid;
	/** Owner attribute. */
	public byte attr;
	/** File type. */
	public byte type;
	public String name = "";
	/** Size in bytes. */
	public int length;

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(40);
		buffer.put(fid);
		buffer.put(attr);
		buffer.put(type);
		Struct.putString(buffer, name, 33);
		buffer.putInt(length);
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		fid = buffer.get();
		attr = buffer.get();
		type = buffer.get();
		name = Struct.getString(buffer, 33);
		length = buffer.getInt();
	}
}
