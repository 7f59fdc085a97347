/*
 * Converts Ethernet settings to and from their fixed 81-byte record, using the same field order in
 * both directions.
 */
package com.pax.api.model;

import java.nio.ByteBuffer;

/**
 * Ethernet settings: addresses as dotted IPv4 text and the link state. Layout, 81 bytes:
 * host_ip, host_mask, gw_ip, dns_ip1, dns_ip2 (16 bytes each), state.
 */
public class ETHERNET_PARA {
	public String host_ip;
	public String host_mask;
	public String gw_ip;
	public String dns_ip1;
	public String dns_ip2;
	public byte state;

	public ETHERNET_PARA() {
	}

	public ETHERNET_PARA(String host_ip, String host_mask, String gw_ip, String dns_ip1, String dns_ip2,
			byte state) {
		this.host_ip = host_ip;
		this.host_mask = host_mask;
		this.gw_ip = gw_ip;
		this.dns_ip1 = dns_ip1;
		this.dns_ip2 = dns_ip2;
		this.state = state;
	}

	public byte[] serialToBuffer() {
		ByteBuffer buffer = Struct.allocate(81);
		Struct.putString(buffer, host_ip, 16);
		Struct.putString(buffer, host_mask, 16);
		Struct.putString(buffer, gw_ip, 16);
		Struct.putString(buffer, dns_ip1, 16);
		Struct.putString(buffer, dns_ip2, 16);
		buffer.put(state);
		return buffer.array();
	}

	/**
	 * Needs at least 81 bytes; each address is read up to its first NUL, so an all-zero field
	 * gives "".
	 */
	public void serialFromBuffer(byte[] data) {
		ByteBuffer buffer = Struct.wrap(data);
		host_ip = Struct.getString(buffer, 16);
		host_mask = Struct.getString(buffer, 16);
		gw_ip = Struct.getString(buffer, 16);
		dns_ip1 = Struct.getString(buffer, 16);
		dns_ip2 = Struct.getString(buffer, 16);
		state = buffer.get();
	}
}
