/*
 * Exposes two Bluetooth actions to JavaScript. exec builds a BluetoothService for the calling
 * context, runs openSystemCfg or clearDefultBtDevice on it and reports SUCCESS, and reports any
 * other action as UNKNOW_ENTRY_ACTION. Parameter checking here always passes, so this class never
 * returns PARAMS.
 */
package com.pax.sdk.entry;

import com.pax.sdk.entry.EntryKeys.BluetoothKeys;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.ServiceLocator;
import com.pax.sdk.service.bluetooth.BluetoothService;

import org.json.JSONArray;

public class BluetoothEntry extends PluginBase {

	public static final String TAG = "BluetoothEntry";

	private BluetoothService bluetoothServiceInterface = null;

	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext) {

		PluginResult result = null;
		// A new service is requested on each call and bound to this call's callback context.
		bluetoothServiceInterface = ServiceLocator.getInstance().createBluetoothService(callbackContext);

		boolean checkFlag = checkServiceParamsForJS(action, args, callbackContext);
		if (!checkFlag) {
			result = genPluginResult(ResultCode.PARAMS);
		}else{

			if(action.equals(BluetoothKeys.openSystemCfg)){

				openSystemCfg();
				result = genPluginResult(ResultCode.SUCCESS);

			} else if(action.equals(BluetoothKeys.clearDefultBtDevice)){

				clearDefultBtDevice();
				result = genPluginResult(ResultCode.SUCCESS);


			} else {
				result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
			}

		}
		return result;
	}


	@Override
	public boolean checkServiceParamsForJS(String action, JSONArray args, JsCallbackContext callbackContext) {
		// Accepts every input without inspecting it.
		return true;
	}

	private void openSystemCfg(){
		bluetoothServiceInterface.openSystemCfg();

	}

	private void clearDefultBtDevice(){
		bluetoothServiceInterface.clearDefultBtDevice();
	}




}
