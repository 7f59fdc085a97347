/*
 * Cordova plugin that answers two actions from JavaScript: getOsName returns the fixed string
 * "Android", and getOsTime returns the current time.
 */
package com.pax.plugin;

import android.util.Log;

import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class DeviceInfoPlugin extends CordovaPlugin {
	private static final String TAG = "MyDevice";
	@Override
	public boolean execute(String action, JSONArray args,CallbackContext callbackContext) throws JSONException {
		// The first argument is logged before the action is checked, so an empty args array throws
		// JSONException even for a known action.
		Log.d(TAG, args.getString(0));
		boolean flag = true;
		if (action.equals("getOsName")) {
			sendOsName(callbackContext);
		} else if (action.equals("getOsTime")) {
			sendOsTime(callbackContext);
		} else {
			// Returning false tells Cordova the action is not handled by this plugin.
			flag = false;
		}
		return flag;
	}
	private void sendOsTime(CallbackContext callbackContext) {
		// Milliseconds since the Unix epoch, sent as a decimal string.
		callbackContext.success("" + new Date().getTime());
	}
	private void sendOsName(CallbackContext callbackContext) {
		callbackContext.success("Android");
	}
}
