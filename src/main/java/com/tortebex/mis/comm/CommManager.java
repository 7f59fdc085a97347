/*
 * Routes one active transport link chosen by device id. connect closes any prior link, picks the
 * USB or Bluetooth singleton and connects it; write forwards bytes to it; close drops it. The link
 * lives in one static field shared by all three calls, so connect must come before write. Any
 * exception from the link is logged, the link is closed, and -1 is returned.
 */
package com.tortebex.mis.comm;

import android.content.Context;

import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.comm.bluetooth.BluetoothComm;
import com.tortebex.mis.comm.usb.UsbComm;

public class CommManager {
	private static final int TYPE_USB = 0;
	private static final int TYPE_BLUETOOTH = 1;
	private static final int RESULT_ERROR = -1;
	private static final int RESULT_OK = 0;

	/**
	 * Link chosen by the last connect; null before any connect and after close or a failure.
	 */
	private static CommLink current = null;

    public static int connect(Context cxt, int i_devid, String args) {
    	TortebexMisProxyNative.logDebug("connect");

        int ret = RESULT_ERROR;
        try {
        	// A previous link is closed first, so only one link is in use at a time.
        	if(current != null) {
        		current.close();
        	}

            current = createChannel(i_devid);
            // An id other than 0 or 1 yields no link, so connect returns -1.
            if(current == null) {
                TortebexMisProxyNative.logError("pax com get comm base fail");
            }else{
                ret = current.connect(cxt, args);
            }
        } catch (Exception e) {
            TortebexMisProxyNative.logError(String.format("pax com get comm open error=%s", e.getMessage()));
            close();
        }

        return ret;
    }

    public static int write(byte [] cmd, int cmdlen) {
    	int ret = RESULT_ERROR;

    	try {
    		if(current == null) {
	        	TortebexMisProxyNative.logError("pax com write no open");
			}else{
                ret = current.write(cmd, cmdlen);
			}
    	}catch (Exception e) {
    		TortebexMisProxyNative.logError(String.format("pax com get comm write error=%s", e.getMessage()));
    		close();
    	}

        return ret;
    }

    public static int close() {
    	int ret = RESULT_OK;

    	try {
    		if(current != null) {
                current.close();
            }

    	} catch (Exception e) {
    		TortebexMisProxyNative.logError(String.format("pax com get comm close error=%s", e.getMessage()));
    		ret = RESULT_ERROR;
    	}finally {
    		// The link is cleared even when close throws.
    		current = null;
    	}

    	return ret;
    }

    private static synchronized CommLink createChannel(int i_devid){
        CommLink commBase = null;
        switch (i_devid){
            case TYPE_USB:
                commBase = UsbComm.getInstance();
                break;
            case TYPE_BLUETOOTH:
                commBase = BluetoothComm.getInstance();
                break;
        }

        return commBase;
    }
}
