package com.pax.smartcardmanager;

import com.pax.smartcardmanager.aidl.ISmartCardManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's smart card manager system service (registered as
 * "SmartCardServcie"; a platform service, not in this tree). Device users report each use through
 * putEvent (action = the device's service id, result 0 for success); the counts are answered
 * from those events. Permission checks are the licence server's work, which this stand-in does
 * not reach, so they are refused.
 */
public class SmartCardService extends ISmartCardManager.Stub {
	private final Map<Integer, long[]> counts = new HashMap<Integer, long[]>();

	private long[] countsOf(int id) {
		long[] c = counts.get(id);
		if (c == null) {
			c = new long[2];
			counts.put(id, c);
		}
		return c;
	}

	public synchronized void putEvent(byte action, byte result, byte[] data) {
		long[] c = countsOf(action);
		c[0]++;
		if (result != 0) {
			c[1]++;
		}
	}

	public synchronized long getUsageCount(int id) {
		return countsOf(id)[0];
	}

	public synchronized long getFailCount(int id) {
		return countsOf(id)[1];
	}

	public boolean checkPermission(long activationCode, int type) {
		return false;
	}
}
