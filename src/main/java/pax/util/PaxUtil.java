/*
 * Turns MiscSettings permission and APN calls into simple results, with a MiscException becoming
 * false or -1. It identifies the device model by comparing the ro.product.device property, which
 * it reads reflectively through android.os.SystemProperties. It also checks that every name in a
 * list belongs to an installed package.
 */
package pax.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pax.api.MiscException;
import com.pax.api.MiscSettings;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaxUtil {

	private static String TAG = "PaxUtil";
	
	/**
	 * Returns true only when MiscSettings.checkPermission returns exactly 1; any other code, or a
	 * MiscException, gives false. Both names are passed as bytes in the platform default charset.
	 */
	public static boolean checkPermission(String packageName, String permissionName){
		boolean result = false;
		
		try {
			int ret = MiscSettings.checkPermission(packageName.getBytes(), permissionName.getBytes());
			
			Log.d(TAG, "checkPermission ret:" + ret);
			if(ret == 1)
				result = true;
			else 
				result = false;
			
		} catch (MiscException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param type, 0 close apn, 1 open apn
	 * @param ifname, "ppp0"
	 * @param port,
	 * @return 0 success, others failed
	 */
	public static int switchAPN(String type, String ifname, String port){
		// Stays -1 when switchAPN throws, so callers see failure through the return value rather
		// than an exception.
		int ret = -1;
		try {
			ret = MiscSettings.switchAPN(type, ifname, port);
			Log.d(TAG, "switchAPN ret:" + ret);
		} catch (MiscException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static boolean isE820() {
		// getProduceDevice already upper-cases the value, and equalsIgnoreCase makes the match
		// case-insensitive either way.
		return getProduceDevice().equalsIgnoreCase("rk3288");
	}

	public static boolean isA920C() {
		return getProduceDevice().equalsIgnoreCase("CB03");
	}
	
	public static boolean isD800() {
		return getProduceDevice().equalsIgnoreCase("d800");
	}

	/**
	 * Never returns null: a missing property, or a reflection failure that makes getSystemProperty
	 * return null, becomes an empty string, so every is* check gives false.
	 */
	private static String getProduceDevice() {
		
		String s = getSystemProperty("ro.product.device");
		if (s != null) {
			s = s.toUpperCase();
		} else {
			s = "";
		}

		return s;
	}

	/**
	 * Calls SystemProperties.get(name, null) through reflection, so an absent property yields
	 * null; any reflection failure is printed and null is returned.
	 */
	private static String getSystemProperty(String propName) {
		
		String line = null;

		try {
			@SuppressWarnings("rawtypes")
			Class spCls = Class.forName("android.os.SystemProperties");
			@SuppressWarnings("unchecked")
			Method spMthd0 = spCls.getMethod("get", new Class[] { String.class,
					String.class });
			line = (String) spMthd0.invoke(null, new Object[] {
					propName, null });

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			ex.printStackTrace();
		}

		return line;
	}
	
	/**
	 * Collects the names of all installed applications, including those matched by
	 * GET_UNINSTALLED_PACKAGES, then stops at the first requested name missing from them. An empty
	 * request list returns true.
	 */
	public static boolean checkPackages(Context context, List<String> packageNameList) {
		boolean result = true;
		List<String> installedPkgName = new ArrayList<String>();

		@SuppressWarnings("deprecation")
		List<ApplicationInfo> installedApplications = context.getPackageManager()
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Iterator<ApplicationInfo> installedApplicationsIterator = installedApplications
				.iterator();

		while (installedApplicationsIterator.hasNext()) {
			ApplicationInfo applicationInfo = (ApplicationInfo) installedApplicationsIterator
					.next();
			installedPkgName.add(applicationInfo.packageName);
		}
		
		Iterator<String> checkListIterator = packageNameList.iterator();
		while(checkListIterator.hasNext()){
			String pkgName = checkListIterator.next();
			if(!installedPkgName.contains(pkgName)){
			    result = false;
			    Log.d(TAG, "checkPackages "+ pkgName + " Failed");
			    break;
			   }
		}
		
		return result;
	}
}
