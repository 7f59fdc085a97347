/*
 * Binder service that drives the terminal beeper; a negative interval is clamped to zero before
 * the beep starts.
 */
package com.symetor.deviceservice.impl;

import com.symetor.deviceservice.aidl.beeper.IBeeper;
import com.landicorp.android.eptapi.device.Beeper;

public class BeeperImpl extends IBeeper.Stub {

	@Override
	public void startBeep(int interval) {
		if (interval < 0) {
			interval = 0;
		}
		Beeper.startBeep(interval);
	}

	@Override
	public void stopBeep() {
		Beeper.stopBeep();
	}

}
