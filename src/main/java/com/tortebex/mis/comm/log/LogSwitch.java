package com.tortebex.mis.comm.log;

import com.tortebex.mis.android.TortebexMisProxyNative;

/**
 * Process-wide log switch. On, the proxy's logs go to logcat; off, they go to the native log.
 */
public class LogSwitch 
{
	private static LogSwitch instance = null;
	
	private LogSwitch()
	{
		
	}
	
	public static synchronized LogSwitch getInstance()
	{
		if (instance == null)
		{
			instance = new LogSwitch();
		}
		return instance;
	}
	
	public void setEnabled(boolean enabled)
	{
		TortebexMisProxyNative.setDebugEnabled(Boolean.valueOf(enabled));
	}

}
