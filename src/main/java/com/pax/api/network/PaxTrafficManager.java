/*
 * Wraps a traffic-accounting system service for reading wifi or mobile data usage and for setting
 * total or cyclic limits, either for the whole device or per package. Every public method is
 * synchronized on the shared instance and wraps its one remote call between openSession and
 * closeSession, so calls from different threads do not overlap. connType must be 1 or 2, and times
 * and limits must be positive; invalid arguments return -1 or null without contacting the service.
 * The setters return 0 even when the service cannot be found, and -1 only on invalid input or an
 * exception.
 */
package com.pax.api.network;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.brimenix.os.IPaxTrafficService;

public class PaxTrafficManager {
	public static PaxTrafficManager uniqueInstance = null;


	public static PaxTrafficManager getInstance(){
		if(uniqueInstance == null){
			uniqueInstance = new PaxTrafficManager();
			// The instance survives only if the "pax_traffic" binder exists, so getInstance can
			// return null.
			if(uniqueInstance.getTrafficService()==null)
				uniqueInstance = null;
		}
		return uniqueInstance;
	}


	private IPaxTrafficService getTrafficService() {
		IBinder b = ServiceManager.getService("pax_traffic");
		if(b == null)
			return null;
		return IPaxTrafficService.Stub.asInterface(b);
	}


	private PaxTrafficManager(){ super();	}

	/**
	 * Errors are printed and swallowed, so the query after it still runs when opening the session
	 * fails.
	 */
	private synchronized void openSession(IPaxTrafficService ips){
		try {
			ips.openSession();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private synchronized void closeSession(IPaxTrafficService ips){
		try {
			ips.closeSession();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * get total data traffic (wifi/mobile)
	 */
	public synchronized long getTotalDataTraffic(int connType, long startTimeMills, long endTimeMills) {
		long res = -1;
		IPaxTrafficService ips = getTrafficService();
		// && binds tighter than ||, so this reads as (connType neither 1 nor 2) or a non-positive
		// time; for example, connType 3 returns -1.
		if( connType != 1 && connType != 2 || startTimeMills<=0 || endTimeMills<=0 ) {
			return res;
		}

		if(ips != null) {
			try {
				openSession(ips);
				// res keeps -1 if anything in this block throws.
				res = ips.getTotalDataTraffic(connType,startTimeMills,endTimeMills);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}


	/**
	 * get data traffic (wifi/mobile) by pkgName
	 */
	public synchronized long getDataTrafficByPkg(int connType, long startTimeMills, long endTimeMills, String pkgName) {
		long res = -1;
		IPaxTrafficService ips = getTrafficService();
		// An empty package name is rejected as well as a null one.
		if( connType != 1 && connType != 2 || startTimeMills<=0 || endTimeMills<=0 || pkgName==null || pkgName.length()<=0 ) {
			return res;
		}

		if(ips != null) {
			try {
				openSession(ips);
				res = ips.getDataTrafficByPkg(connType,startTimeMills,endTimeMills,pkgName);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}

	/**
	 *  get all apps data traffic (wifi/mobile)
	 */
	public synchronized String[] getAllAppDataTraffic(int connType, long startTimeMills, long endTimeMills) {
		String[] res = null;
		IPaxTrafficService ips = getTrafficService();
		if( connType != 1 && connType != 2 || startTimeMills<=0 || endTimeMills<=0 ) {
			return res;
		}

		if(ips != null) {
			try {
				openSession(ips);
				// The service's array is returned as is, and it stays null on invalid input, a
				// missing service or a failure.
				res = ips.getAllAppDataTraffic(connType,startTimeMills,endTimeMills);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return res;
	}


	/**
	 * set wifi or mobile traffic limit
	 */
	public synchronized int setTrafficLimit(int connType,long dataLimit){
		int res = -1;
		IPaxTrafficService ips = getTrafficService();
		if( connType != 1 && connType != 2 || dataLimit <= 0 ) {
			return res;
		}

		if(ips != null) {
			try {
				openSession(ips);
				// The remote call returns nothing here, so success is reported only by reaching
				// the 0 below.
				ips.setTrafficLimit(connType,dataLimit);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
				return res;
			}
		}
		// Also reached when ips is null, so a missing service still reports 0.
		res = 0;

		return res;
	}


	/**
	 * set wifi or mobile traffic limit by pkgName
	 */
	public synchronized int setTrafficLimitbyPkg(int connType,long dataLimit,String pkgName){
		int res = -1;
		IPaxTrafficService ips = getTrafficService();
		if( connType != 1 && connType != 2 || dataLimit <= 0 || pkgName==null ||
			pkgName.length()<=0) {
			return res;
		}

		if(ips != null) {
			try {
				openSession(ips);
				ips.setTrafficLimitbyPkg(connType,dataLimit,pkgName);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
				return res;
			}
		}
		res = 0;

		return res;
	}


	/**
	 * check cycle: type 1 accepts any value; type 2, 1<=x<=7; type 3, 1<=x<=30
	 */
	private boolean checkCycle(int circleValue, int circleType) {
		if( circleType == 1 ) {
			return true;
		}
		else if( circleType == 2 ) {
			if( circleValue < 1 || circleValue > 7 ) 
				return false;
			else
				return true;
		}
		else if( circleType == 3 ) {
			if( circleValue < 1 || circleValue > 30 ) 
				return false;
			else
				return true;
		}
		
		// Any other cycle type, for example 0 or 4, is rejected.
		return false;
	}
	
	public synchronized int setCycleTrafficLimit(int connType, long dataLimit, int circleValue, int circleType) {
		int ret = -1;
		IPaxTrafficService ips = getTrafficService();

		if( connType != 1 && connType != 2 ) {
			return ret;
		}
		
		if( dataLimit <= 0 ) {
			return ret;
		}

		// For example, circleType 2 with circleValue 8 fails here and returns -1 before the
		// service is contacted.
		boolean flag = checkCycle(circleValue, circleType);
		if( !flag )
			return ret;

		if(ips != null) {
			try {
				openSession(ips);
				ips.setCycleTrafficLimit(connType, dataLimit, circleValue, circleType);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			}
		}
		ret = 0;

		return ret;
	}

	public synchronized int setCycleTrafficLimitbyPkg(int connType, long dataLimit, int circleValue, int circleType, String pkgName) {
		int ret = -1;
		IPaxTrafficService ips = getTrafficService();

		if (connType != 1 && connType != 2)
			return ret;

		if (dataLimit <= 0)
			return ret;

		boolean flag = checkCycle(circleValue, circleType);
		if( !flag )
			return ret;

		// The package name is checked only after the cycle, and both null and empty names give -1.
		if (!(pkgName != null && pkgName.length() > 0))
			return ret;

		if (ips != null) {
			try {
				openSession(ips);
				ips.setCycleTrafficLimitbyPkg(connType, dataLimit, circleValue, circleType, pkgName);
				closeSession(ips);
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			}
		}
		// As in setCycleTrafficLimit, 0 is also returned when the service was not found.
		ret = 0;

		return ret;
	}
}
