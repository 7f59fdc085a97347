/*
 * Holds three fixed 256-byte fields, PN, SN and MAC, and copies them to and from one flat byte
 * array in that order. The getters decode the raw bytes with the platform default charset and trim
 * them, which removes trailing zero padding because trim strips characters at or below U+0020.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BASE_INFO {
	private byte[] paxBasePN = new byte[256];
	private byte[] paxBaseSN = new byte[256];
	private byte[] paxBaseMAC = new byte[256];
	
	@Override
	public String toString() {
		return "PaxBedInfo [paxBedPN=" + new String(this.paxBasePN).trim() + ", paxBedSN="
				+ new String(this.paxBaseSN).trim() + ", paxBedMAC=" + new String(this.paxBaseMAC).trim() + "]";
	}
	
	/**
	 * get base production name
	 */
	public String getBasePN() {
		if(this.paxBasePN != null) {
			return new String(this.paxBasePN).trim();
		}else
			return "";
	}
	
	/**
	 * get base serial number
	 */
	public String getBaseSN() {
		if(this.paxBaseSN != null) {
			return new String(this.paxBaseSN).trim();
		}else
			return "";
	}
	
	/**
	 * get base mac
	 */
	public String getBaseMAC() {
		if(this.paxBaseMAC != null) {
			return new String(this.paxBaseMAC).trim();
		}else
			return "";
	}
	
	public byte[] serialToBuffer(){
		// With three 256-byte fields, 768 of the 1024 bytes are written, and flip sets the limit
		// to 768, so the returned array is exactly 768 bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocate(1024);
		byteBuffer.clear();
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.put(this.paxBasePN);
		byteBuffer.put(this.paxBaseSN);
		byteBuffer.put(this.paxBaseMAC);
		byteBuffer.flip();
		byte[] nBuffer = new byte[byteBuffer.limit()];
		byteBuffer.get(nBuffer);
		return nBuffer;
	}
	
	/**
	 * The buffer needs at least 768 bytes; a shorter one makes ByteBuffer.get throw
	 * BufferUnderflowException, possibly after some fields are already overwritten.
	 */
	public void serialFromBuffer(byte[] buffer){
		ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.get(this.paxBasePN);
		byteBuffer.get(this.paxBaseSN);
		byteBuffer.get(this.paxBaseMAC);
	}
	
}
