/*
 * Turns a JavaScript http request into a CommService call. exec first reads the callback id from
 * args[0] and stores it on the callback context. It then validates args[1], reads ip, port,
 * interfaceTag, method, timeout and an optional params object from it, and for the http action
 * passes them to CommService.request. A ServiceException from request becomes the error code of
 * the returned result, and a new CommService is built from the WebView context on every call.
 */
package com.pax.sdk.entry;

import android.util.Log;

import com.pax.sdk.entry.EntryKeys.CommKeys;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.comm.CommService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * communication entry
 */
public class CommEntry extends PluginBase {
	private static final String TAG = "CommEntry";
	private CommService commService;

	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext) {
		PluginResult result = null;
		boolean checkFlag = false;
		commService = new CommService(callbackContext.getWebView().getContext(), callbackContext);

		// get callback Id
		String callbackId = null;
		// The callback id is read before validation, so a missing args[0] returns JSON rather than
		// PARAMS.
		try {
			callbackId = args.getString(0);
			callbackContext.setCallbackId(callbackId);
		} catch (JSONException e) {
			result = genPluginResult(ResultCode.JSON);
			return result;
		}

		checkFlag = checkServiceParamsForJS(action, args, callbackContext);
		if (!checkFlag) {
			result = genPluginResult(ResultCode.PARAMS);
		}else{

			String ip, port, interfaceTag, method;
			Long timeout;
			JSONObject params;

			try {
                JSONObject jsonObj = args.getJSONObject(1);
                ip = jsonObj.getString(CommKeys.ip);
                port = jsonObj.getString(CommKeys.port);
                interfaceTag = jsonObj.getString(CommKeys.interfaceTag);
                method = jsonObj.getString(CommKeys.method);
                timeout = jsonObj.getLong(CommKeys.timeout);
				// params is optional: when the key is absent, request receives null.
				params = jsonObj.has(CommKeys.params) ? jsonObj.getJSONObject(CommKeys.params) : null;
			} catch (JSONException e) {
				e.printStackTrace();
				result = genPluginResult(ResultCode.JSON);
				return result;
			}
			
			if (action.equals(CommKeys.http)) {
				try {
					commService.request(ip, port, interfaceTag, method, timeout, params);
					
				} catch (ServiceException e) {
					e.printStackTrace();
					result = genPluginResult(e.getmErrorEnum());
					return result;
				}
				// SUCCESS only means that request returned without throwing.
				result = genPluginResult(ResultCode.SUCCESS);
				
			} else if (action.equals(CommKeys.https)) {
				// https is not handled, the result stays null
				
			} else {
				result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
			}
			
		}
		return result;
	}

	@Override
	public boolean checkServiceParamsForJS(String action, JSONArray args, JsCallbackContext callbackContext) {
		boolean checkFlag = true;
        // Logs the raw action, arguments and context at info level on every call.
        Log.i(TAG, "params=" + "action:" + action + "," + "args:" + args + "," + "callbackContext:" + callbackContext);
		// Checks run in order: a null action or args, then args[1], then the four string fields,
		// then a negative timeout or a null callback context. Any JSONException, such as one from
		// a missing key, also yields false.
		if(action == null || args == null){
			checkFlag = false;
		}else{ 
			//args.length() = 2, include params-callbackId, params
            JSONObject jsonObj;
			try {
                if (args.getJSONObject(1) == null) {
                    checkFlag = false;
                    return checkFlag;
                }
                jsonObj = args.getJSONObject(1);
				if(jsonObj.getString(CommKeys.ip) == null || jsonObj.getString(CommKeys.port) == null
						|| jsonObj.getString(CommKeys.interfaceTag) == null || jsonObj.getString(CommKeys.method) == null){
					checkFlag = false;
					return checkFlag;
				}else if(jsonObj.getInt(CommKeys.timeout) < 0
						|| callbackContext == null){
					checkFlag = false;
					return checkFlag;
				}
				
			} catch (JSONException e) {
				checkFlag = false;
				e.printStackTrace();
				return checkFlag;
			}
            Log.i(TAG, "callbackId:" + callbackContext.getCallbackId());
		}
		return checkFlag;
	}
}
