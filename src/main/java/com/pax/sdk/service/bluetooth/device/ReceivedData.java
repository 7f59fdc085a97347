/*
 * Received bytes, their valid count, and that prefix decoded with the default charset.
 */
package com.pax.sdk.service.bluetooth.device;

public class ReceivedData {

	public byte[] data;
	public int length;
	public String text;
	public ReceivedData(int length, byte[] data) {
		this.data = data;
		this.length = length;
		this.text = new String(data, 0, length);
	}
}
