package com.pax.networkmanager;

import com.pax.networkmanager.aidl.IPaxNetworkMonitorManager;
import com.pax.networkmanager.aidl.VisitItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's "PaxNetWorkMonitorService" system service (a platform service, not
 * in this tree). The network stack's side is visit(): an app reached an address at a time. The
 * lists count the visits of a period ("yyyy-MM-dd HH:mm:ss", both ends included) per app and
 * address; countType is not used by this stand-in. A time it cannot read gives an empty list.
 */
public class PaxNetWorkMonitorService extends IPaxNetworkMonitorManager.Stub {
	private static class Visit {
		final String pkgName;
		final String ipAddr;
		final long time;

		Visit(String pkgName, String ipAddr, long time) {
			this.pkgName = pkgName;
			this.ipAddr = ipAddr;
			this.time = time;
		}
	}

	private final List<Visit> visits = new ArrayList<Visit>();

	/** The network stack saw an app reach an address. */
	public synchronized void visit(String pkgName, String ipAddr, long time) {
		visits.add(new Visit(pkgName, ipAddr, time));
	}

	public synchronized List<VisitItem> listVisitItems(String pkgName, String startTime, String endTime,
			int countType) {
		List<VisitItem> list = new ArrayList<VisitItem>();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long start;
		long end;
		try {
			start = format.parse(startTime).getTime();
			end = format.parse(endTime).getTime();
		} catch (ParseException e) {
			return list;
		}
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Visit v : visits) {
			if ((pkgName == null || pkgName.equals(v.pkgName)) && v.time >= start && v.time <= end) {
				String key = v.pkgName + "\n" + v.ipAddr;
				Integer sofar = counts.get(key);
				counts.put(key, sofar == null ? 1 : sofar + 1);
			}
		}
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			String[] key = e.getKey().split("\n");
			list.add(new VisitItem(e.getValue(), key[0], key[1]));
		}
		return list;
	}

	public List<VisitItem> listAllVisitItems(String startTime, String endTime, int countType) {
		return listVisitItems(null, startTime, endTime, countType);
	}
}
