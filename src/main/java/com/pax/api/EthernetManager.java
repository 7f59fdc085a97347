/*
 * Controls the Ethernet port through one of two back ends: on devices where PaxUtil.isD800() is
 * true it uses the platform "ethernet" system service plus Settings.System keys, and otherwise it
 * calls the IPaxEthernetManager binder fetched from ServiceManager. Every public method first
 * checks isSupportEthernet(). The state getters report problems as int codes from
 * EthernetException, ethOpen/ethClose throw EthernetException without declaring it, and ethSet
 * declares it. On the D800 path, ethSet stores static addresses and sets ethernet_use_static_ip to
 * 1, openDhcp resets it to 0, and ethGet reads that flag to choose between stored settings and
 * DHCP properties.
 */
package com.pax.api;

import android.content.ContentResolver;
import android.content.Context;
import android.net.NetworkUtils;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.pax.api.model.DEVICE_INFO;
import com.pax.api.model.ETHERNET_PARA;
import com.brimenix.os.ETH_PARA;
import com.brimenix.os.IPaxEthernetManager;

import java.net.Inet4Address;
import java.net.InetAddress;

import pax.util.DevUtils;
import pax.util.PaxUtil;

/**
 * EthernetManager, used to control the status of RJ45 port, eg: open, close. Set RJ45 port IP address
 */
public class EthernetManager {

	public static final String ETHERNET_STATE_CHANGED_ACTION 		= "android.net.ethernet.ETHERNET_STATE_CHANGED";
	public static final String ETHERNET_IFACE_STATE_CHANGED_ACTION 		= "android.net.ethernet.ETHERNET_IFACE_STATE_CHANGED";
    public static final String EXTRA_ETHERNET_STATE					= "ethernet_state";
	public static final String EXTRA_ETHERNET_IFACE_STATE						= "ethernet_iface_state";
    /**
	 * Ethernet Connect State  Disconnected
	 */
    public static final int ETHER_STATE_DISCONNECTED = 0;

    /**
	 * Ethernet Connect State  Connecting
	 */
    public static final int ETHER_STATE_CONNECTING   = 1;
    
    /**
	 * Ethernet Connect State Connected
	 */
    public static final int ETHER_STATE_CONNECTED    = 2;
    
    /**
	 * Ethernet Iface State Down
	 */
    public static final int ETHER_IFACE_STATE_DOWN = 0;
    
    /**
	 * Ethernet Iface State UP
	 */
    public static final int ETHER_IFACE_STATE_UP  = 1;
    
    
	/**
	 * Singleton holder; the first Context passed to getInstance is kept, and later calls with
	 * another context still get this object with the original context.
	 */
	private static EthernetManager uniqueInstance = null;
	private Context mContext = null;
	/**
	 * Order is ip, gateway, netmask, dns1, dns2, and ethSet pairs it by index with its values
	 * array, so both must change together.
	 */
	private	String[] mSettingNames = {
			"ethernet_static_ip",
			"ethernet_static_gateway",
			"ethernet_static_netmask",
			"ethernet_static_dns1",
			"ethernet_static_dns2"
	};
	
    /**
     * Placeholder written into fields that have no address, such as when the link is disconnected
     * or a DHCP property is empty.
     */
    private static final String nullIpInfo = "0.0.0.0";
	
	private EthernetManager(Context context) {
		mContext = context;
	}
    
    /**
     * @hide
     */
    private static IPaxEthernetManager getEthBinder() {
        IPaxEthernetManager binder = null; 
        // The service is looked up on every call rather than cached, so a service registered later
        // is picked up; a null result means it is not registered.
        IBinder  b = ServiceManager.getService("PaxEthManagerService");
        if (b != null){
            binder = IPaxEthernetManager.Stub.asInterface(b);
        }
        return binder;
    }
	
	/**
	 * Get instance of EthernetManager. Access EthernetManager by singleton mode
	 * @param context  context of call activity
	 * @return return instance of EthernetManager
	 */
	public static EthernetManager getInstance(Context context) {
		if (uniqueInstance == null)
			uniqueInstance = new EthernetManager(context);
		return uniqueInstance;
	}
	
	
	/**
	 * @hide
	 * Judge whether the current machine support EthernetManager.
	 */
	private boolean isSupportEthernet(){
		// When the firmware flag isFWSupport is 1, the device's isEthernetSupport flag alone
		// decides; for example isFWSupport=1 and isEthernetSupport=0 gives false even on a D800.
		// Only without that flag does the D800 check decide.
		DEVICE_INFO devInfo = DevUtils.getDeviceInfo();
		boolean support = false;
        if(devInfo.isFWSupport == 1) {
            if (devInfo.isEthernetSupport == 1){
            	support = true;
            }
        	return support;
        }
        
        return (PaxUtil.isD800());
	}
	
	/**
	 * Get the status of Ethernet connection.
	 * @return return status of Ethernet connection
	 * @sa EthernetManager.ETHER_STATE_DISCONNECTED, EthernetManager.ETHER_STATE_CONNECTING, EthernetManager.ETHER_STATE_CONNECTED
	 */
    public int getEthernetConnectState(){
		// Starts at NO_SUPPORT_ERROR (100), which is returned when Ethernet is unsupported or the
		// binder is missing; a RemoteException gives CONN_ERROR (99). Callers can tell these apart
		// from the 0..2 connection states.
		int connState = EthernetException.NO_SUPPORT_ERROR;

		if (isSupportEthernet()){
			if(PaxUtil.isD800()) {
        		connState = ((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).getEthernetConnectState();
        	} else {
    			IPaxEthernetManager binder = getEthBinder();
    			if (binder != null) {
    				try {
    					connState = binder.getEthernetConnectState();
    				} catch (RemoteException e) {
    					e.printStackTrace();
    					connState = EthernetException.CONN_ERROR;
    				}	
    			}
        	}
		}
		return connState;
	}
	
	/**
	 * Get the status of Ethernet interface.
	 * @return return the status of Ethernet interface
	 * @sa EthernetManager.ETHER_IFACE_STATE_DOWN, EthernetManager.ETHER_IFACE_STATE_UP
	 */
    public int getEthernetIfaceState(){
		// Same defaults as getEthernetConnectState: 100 when unsupported or the binder is absent,
		// 99 on RemoteException, otherwise 0 or 1.
		int ifaceState = EthernetException.NO_SUPPORT_ERROR;

		if (isSupportEthernet() ){
			if(PaxUtil.isD800()) {
	    		ifaceState = ((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).getEthernetIfaceState();
	    	} else {
				IPaxEthernetManager binder = getEthBinder();
				if (binder != null) {
					try {
						ifaceState = binder.getEthernetIfaceState();
					} catch (RemoteException e) {
						e.printStackTrace();
						ifaceState = EthernetException.CONN_ERROR;
					}
				}
	    	}
		}
		return ifaceState;
	}
	
	/**
	 * Open Ethernet
	 * @throws EthernetException 
	 */
	public void ethOpen() {
		// EthernetException is checked, so it is caught here and rethrown through sneakyThrow;
		// callers still receive the EthernetException itself even though the method does not
		// declare it.
		try {
			if (!isSupportEthernet()) { 
				throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
			}
			if(PaxUtil.isD800()) {
	    		if(!((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).setEthernetEnabled(true))
	    			throw new EthernetException(EthernetException.NET_ERR_ABRT);
	    	} else {
	    		IPaxEthernetManager binder = getEthBinder();
	    		if (binder == null) {
	    			throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
	    		}
	    		
	    		try{
	    			if(!binder.ethOpen()){
	        			throw new EthernetException(EthernetException.NET_ERR_ABRT);
	        		}
	    		}catch (RemoteException e) {
	    			e.printStackTrace();
	    			throw new EthernetException(EthernetException.CONN_ERROR);
	    		}
	    	}
		} catch (EthernetException e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Close Ethernet
	 * @throws EthernetException
	 */
	public void ethClose() {
		try {
			if (!isSupportEthernet()) 
				throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
			
			if(PaxUtil.isD800()) {
	    		// A failed disable on this path reports NET_ERR_CLSD, whereas the binder path
	    		// below reports NET_ERR_ABRT when ethClose returns false.
	    		if(!((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).setEthernetEnabled(false))
	    			throw new EthernetException(EthernetException.NET_ERR_CLSD);
	    	} else {
	    		IPaxEthernetManager binder = getEthBinder();
	    		if (binder == null) {
	    			throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
	    		}
	    		
	    		try {
	    			if(!binder.ethClose()){
	        			throw new EthernetException(EthernetException.NET_ERR_ABRT);
	        		}
	    		}catch (RemoteException e) {
	    			e.printStackTrace();
	    			throw new EthernetException(EthernetException.CONN_ERROR);
	    		}	
	    	}
		} catch (EthernetException e) {
			throw sneakyThrow(e);
		}
	}	
	
	/**
	 * Get Ethernet parameter settings.
	 * @return return an ETHERNET_PARA object, include Ethernet connect status, this IP address, submask, gateway, dns1, dns2
	 * @sa EthernetManager.ETHER_STATE_DISCONNECTED, EthernetManager.ETHER_STATE_CONNECTING, EthernetManager.ETHER_STATE_CONNECTED
	 */
	public	ETHERNET_PARA ethGet(){
		// Stays null, and is returned as null, when Ethernet is unsupported, the binder is
		// missing, the service returns null or a RemoteException occurs.
		ETHERNET_PARA para = null;
		
		if (!isSupportEthernet()) 
			return para;
		
		if(PaxUtil.isD800()) {
        	
        	int ifState = ((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).getEthernetConnectState();
    		if (ifState == ETHER_STATE_DISCONNECTED) {
        		para = new ETHERNET_PARA();
        		para.host_ip = nullIpInfo;
        		para.host_mask = nullIpInfo;
        		para.gw_ip = nullIpInfo;
        		para.dns_ip1 = nullIpInfo;
        		para.dns_ip2 = nullIpInfo;
        		return para;
        	} else {
	        	// A missing setting counts as 0, so the DHCP properties are read unless ethSet has
	        	// stored a static configuration.
	        	boolean useStaticIP = (1 == Settings.System.getInt(
 	                mContext.getContentResolver(),
 	                "ethernet_use_static_ip", 0));
				if (useStaticIP) {
					para = getEthInfoFromCr();
    		    } else {
					para = getEthInfoFromDhcp();
    			}
	        }
    	} else {
			IPaxEthernetManager binder = getEthBinder();
			if (binder == null) {
				return null;
			}
			
			try {
				ETH_PARA  in_para = binder.ethGet();
				if(in_para != null){
					para = new ETHERNET_PARA(in_para.host_ip, in_para.host_mask, in_para.gw_ip, in_para.dns_ip1, in_para.dns_ip2, in_para.state);
					return para;
				}
			}catch (RemoteException e) {
				e.printStackTrace();
			}
    	}
	
		return para;	
	}  
	
	
	private boolean isIpDataInUiComplete(ETHERNET_PARA ipData) {
		boolean ret = false;
		String[] ipInfo = {
				ipData.host_ip,
				ipData.host_mask,
				ipData.gw_ip,
				ipData.dns_ip1
		};
		for(int i = 0; i< ipInfo.length; i++) {
			if(ipInfo[i] == null) {
				return ret;
			}
			
			if(TextUtils.isEmpty(ipInfo[i]))  {
				return ret;
			}
			
			if(isValidIpAddress(ipInfo[i]) == false) {
				return ret;
			}
		}
		ret = (ipData.dns_ip2 == null || isValidIpAddress(ipData.dns_ip2) == true);
		
		return ret;
	}
	

	/**
	 * Set Ethernet parameters. call the function, device switchs to the Static Address immediately
	 * @param para  Ethernet parameters. include Ethernet state(if input this option, ignore this option), this phone IP address, submask, gateway, dns1, dns2
	 * @throws EthernetException 
	 * @sa EthernetManager.ETHER_STATE_DISCONNECTED, EthernetManager.ETHER_STATE_CONNECTING, EthernetManager.ETHER_STATE_CONNECTED
	 */
	public	void	ethSet(ETHERNET_PARA para) throws EthernetException{
		if (!isSupportEthernet()) { 
			throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
		}

		if(PaxUtil.isD800()) {
			// The para.state field is not used on this path. Validation happens before anything is
			// written, so a rejected para leaves the stored settings unchanged.
			ContentResolver cr =  mContext.getContentResolver();
	        String[] values = new String[]{ para.host_ip, para.gw_ip, para.host_mask, para.dns_ip1, para.dns_ip2 };
	             
			if(isIpDataInUiComplete(para) == false) 
				throw new EthernetException(EthernetException.NET_ERR_ARG);
			
	            for (int i=0; i< mSettingNames.length; i++) {
	                 // Validation has already rejected an empty value at indices 0..3, so only
	                 // dns2 can reach the null branch here.
	                 if (values != null && !TextUtils.isEmpty(values[i])) {
	                     Settings.System.putString(cr, mSettingNames[i], values[i]);
	                 } else {
	                	 Settings.System.putString(cr, mSettingNames[i], null);
	                 }
	            }
	            // Setting this flag makes later ethGet calls read the stored static values through
	            // getEthInfoFromCr.
	            Settings.System.putInt(cr, "ethernet_use_static_ip", 1);
		} else {
			IPaxEthernetManager binder = getEthBinder();
			if (binder == null) {
				throw new EthernetException(EthernetException.NO_SUPPORT_ERROR);
			}

    		// Argument order differs from ETHERNET_PARA: state comes first, then ip, mask,
    		// gateway, dns1, dns2.
    		ETH_PARA eth_para = new ETH_PARA(para.state, para.host_ip, para.host_mask, para.gw_ip, para.dns_ip1, para.dns_ip2);
    		
    		boolean ret = false;
    		try {
	    		ret = binder.ethSet(eth_para);
	    	} catch (RemoteException e) {
				e.printStackTrace();
				throw new EthernetException(EthernetException.CONN_ERROR);
			}
	    	// A false reply from the service maps to NET_ERR_FAIL, distinct from CONN_ERROR, which
	    	// means the call itself failed.
	    	if(!ret){
	    		throw new EthernetException(EthernetException.NET_ERR_FAIL);
	    	}
    	}
	}
	
	/**
	 * Switch Dhcp
	 * @return return true when successful, otherwise false
	 */ 
	public	boolean	openDhcp(){
        // On the D800 path, success only means the flag was written, since nothing checks the
        // link. On the binder path the service's answer is returned, and the result is false when
        // the binder is missing or a RemoteException occurs.
        boolean isSuccess =  false;
		if (isSupportEthernet() ){
			if(PaxUtil.isD800()) {
	            Settings.System.putInt(
	                    mContext.getContentResolver(), "ethernet_use_static_ip", 0);
	            isSuccess = true;
			} else {
				IPaxEthernetManager binder = getEthBinder();
				if (binder != null) {
					try {
						isSuccess = binder.openDhcp();
					} catch (RemoteException e) {
						e.printStackTrace();
					} 
				}
			}
		}
		return isSuccess;
	}
	
	/**
	 * @hide
	 * Get Ethernet parameters if user set static address
	 * @return  Ethernet Parameters
	 * @sa EthernetManager.ETHER_STATE_DISCONNECTED, EthernetManager.ETHER_STATE_CONNECTING, EthernetManager.ETHER_STATE_CONNECTED
	 * */
    private ETHERNET_PARA getEthInfoFromCr(){
    	// Reads address, mask and gateway from the settings ethSet writes, but DNS comes from the
    	// net.dns1/net.dns2 system properties rather than the stored dns settings. A setting that
    	// was never written comes back null.
    	ETHERNET_PARA para = new ETHERNET_PARA();
		ContentResolver cr =  mContext.getContentResolver();
       	para.host_ip = Settings.System.getString(cr, "ethernet_static_ip");
       	para.host_mask = Settings.System.getString(cr,"ethernet_static_netmask");
       	para.gw_ip =  Settings.System.getString(cr, "ethernet_static_gateway");
       	para.dns_ip1 =  SystemProperties.get("net.dns1");
       	para.dns_ip2 =  SystemProperties.get("net.dns2");
        // The carrier state from the system service is narrowed to byte to fit
        // ETHERNET_PARA.state.
        para.state = (byte)(((android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet")).getEthernetCarrierState());
        return para;
    }
	
	/**
	 * @hide
	 * Get Ethernet parameters if user set Dhcp
	 * @return  Ethernet Parameters
	 * @sa EthernetManager.ETHER_STATE_DISCONNECTED, EthernetManager.ETHER_STATE_CONNECTING, EthernetManager.ETHER_STATE_CONNECTED
	 * */
    private ETHERNET_PARA getEthInfoFromDhcp(){
    	ETHERNET_PARA para = new ETHERNET_PARA();
    	String saddr, scdir, sgw, sdns1, sdns2;
    	
    	android.net.ethernet.EthernetManager em = (android.net.ethernet.EthernetManager)mContext.getSystemService("ethernet");
    	String ifname = em.getEthernetIfaceName();
    	saddr = SystemProperties.get("dhcp." + ifname +".ipaddress");
    	if(saddr == null || saddr.equals(""))
    		para.host_ip = nullIpInfo;
    	else 
    		para.host_ip = saddr;
    	scdir = SystemProperties.get("dhcp." + ifname +".mask");
    	if(scdir == null || scdir.equals(""))
    		para.host_mask = nullIpInfo;
    	else 
    		para.host_mask = scdir;
    	sgw = SystemProperties.get("dhcp." + ifname +".gateway");
    	if(sgw == null || sgw.equals(""))
    		para.gw_ip = nullIpInfo;
    	else
    		para.gw_ip =sgw; 
    	sdns1 = SystemProperties.get("dhcp." + ifname +".dns1");
    	if(sdns1 == null || sdns1.equals(""))
    		para.dns_ip1 = nullIpInfo;
    	else	
    		para.dns_ip1 =sdns1; 
    	sdns2 = SystemProperties.get("dhcp." + ifname +".dns2");
    	if(sdns2 == null || sdns2.equals(""))
    		para.dns_ip2 = nullIpInfo;
    	else
        	para.dns_ip2 =sdns2;

        para.state = (byte)(em.getEthernetCarrierState());
    	
    	return para;
    }
    
    private boolean isValidIpAddress(String value) {
        int start = 0;
        int end = value.length();

        boolean valid = false;
        try {
        	InetAddress address = NetworkUtils.numericToInetAddress(value.substring(start, end));
    		if (address instanceof Inet4Address) {
    			valid = true;
    		}
        } catch (IllegalArgumentException e) {
        }

        return valid;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast into a no-op, so the original checked exception
        // propagates unchanged. This method never returns normally; the RuntimeException return
        // type only lets callers write "throw sneakyThrow(e)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
