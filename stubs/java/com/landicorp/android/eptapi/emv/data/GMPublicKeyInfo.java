package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for an SM2 (GM) certification authority public key of Landi's EPT EMV API (not served).
 */

public class GMPublicKeyInfo implements java.io.Serializable {
	private byte[] rid;
	private byte index;
	private byte[] pubKey;
	private byte[] expiredDate;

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

	public byte[] getPubKey() {
		return pubKey;
	}

	public void setPubKey(byte[] pubKey) {
		this.pubKey = pubKey;
	}

	public byte[] getExpiredDate() {
		return expiredDate;
	}

	public void setExpiredDate(byte[] expiredDate) {
		this.expiredDate = expiredDate;
	}

	private static final long serialVersionUID = 1L;

}
