package com.pax.api.network;

/**
 * How many times an app reached an address in the period asked of PaxNetworkMonitorManager.
 */
public class VisitItem {
	private int count;
	private String pkgName;
	private String ipAddr;

	public VisitItem(int count, String pkgName, String ipAddr) {
		this.count = count;
		this.pkgName = pkgName;
		this.ipAddr = ipAddr;
	}

	public int getCount() {
		return count;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getIpAddr() {
		return ipAddr;
	}
}
