package com.landicorp.android.eptapi.emv.data;

/**
 * Stand-in for the transaction result of Landi's EPT EMV API (not served) that EMVL2 fills (card cryptogram data and terminal results).
 */

public class TransData {
	private byte[] tSI;
	private byte[] tVR;
	private byte[] issSrptRslt;
	private byte[] aRC;
	private byte[] aC;
	private byte[] issAppDt;
	private byte[] unpreNumber;
	private byte[] aTC;
	private byte[] aIP;
	private byte[] cVMR;
	private byte cID;
	private byte cIDFlag;
	private int numIssSrptRslt;

	public byte[] getTSI() {
		return tSI;
	}

	public void setTSI(byte[] tSI) {
		this.tSI = tSI;
	}

	public byte[] getTVR() {
		return tVR;
	}

	public void setTVR(byte[] tVR) {
		this.tVR = tVR;
	}

	public byte[] getIssSrptRslt() {
		return issSrptRslt;
	}

	public void setIssSrptRslt(byte[] issSrptRslt) {
		this.issSrptRslt = issSrptRslt;
	}

	public byte[] getARC() {
		return aRC;
	}

	public void setARC(byte[] aRC) {
		this.aRC = aRC;
	}

	public byte[] getAC() {
		return aC;
	}

	public void setAC(byte[] aC) {
		this.aC = aC;
	}

	public byte[] getIssAppDt() {
		return issAppDt;
	}

	public void setIssAppDt(byte[] issAppDt) {
		this.issAppDt = issAppDt;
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

	public byte[] getAIP() {
		return aIP;
	}

	public void setAIP(byte[] aIP) {
		this.aIP = aIP;
	}

	public byte[] getCVMR() {
		return cVMR;
	}

	public void setCVMR(byte[] cVMR) {
		this.cVMR = cVMR;
	}

	public byte getCID() {
		return cID;
	}

	public void setCID(byte cID) {
		this.cID = cID;
	}

	public byte getCIDFlag() {
		return cIDFlag;
	}

	public void setCIDFlag(byte cIDFlag) {
		this.cIDFlag = cIDFlag;
	}

	public int getNumIssSrptRslt() {
		return numIssSrptRslt;
	}

	public void setNumIssSrptRslt(int numIssSrptRslt) {
		this.numIssSrptRslt = numIssSrptRslt;
	}


}
