package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for an RSA certification authority public key (CAPK) of Landi's EPT EMV API (not served).
 */

public class PublicKeyInfo implements java.io.Serializable {
	private byte[] rid;
	private byte index;
	private byte[] expiredDate;
	private byte[] mod;
	private byte[] exp;
	private byte[] hash;
	private byte hashFlag;

	public byte[] getRid() {
		return rid;
	}

	public void setRid(byte[] rid) {
		this.rid = rid;
	}

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index) {
		this.index = index;
	}

	public byte[] getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(byte[] expiredDate) {
		this.expiredDate = expiredDate;
	}

	public byte[] getMod() {
		return mod;
	}

	public void setMod(byte[] mod) {
		this.mod = mod;
	}

	public byte[] getExp() {
		return exp;
	}

	public void setExp(byte[] exp) {
		this.exp = exp;
	}

	public byte[] getHash() {
		return hash;
	}

	public void setHash(byte[] hash) {
		this.hash = hash;
	}

	public byte getHashFlag() {
		return hashFlag;
	}

	public void setHashFlag(byte hashFlag) {
		this.hashFlag = hashFlag;
	}

	private static final long serialVersionUID = 1L;

}
