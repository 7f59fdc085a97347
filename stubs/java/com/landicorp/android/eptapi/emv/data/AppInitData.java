package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for the application parameters of Landi's EPT EMV API (not served) given to EMVL2.initApplicationInfo.
 */

public class AppInitData {
	private byte[] dDOL;
	private byte[] appVersion;
	private byte[] percent;
	private byte[] lmt;
	private byte[] maxPercent;
	private byte[] tACDefault;
	private byte[] tACDenial;
	private byte[] tACOnline;
	private byte[] tDOL;
	private byte[] merchantID;
	private byte[] merchantNameAndLocation;
	private byte[] terminalID;
	private byte[] floorLimit;
	private byte transactionCategoryCode;
	private byte riskManageCheckFlag;

	public byte[] getDDOL() {
		return dDOL;
	}

	public void setDDOL(byte[] dDOL) {
		this.dDOL = dDOL;
	}

	public byte[] getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(byte[] appVersion) {
		this.appVersion = appVersion;
	}

	public byte[] getPercent() {
		return percent;
	}

	public void setPercent(byte[] percent) {
		this.percent = percent;
	}

	public byte[] getLmt() {
		return lmt;
	}

	public void setLmt(byte[] lmt) {
		this.lmt = lmt;
	}

	public byte[] getMaxPercent() {
		return maxPercent;
	}

	public void setMaxPercent(byte[] maxPercent) {
		this.maxPercent = maxPercent;
	}

	public byte[] getTACDefault() {
		return tACDefault;
	}

	public void setTACDefault(byte[] tACDefault) {
		this.tACDefault = tACDefault;
	}

	public byte[] getTACDenial() {
		return tACDenial;
	}

	public void setTACDenial(byte[] tACDenial) {
		this.tACDenial = tACDenial;
	}

	public byte[] getTACOnline() {
		return tACOnline;
	}

	public void setTACOnline(byte[] tACOnline) {
		this.tACOnline = tACOnline;
	}

	public byte[] getTDOL() {
		return tDOL;
	}

	public void setTDOL(byte[] tDOL) {
		this.tDOL = tDOL;
	}

	public byte[] getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(byte[] merchantID) {
		this.merchantID = merchantID;
	}

	public byte[] getMerchantNameAndLocation() {
		return merchantNameAndLocation;
	}

	public void setMerchantNameAndLocation(byte[] merchantNameAndLocation) {
		this.merchantNameAndLocation = merchantNameAndLocation;
	}

	public byte[] getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(byte[] terminalID) {
		this.terminalID = terminalID;
	}

	public byte[] getFloorLimit() {
		return floorLimit;
	}

	public void setFloorLimit(byte[] floorLimit) {
		this.floorLimit = floorLimit;
	}

	public byte getTransactionCategoryCode() {
		return transactionCategoryCode;
	}

	public void setTransactionCategoryCode(byte transactionCategoryCode) {
		this.transactionCategoryCode = transactionCategoryCode;
	}

	public byte getRiskManageCheckFlag() {
		return riskManageCheckFlag;
	}

	public void setRiskManageCheckFlag(byte riskManageCheckFlag) {
		this.riskManageCheckFlag = riskManageCheckFlag;
	}


}
