package com.pax.networkmanager;

import com.pax.networkmanager.aidl.FilterItem;
import com.pax.networkmanager.aidl.IPaxNetWorkControlManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the terminal's "PaxNetWorkControlService" system service (a platform service, not
 * in this tree). It keeps the filter rules and forbidden apps it is told and lists them back. It
 * records no uid with a rule, so removing by name and uid removes by name.
 */
public class PaxNetWorkControlService extends IPaxNetWorkControlManager.Stub {
	private final List<FilterItem> items = new ArrayList<FilterItem>();
	private final List<String> forbidden = new ArrayList<String>();

	private int find(FilterItem item) {
		for (int i = 0; i < items.size(); i++) {
			FilterItem f = items.get(i);
			if (f.getOpType() == item.getOpType() && f.getPkgName().equals(item.getPkgName())
					&& f.getAddr().equals(item.getAddr())) {
				return i;
			}
		}
		return -1;
	}

	public synchronized int addAppFilterItem(FilterItem item) {
		if (item == null || item.getPkgName() == null || item.getAddr() == null || find(item) >= 0) {
			return -1;
		}
		items.add(item);
		return 0;
	}

	public synchronized int addSysForbidItem(String pkgName) {
		if (pkgName == null || forbidden.contains(pkgName)) {
			return -1;
		}
		forbidden.add(pkgName);
		return 0;
	}

	public synchronized List<FilterItem> listAppFilterItems(String pkgName) {
		List<FilterItem> list = new ArrayList<FilterItem>();
		for (FilterItem f : items) {
			if (f.getPkgName().equals(pkgName)) {
				list.add(f);
			}
		}
		return list;
	}

	public synchronized List<FilterItem> listAllAppFilterItems() {
		return new ArrayList<FilterItem>(items);
	}

	public synchronized List<String> listSysForbidItems() {
		return new ArrayList<String>(forbidden);
	}

	public synchronized int delAppFilterItem(FilterItem item) {
		int i = item == null ? -1 : find(item);
		if (i < 0) {
			return -1;
		}
		items.remove(i);
		return 0;
	}

	public synchronized int delAppFilterItemByName(String pkgName) {
		boolean removed = false;
		for (Iterator<FilterItem> it = items.iterator(); it.hasNext();) {
			if (it.next().getPkgName().equals(pkgName)) {
				it.remove();
				removed = true;
			}
		}
		return removed ? 0 : -1;
	}

	public synchronized int delAppFilterItemByNameAndUid(String pkgName, long uid) {
		return delAppFilterItemByName(pkgName);
	}

	public synchronized int delSysForbidItem(String pkgName) {
		return forbidden.remove(pkgName) ? 0 : -1;
	}

	public synchronized void delAllItems() {
		items.clear();
		forbidden.clear();
	}
}
