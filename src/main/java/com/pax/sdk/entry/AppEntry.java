/*
 * Routes JavaScript bridge calls for app-level actions to an AppService. Each exec call fetches a
 * service from ServiceLocator into a field, checks only that the action is non-null, then
 * dispatches on the action string to a private helper that returns a PluginResult. The barcode
 * listener helpers hand the callback context to the service, so later listener output goes through
 * that context, not through the returned PluginResult.
 */
package com.pax.sdk.entry;

import com.pax.sdk.entry.EntryKeys.AppKeys;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.ServiceLocator;
import com.pax.sdk.service.app.AppService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app service js entrance, used to deal with app service, such as exit app
 */
public class AppEntry extends PluginBase
{
	/**
	 * Replaced on every exec call, so the helpers always use the service fetched for the current
	 * call.
	 */
	private AppService appServiceInterface;

	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext)
	{
		PluginResult result = null;
		boolean checkFlag = false;
		appServiceInterface = ServiceLocator.getInstance().createAppService();
		checkFlag = checkServiceParamsForJS(action, args, callbackContext);

		if (!checkFlag)
		{
			result = genPluginResult(ResultCode.PARAMS);
		}
		else
		{
			// Action names are compared with equals, so matching is case-sensitive.
			if (action.equals(AppKeys.getAppInfo))
			{
				result = getAppInfo(callbackContext);
			}
			else if (action.equals(AppKeys.exitApp))
			{
				result = exitApp(callbackContext);
			}
			else if (action.equals(AppKeys.startUsbGun))
			{
				try
				{
					// The first argument is taken as the JS callback id before the listener
					// starts; if it is missing, the exception is only printed and the listener
					// still starts with whatever id the context already holds.
					callbackContext.setCallbackId(args.getString(0));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				result = startUsbGun(callbackContext);
			}
			else if (action.equals(AppKeys.stopUsbGun))
			{
				result = stopUsbGun(callbackContext);
			}
			else
			{
				result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
			}
		}

		return result;
	}

	private PluginResult startUsbGun(JsCallbackContext callbackContext)
	{
		appServiceInterface.startBarcodeListener(callbackContext);
		return genPluginResult(ResultCode.SUCCESS);
	}

	private PluginResult stopUsbGun(JsCallbackContext callbackContext)
	{
		appServiceInterface.stopBarcodeListener(callbackContext);
		return genPluginResult(ResultCode.SUCCESS);
	}

	@Override
	public boolean checkServiceParamsForJS(String action, JSONArray args, JsCallbackContext callbackContext) {
		boolean checkFlag = true;
		if (action == null) {
			checkFlag = false;
		}
		return checkFlag;
	}

	private PluginResult exitApp(JsCallbackContext callbackContext)
	{
		appServiceInterface.terminateApp(callbackContext.getWebView().getContext());
		return genPluginResult(ResultCode.SUCCESS);
	}

	private PluginResult getAppInfo(JsCallbackContext callbackContext)
	{
		PluginResult result = null;
		try
		{
			Map<String, String> appInfoMap = appServiceInterface.getAppInfo(callbackContext.getWebView().getContext());
			result = genPluginResult(ResultCode.SUCCESS);
			JSONObject data = new JSONObject();
			// An empty map leaves data as an empty JSONObject, which is still attached to a
			// SUCCESS result.
			if (appInfoMap.keySet().size() > 0)
			{
				for (String key : appInfoMap.keySet())
				{
					data.put(key, appInfoMap.get(key));
				}
			}
			result.setData(data);
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
			// The service's own error enum becomes the result code, because the SUCCESS result is
			// never built when getAppInfo throws.
			result = genPluginResult(e.getmErrorEnum());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// A failing put discards the SUCCESS result built above and reports JSON instead.
			result = genPluginResult(ResultCode.JSON);
		}

		return result;
	}

}
