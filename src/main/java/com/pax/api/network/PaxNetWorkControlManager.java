/*
 * Client for a network-control system service reached through ServiceManager. It manages per-app
 * filter items and a system forbid list of package names. getInstance returns a shared instance
 * only while the service is registered. Each method looks the binder up again and converts between
 * this package's FilterItem and the AIDL FilterItem by copying the op type, package name and
 * address. On null input, a missing service, a RemoteException or a NoSuchMethodError, the
 * mutators return -1 and the list methods return an empty list, while delAllItems just does
 * nothing. Any other result code is passed through from the service unchanged.
 */
package com.pax.api.network;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import com.pax.networkmanager.aidl.IPaxNetWorkControlManager;

import java.util.ArrayList;
import java.util.List;

public class PaxNetWorkControlManager {
	private static PaxNetWorkControlManager uniqueInstance = null;
	
	public static PaxNetWorkControlManager getInstance(){
		if(uniqueInstance == null){
			uniqueInstance = new PaxNetWorkControlManager();
			// The instance is kept only if the service can be reached right now; otherwise null is
			// returned and a later call retries.
			if(uniqueInstance.getNetWorkControlService()==null)
				uniqueInstance = null;
		}
		return uniqueInstance;
	}
	
	private IPaxNetWorkControlManager getNetWorkControlService() {
		IBinder b = ServiceManager.getService("PaxNetWorkControlService");
		IPaxNetWorkControlManager sm = null;
		// The missing service is logged, and null is returned to every caller, each of which
		// checks for it.
		if (b == null) {
			Log.e("PaxNetWorkControlManager", "getNetWorkControlService null");
		}else{
			sm = IPaxNetWorkControlManager.Stub.asInterface(b);
		}
		return sm;
	}
	
	private PaxNetWorkControlManager(){
		super();
	}

	public int addAppFilterItem(FilterItem item){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(item==null || nmSer == null){
			return -1;
		}
		
		// -1 stays as the result when the remote call throws, so callers cannot tell a failure
		// from a -1 the service returned.
		int res = -1;
		try {
			res = nmSer.addAppFilterItem(new com.pax.networkmanager.aidl.FilterItem(item.getOpType(),item.getPkgName(),item.getAddr()));
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		return res;
	}
	
	public int addSysForbidItem(String pkgName){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(pkgName==null || nmSer == null){
			return -1;
		}
		
		int res = -1;
		try {
			res = nmSer.addSysForbidItem(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		
		return res;
	}
	
	/**
	 * Appends to tList without clearing it, copying each remote item into a new local FilterItem
	 * field by field.
	 */
	private void transList(List<FilterItem> tList,List<com.pax.networkmanager.aidl.FilterItem> list){
		for(int i=0; i<list.size(); i++) {
			com.pax.networkmanager.aidl.FilterItem item = list.get(i);
			tList.add(new FilterItem(item.getOpType(), 
										item.getPkgName(), 
										item.getAddr()));
		}
	}
	
	/**
	 * Returns an empty list for a null package name, a missing service, a null remote result or a
	 * failed call.
	 */
	public List<FilterItem> listAppFilterItems(String pkgName){
		List<FilterItem> tList = new ArrayList<FilterItem>();
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(pkgName==null || nmSer == null){
			return tList;
		}
		
		try {
			List<com.pax.networkmanager.aidl.FilterItem> list = nmSer.listAppFilterItems(pkgName);
		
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
	
	public List<FilterItem> listAllAppFilterItems(){
		List<FilterItem> tList = new ArrayList<FilterItem>();
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(nmSer == null){
			return tList;
		}
		
		try {
			List<com.pax.networkmanager.aidl.FilterItem> list = nmSer.listAllAppFilterItems();
		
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
	
	public List<String> listSysForbidItems(){
		List<String> list = new ArrayList<String>();
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if( nmSer != null){
			try {
				List<String> items = nmSer.listSysForbidItems();
				// The service's own list object is returned when non-null; otherwise the new empty
				// list is returned.
				if(items != null)
					list = items;
			} catch (RemoteException e) {
				e.printStackTrace();
			}catch (NoSuchMethodError ne) {
				ne.printStackTrace();
			}
		}
		return list;
	} 
	
	public int delAppFilterItem(FilterItem item){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(item==null || nmSer==null){
			return -1;
		}
		int res = -1;
		try {
			res = nmSer.delAppFilterItem(new com.pax.networkmanager.aidl.FilterItem(item.getOpType(),item.getPkgName(),item.getAddr()));
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		return res;
	}
	
	public int delAppFilterItemByName(String pkgName){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(pkgName==null || nmSer==null){
			return -1;
		}
		int res = -1;
		try {
			res = nmSer.delAppFilterItemByName(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		return res;
	}
	
	/**
	 * The uid is forwarded unchanged, and only pkgName is checked for null.
	 */
	public int delAppFilterItemByNameAndUid(String pkgName,long uid){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(pkgName==null || nmSer==null){
			return -1;
		}
		int res = -1;
		try {
			res = nmSer.delAppFilterItemByNameAndUid(pkgName,uid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		return res;		
	}
	
	public int delSysForbidItem(String pkgName){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if(pkgName==null || nmSer == null){
			return -1;
		}
		int res = -1;
		try {
			res = nmSer.delSysForbidItem(pkgName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (NoSuchMethodError ne) {
			ne.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Reports no result; failures are only printed.
	 */
	public void delAllItems(){
		IPaxNetWorkControlManager nmSer = getNetWorkControlService();
		if( nmSer != null){
			try {
				nmSer.delAllItems();
			} catch (RemoteException e) {
				e.printStackTrace();
			}catch (NoSuchMethodError ne) {
				ne.printStackTrace();
			}
		}
	}
}
