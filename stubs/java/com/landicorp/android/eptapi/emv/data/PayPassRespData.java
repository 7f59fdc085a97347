package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for the PayPass result of Landi's EPT EMV API (not served) that EMVL2.epGetTransResult fills.
 */

public class PayPassRespData {
	private byte[] aC;
	private byte[] issAppData;
	private byte[] unpreNumber;
	private byte[] aTC;
	private byte[] tVR;
	private byte[] date;
	private byte[] authAmount;
	private byte[] transCurrency;
	private byte[] aIP;
	private byte[] termCountryCode;
	private byte[] cVMR;
	private byte[] aID;
	private byte[] track2;
	private byte cID;
	private byte transType;
	private byte cVMOutcome;
	private byte transOutcome;
	private byte flgAC;
	private byte flgCID;
	private byte flgATC;
	private byte flgTVR;
	private byte flgAIP;
	private byte flgCVMR;

	public byte[] getAC() {
		return aC;
	}

	public void setAC(byte[] aC) {
		this.aC = aC;
	}

	public byte[] getIssAppData() {
		return issAppData;
	}

	public void setIssAppData(byte[] issAppData) {
		this.issAppData = issAppData;
	}

	public byte[] getUnpreNumber() {
		return unpreNumber;
	}

	public void setUnpreNumber(byte[] unpreNumber) {
		this.unpreNumber = unpreNumber;
	}

	public byte[] getATC() {
		return aTC;
	}

	public void setATC(byte[] aTC) {
		this.aTC = aTC;
	}

	public byte[] getTVR() {
		return tVR;
	}

	public void setTVR(byte[] tVR) {
		this.tVR = tVR;
	}

	public byte[] getDate() {
		return date;
	}

	public void setDate(byte[] date) {
		this.date = date;
	}

	public byte[] getAuthAmount() {
		return authAmount;
	}

	public void setAuthAmount(byte[] authAmount) {
		this.authAmount = authAmount;
	}

	public byte[] getTransCurrency() {
		return transCurrency;
	}

	public void setTransCurrency(byte[] transCurrency) {
		this.transCurrency = transCurrency;
	}

	public byte[] getAIP() {
		return aIP;
	}

	public void setAIP(byte[] aIP) {
		this.aIP = aIP;
	}

	public byte[] getTermCountryCode() {
		return termCountryCode;
	}

	public void setTermCountryCode(byte[] termCountryCode) {
		this.termCountryCode = termCountryCode;
	}

	public byte[] getCVMR() {
		return cVMR;
	}

	public void setCVMR(byte[] cVMR) {
		this.cVMR = cVMR;
	}

	public byte[] getAID() {
		return aID;
	}

	public void setAID(byte[] aID) {
		this.aID = aID;
	}

	public byte[] getTrack2() {
		return track2;
	}

	public void setTrack2(byte[] track2) {
		this.track2 = track2;
	}

	public byte getCID() {
		return cID;
	}

	public void setCID(byte cID) {
		this.cID = cID;
	}

	public byte getTransType() {
		return transType;
	}

	public void setTransType(byte transType) {
		this.transType = transType;
	}

	public byte getCVMOutcome() {
		return cVMOutcome;
	}

	public void setCVMOutcome(byte cVMOutcome) {
		this.cVMOutcome = cVMOutcome;
	}

	public byte getTransOutcome() {
		return transOutcome;
	}

	public void setTransOutcome(byte transOutcome) {
		this.transOutcome = transOutcome;
	}

	public byte getFlgAC() {
		return flgAC;
	}

	public void setFlgAC(byte flgAC) {
		this.flgAC = flgAC;
	}

	public byte getFlgCID() {
		return flgCID;
	}

	public void setFlgCID(byte flgCID) {
		this.flgCID = flgCID;
	}

	public byte getFlgATC() {
		return flgATC;
	}

	public void setFlgATC(byte flgATC) {
		this.flgATC = flgATC;
	}

	public byte getFlgTVR() {
		return flgTVR;
	}

	public void setFlgTVR(byte flgTVR) {
		this.flgTVR = flgTVR;
	}

	public byte getFlgAIP() {
		return flgAIP;
	}

	public void setFlgAIP(byte flgAIP) {
		this.flgAIP = flgAIP;
	}

	public byte getFlgCVMR() {
		return flgCVMR;
	}

	public void setFlgCVMR(byte flgCVMR) {
		this.flgCVMR = flgCVMR;
	}


}
