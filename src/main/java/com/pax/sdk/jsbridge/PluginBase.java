/*
 * Base for plugins dispatched by PluginManager2: subclasses validate and run actions, and share
 * helpers that build error results in the formats sent back to JavaScript.
 */
package com.pax.sdk.jsbridge;

import android.os.Bundle;

import com.pax.sdk.entry.EntryMode.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件功能基类
 *
 */
public abstract class PluginBase {
	private static final String TAG = "RounderPluginBase";


	/**
	 * 校验JS回传参数
	 * @param action ：处理动作
	 * @param args ：接收参数
	 * @param callbackContext：回调函数
	 * @return 参数是否有错
	 */
	public abstract boolean checkServiceParamsForJS(String action, JSONArray args, JsCallbackContext callbackContext);

	/**
	 * 执行方法
	 * @param action  ：动作
	 * @param args    ：参数
	 * @param callbackContext
	 * @return
	 */
	public abstract PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext);

	protected void sendErrorCallback(JsCallbackContext callbackContext, ResultCode resultCode){
		// Error callbacks are a one-element array holding the code and message object, matching
		// the error replies of the scanner services.
		JSONArray dataInfo = new JSONArray();
		dataInfo.put(genJsErrorResult(resultCode));
		callbackContext.sendCallback(dataInfo);
	}

	protected JSONObject genJsErrorResult(ResultCode resultCode) {
		JSONObject jsonObject=null;
		// A null result code yields null rather than an object, and a JSON failure also resets the
		// result to null.
		if(resultCode!=null){
			jsonObject=new JSONObject() ;
			try {
				jsonObject.put("code", resultCode.getCode());
				jsonObject.put("message", resultCode.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				jsonObject=null;
			}
		}
		return jsonObject;
	}

	protected PluginResult genPluginResult(ResultCode resultCode) {
		PluginResult result=null;
		// Returns null for a null code; data stays unset.
		if(resultCode!=null){
			result=new PluginResult();
			result.setCode(resultCode.getCode());
			result.setMessage(resultCode.getMessage());
		}
		return result;
	}

	/**
	 * JSONObject to Bundle 用于给Service赋值
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	protected Bundle jsonObj2BundleForService(JSONObject json) throws JSONException {
		Bundle bundle = new Bundle();
		JSONArray arr = json.names();

		// names() returns null for an empty object, which the loop condition guards against.
		for (int i=0;arr!=null&&i<arr.length();i++){
			String key = arr.getString(i);
			Object o = json.get(key);
			// Only String and Integer values are copied; booleans, nested objects, arrays and
			// numbers not held as Integer are skipped, e.g. {"timeout":30,"beep":true} gives a
			// bundle with timeout 30 only.
			if (o instanceof String){
				bundle.putString(key, (String)o);
			}
			if (o instanceof Integer){
				bundle.putInt(key,(Integer)o);
			}
		}

		return bundle;
	}
}
