package com.brimenix.os;

/**
 * Stand-in for the terminal's "PaxEthManagerService" system service (a platform service, not in
 * this tree). It keeps what it is told: whether the port is open, static addresses or DHCP. With
 * no DHCP server behind it, DHCP leaves the addresses unset ("0.0.0.0").
 */
public class PaxEthManagerService extends IPaxEthernetManager.Stub {
	private static final String NO_ADDRESS = "0.0.0.0";

	private boolean open;
	private ETH_PARA para = new ETH_PARA((byte) 1, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS);

	public synchronized boolean ethOpen() {
		open = true;
		return true;
	}

	public synchronized boolean ethClose() {
		open = false;
		return true;
	}

	public synchronized int getEthernetConnectState() {
		return open ? 2 : 0;
	}

	public synchronized int getEthernetIfaceState() {
		return open ? 1 : 0;
	}

	public synchronized boolean openDhcp() {
		para = new ETH_PARA((byte) 1, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS, NO_ADDRESS);
		return true;
	}

	/** state is 1 while the addresses come from DHCP, 0 for static ones. */
	public synchronized ETH_PARA ethGet() {
		return new ETH_PARA(para.state, para.host_ip, para.host_mask, para.gw_ip, para.dns_ip1, para.dns_ip2);
	}

	public synchronized boolean ethSet(ETH_PARA p) {
		if (p == null || p.host_ip == null || p.host_mask == null || p.gw_ip == null) {
			return false;
		}
		para = new ETH_PARA((byte) 0, p.host_ip, p.host_mask, p.gw_ip, p.dns_ip1, p.dns_ip2);
		return true;
	}
}
