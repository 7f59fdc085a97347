/*
 * Converts shorts and ints to and from little-endian byte arrays. Each conversion has a ByteBuffer
 * form and a deprecated shift-based form, and the two forms give matching results.
 */
package pax.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Lib {

	public static final byte[] Serail2ByteArray(short s) {		
		
		ByteBuffer bb = ByteBuffer.allocate(2);
		((Buffer) bb).clear();
		
		// Little-endian puts the low byte first, so 0x1234 yields {0x34, 0x12}.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(s);
		
		((Buffer) bb).flip();

		byte[] b = new byte[2];
		bb.get(b);
		
		return b;
		
	}
	
	@Deprecated 
	public static final byte[] serial2ByteArray2(short s) {
		
		byte[] b = new byte[2];

		b[0] = (byte) s;
		b[1] = (byte) (s >> 8);

		return b;
	}

	public static final byte[] serial2ByteArray(int s) {

		ByteBuffer bb = ByteBuffer.allocate(4);
		((Buffer) bb).clear();
		
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(s);

		((Buffer) bb).flip();
		
		byte[] b = new byte[4];
		bb.get(b);

		return b;

	}
	
	@Deprecated
	public static final byte[] serial2ByteArray2(int s) {

		byte[] b = new byte[4];

		b[0] = (byte) s;
		b[1] = (byte) (s >> 8);
		b[2] = (byte) (s >> 16);
		b[3] = (byte) (s >> 24);

		return b;
	}

	/**
	 * Reads the first four bytes only; extra bytes are ignored and fewer than four throw
	 * BufferUnderflowException.
	 */
	public static final int byteArray2Int(byte[] d) {
		
		ByteBuffer bb = ByteBuffer.wrap(d);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		int s = bb.getInt(); 

		return s;
	}

	@Deprecated
	public static final int byteArray2Int2(byte[] b) {

		// The top byte needs no mask, because shifting it by 24 pushes its sign-extension bits out
		// of the int.
		return (b[0] & 0xFF) + ((b[1] & 0xFF) << 8) + ((b[2] & 0xFF) << 16) + (b[3] << 24);
	}
	
	public static final short byteArray2Short(byte[] d) {
		
		ByteBuffer bb = ByteBuffer.wrap(d);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		short s = bb.getShort(); 

		return s;
	}
	
	@Deprecated
	public static final short byteArray2Short2(byte[] b) {

		// The cast to short keeps the low 16 bits, so the sign of b[1] gives the sign of the
		// result.
		return (short) ((b[0] & 0xFF) + ((short) b[1] << 8));
	}
}
