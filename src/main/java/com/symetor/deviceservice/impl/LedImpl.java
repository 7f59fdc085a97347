/*
 * Switches the LEDs through the RF card reader, translating service indexes 1–4 into reader light
 * ids with a static table; indexes outside that range are ignored.
 */
package com.symetor.deviceservice.impl;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.symetor.deviceservice.aidl.led.ILed;
import com.landicorp.android.eptapi.device.RFCardReader;

public class LedImpl extends ILed.Stub {

	// Maps service LED index to the RF card reader light id
	@SuppressLint("UseSparseArrays")
	private static SparseArray<Integer> sLights = new SparseArray<Integer>();

	static {
		// The order is not one-to-one: index 2 maps to id 0, so turnOn(3), for example, lights
		// reader id 2.
		sLights.put(1, 1);
		sLights.put(2, 0);
		sLights.put(3, 2);
		sLights.put(4, 3);
	}

	@Override
	public void turnOn(int index) {
		if (index >= 1 && index <= 4) {
			RFCardReader.getInstance().turnOnLed(sLights.get(index));
		}
	}

	@Override
	public void turnOff(int index) {
		if (index >= 1 && index <= 4) {
			RFCardReader.getInstance().turnOffLed(sLights.get(index));
		}
	}
}
