/*
 * Queries per-app network visit records, each a count, package name and IP address, over a time
 * range given as strings, from a monitor system service found through ServiceManager. getInstance
 * keeps a shared instance only once the service lookup succeeds. Each query fetches the binder
 * again and copies the AIDL VisitItem results into this package's VisitItem. A null argument
 * returns null, while a missing service, a null result or a remote failure returns an empty list,
 * so callers can tell rejected input from no data.
 */
package com.pax.api.network;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pax.networkmanager.aidl.IPaxNetworkMonitorManager;

import java.util.ArrayList;
import java.util.List;

public class PaxNetworkMonitorManager {
	private static PaxNetworkMonitorManager uniqueInstance = null;
	
	public static PaxNetworkMonitorManager getInstance(){
		if(uniqueInstance == null){
			uniqueInstance = new PaxNetworkMonitorManager();
			if(uniqueInstance.getNetWorkMonitorService()==null)
				uniqueInstance = null;
		}
		return uniqueInstance;
	}
	
	private IPaxNetworkMonitorManager getNetWorkMonitorService() {
		IBinder b = ServiceManager.getService("PaxNetWorkMonitorService");
		IPaxNetworkMonitorManager sm = null;
		if (b != null) {
			sm = IPaxNetworkMonitorManager.Stub.asInterface(b);
		}
		return sm;
	}
	
	private PaxNetworkMonitorManager(){
		super();
	}

	/**
	 * Appends a local copy of each remote item to tList, in the service's order.
	 */
	private void transList(List<VisitItem> tList, List<com.pax.networkmanager.aidl.VisitItem> list){
		for(int i=0; i<list.size(); i++) {
			com.pax.networkmanager.aidl.VisitItem item = list.get(i);
			tList.add(new VisitItem(item.getCount(), item.getPkgName(),item.getIpAddr()));
		}
	}
	
	public List<VisitItem> listVisitItems(String pkgName,String startTimeStr, String endTimeStr, int countType){
		List<VisitItem> tList = new ArrayList<VisitItem>();
		IPaxNetworkMonitorManager nmSer = getNetWorkMonitorService();
		// The binder is already fetched above, but invalid arguments return null before it is
		// used.
		if(pkgName == null || startTimeStr==null || endTimeStr==null){
			tList = null;
			return tList;
		}
		
		if(nmSer == null){
			return tList;
		}
		
		try {
			// The time strings and countType are passed through without parsing or range checks.
			List<com.pax.networkmanager.aidl.VisitItem> list = nmSer.listVisitItems(pkgName,startTimeStr,endTimeStr,countType);
		
			if(list == null)
				return tList;
			
			transList(tList,list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		
		return tList;
	}
	
	public List<VisitItem> listAllVisitItems(String startTimeStr, String endTimeStr, int countType){
		List<VisitItem> tList = new ArrayList<VisitItem>();
		// Unlike listVisitItems, this validates before looking up the service.
		if(startTimeStr == null || endTimeStr==null){
			tList = null;
			return tList;
		}
		
		IPaxNetworkMonitorManager nmSer = getNetWorkMonitorService();
		if(nmSer == null){
			return tList;
		}
		
		try {
			List<com.pax.networkmanager.aidl.VisitItem> list = nmSer.listAllVisitItems(startTimeStr,endTimeStr,countType);
		
			if(list == null)
				return tList;
			
			transList(tList,list);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		
		return tList;
	}
}
