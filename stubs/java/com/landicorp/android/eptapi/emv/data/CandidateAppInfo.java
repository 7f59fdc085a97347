package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for a candidate application of Landi's EPT EMV API (not served), as the stand-in kernel EMVL2 lists it from the card's answer to SELECT.
 */

public class CandidateAppInfo {
	private byte[] aID;
	private byte[] aPN;
	private byte[] appLabel;
	private byte aPID;
	private byte aPIDFlag;
	private byte[] langPref;
	private byte issCTIndex;
	private byte issCTIndexFlag;

	public byte[] getAID() {
		return aID;
	}

	public void setAID(byte[] aID) {
		this.aID = aID;
	}

	public byte[] getAPN() {
		return aPN;
	}

	public void setAPN(byte[] aPN) {
		this.aPN = aPN;
	}

	public byte[] getAppLabel() {
		return appLabel;
	}

	public void setAppLabel(byte[] appLabel) {
		this.appLabel = appLabel;
	}

	public byte getAPID() {
		return aPID;
	}

	public void setAPID(byte aPID) {
		this.aPID = aPID;
	}

	public byte getAPIDFlag() {
		return aPIDFlag;
	}

	public void setAPIDFlag(byte aPIDFlag) {
		this.aPIDFlag = aPIDFlag;
	}

	public byte[] getLangPref() {
		return langPref;
	}

	public void setLangPref(byte[] langPref) {
		this.langPref = langPref;
	}

	public byte getIssCTIndex() {
		return issCTIndex;
	}

	public void setIssCTIndex(byte issCTIndex) {
		this.issCTIndex = issCTIndex;
	}

	public byte getIssCTIndexFlag() {
		return issCTIndexFlag;
	}

	public void setIssCTIndexFlag(byte issCTIndexFlag) {
		this.issCTIndexFlag = issCTIndexFlag;
	}


}
