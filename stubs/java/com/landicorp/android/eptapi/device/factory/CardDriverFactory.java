package com.landicorp.android.eptapi.device.factory;

import com.landicorp.android.eptapi.card.MifareDriver;
import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.device.InsertCardReader;

/**
 * Stand-in for the card driver factory of Landi's EPT device API (not served): drivers for the
 * stand-in readers, by device ("USERCARD") and driver name.
 */
public class CardDriverFactory {

	private static final CardDriverFactory INSTANCE = new CardDriverFactory();

	public static CardDriverFactory getInstance() {
		return INSTANCE;
	}

	public Object createInsertCardDriver(String deviceName, String driverName) {
		return InsertCardReader.getInstance().getDriver(driverName);
	}

	public RFDriver createRFCardDriver(String deviceName, String driverName) {
		if ("S50".equalsIgnoreCase(driverName) || "S70".equalsIgnoreCase(driverName)) {
			return new MifareDriver();
		}
		return new RFCpuCardDriver();
	}
}
