package com.brimenix.os;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's "pax_traffic" system service (a platform service, not in this
 * tree). The network stack's side is record(): each record is bytes an app moved on a network
 * type (1 wifi, 2 mobile) at a time. The queries sum the records of a period; the limits are kept
 * as they are set, which is done only inside a session.
 */
public class PaxTrafficService extends IPaxTrafficService.Stub {
	private static class Record {
		final int networkType;
		final String pkgName;
		final long time;
		final long bytes;

		Record(int networkType, String pkgName, long time, long bytes) {
			this.networkType = networkType;
			this.pkgName = pkgName;
			this.time = time;
			this.bytes = bytes;
		}
	}

	private final List<Record> records = new ArrayList<Record>();
	private final Map<String, String> limits = new HashMap<String, String>();
	private int sessions;

	/** The network stack counts bytes an app moved. */
	public synchronized void record(int networkType, String pkgName, long time, long bytes) {
		records.add(new Record(networkType, pkgName, time, bytes));
	}

	/**
	 * The limit set for a network type and package (null for the whole device), as
	 * "limit_bytes" or "limit_bytes/cycle/cycle_type"; null when none is set.
	 */
	public synchronized String getLimit(int networkType, String pkgName) {
		return limits.get(networkType + ":" + pkgName);
	}

	public synchronized void openSession() {
		sessions++;
	}

	public synchronized void closeSession() {
		if (sessions > 0) {
			sessions--;
		}
	}

	private Map<String, Long> sum(int networkType, long start, long end) {
		Map<String, Long> byPkg = new LinkedHashMap<String, Long>();
		for (Record r : records) {
			if (r.networkType == networkType && r.time >= start && r.time <= end) {
				Long sofar = byPkg.get(r.pkgName);
				byPkg.put(r.pkgName, (sofar == null ? 0 : sofar) + r.bytes);
			}
		}
		return byPkg;
	}

	public synchronized long getTotalDataTraffic(int networkType, long start, long end) {
		long total = 0;
		for (long bytes : sum(networkType, start, end).values()) {
			total += bytes;
		}
		return total;
	}

	public synchronized long getDataTrafficByPkg(int networkType, long start, long end, String pkgName) {
		Long bytes = sum(networkType, start, end).get(pkgName);
		return bytes == null ? 0 : bytes;
	}

	/** One "package:bytes" entry per app. */
	public synchronized String[] getAllAppDataTraffic(int networkType, long start, long end) {
		List<String> all = new ArrayList<String>();
		for (Map.Entry<String, Long> e : sum(networkType, start, end).entrySet()) {
			all.add(e.getKey() + ":" + e.getValue());
		}
		return all.toArray(new String[0]);
	}

	private void setLimit(int networkType, String pkgName, String limit) {
		if (sessions == 0) {
			throw new IllegalStateException("no traffic setting session is open");
		}
		limits.put(networkType + ":" + pkgName, limit);
	}

	public synchronized void setTrafficLimit(int networkType, long limitBytes) {
		setLimit(networkType, null, "" + limitBytes);
	}

	public synchronized void setTrafficLimitbyPkg(int networkType, long limitBytes, String pkgName) {
		setLimit(networkType, pkgName, "" + limitBytes);
	}

	public synchronized void setCycleTrafficLimit(int networkType, long limitBytes, int cycle, int cycleType) {
		setLimit(networkType, null, limitBytes + "/" + cycle + "/" + cycleType);
	}

	public synchronized void setCycleTrafficLimitbyPkg(int networkType, long limitBytes, int cycle, int cycleType,
			String pkgName) {
		setLimit(networkType, pkgName, limitBytes + "/" + cycle + "/" + cycleType);
	}
}
