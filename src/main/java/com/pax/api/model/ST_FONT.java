package com.pax.api.model;

import java.nio.ByteBuffer;

import pax.util.MonPrinter;

/**
 * A font of the terminal. Layout, 20 bytes: CharSet, Width, Height, Bold, Italic (int each), in
 * the order of MonPrinter's ST_FONT_Attr_* ids. name is not part of the record: only fonts found
 * as files have it.
 */
public class ST_FONT {
	public int CharSet;
	public int Width;
	public int Height;
	/** 1 for bold. */
	public int Bold;
	/** 1 for italic. */
	public int Italic;
	public String name = "";

	/** The attributes indexed by MonPrinter.ST_FONT_Attr_*. */
	public int[] toIntArray() {
		int[] attr = new int[MonPrinter.ST_FONT_Attr_MAX];
		attr[MonPrinter.ST_FONT_Attr_CharSet] = CharSet;
		attr[MonPrinter.ST_FONT_Attr_Width] = Width;
		attr[MonPrinter.ST_FONT_Attr_Height] = Height;
		attr[MonPrinter.ST_FONT_Attr_Bold] = Bold;
		attr[MonPrinter.ST_FONT_Attr_Italic] = Italic;
		return attr;
	}

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(20);
		for (int v : toIntArray()) {
			buffer.putInt(v);
		}
		return buffer.array();
	}

	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		CharSet = buffer.getInt();
		Width = buffer.getInt();
		Height = buffer.getInt();
		Bold = buffer.getInt();
		Italic = buffer.getInt();
	}
}
