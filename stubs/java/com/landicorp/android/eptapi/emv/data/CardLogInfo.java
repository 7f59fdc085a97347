package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for a card log entry of Landi's EPT EMV API (not served): the log file (SFI) and record count of one application.
 */

public class CardLogInfo implements java.io.Serializable {
	private byte[] aID;
	private byte sFI;
	private int logNum;

	public byte[] getAID() {
		return aID;
	}

	public void setAID(byte[] aID) {
		this.aID = aID;
	}

	public byte getSFI() {
		return sFI;
	}

	public void setSFI(byte sFI) {
		this.sFI = sFI;
	}

	public int getLogNum() {
		return logNum;
	}

	public void setLogNum(int logNum) {
		this.logNum = logNum;
	}

	private static final long serialVersionUID = 1L;

}
