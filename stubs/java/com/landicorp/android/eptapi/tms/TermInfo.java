package com.landicorp.android.eptapi.tms;

/**
 * Stand-in for the terminal information of Landi's EPT device API (not served), filled by
 * TMS.getTermInfo.
 */
public class TermInfo {
	String manufacturer;
	String terminalType;
	String platform;

	public String getEquipmentManufacturers() {
		return manufacturer;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public String getPlatform() {
		return platform;
	}
}
