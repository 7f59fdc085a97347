/*
 * Provides one test action, callback, that exercises the asynchronous callback path of the bridge.
 * exec stores the callback id from args[0] and returns SUCCESS at once. Meanwhile a CallbackTask
 * on its own thread waits, sends a JS callback whose array holds null followed by a test object,
 * and then issues an HTTP GET through HttpService whose response is only logged.
 */
package com.pax.sdk.entry;

import android.util.Log;
import android.webkit.CookieManager;

import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.comm.HttpCallback;
import com.pax.sdk.service.comm.HttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestEntry extends PluginBase
{
	private static final String TAG = "TestEntry";

	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext)
	{

		PluginResult result = null;
		boolean checkFlag = checkServiceParamsForJS(action, args, callbackContext);
		if (checkFlag == false)
		{

			result = genPluginResult(ResultCode.PARAMS);
		}
		else
		{
			// Only the literal action "callback" is handled, and EntryKeys has no constant for it.
			if (action.equals("callback"))
			{
				result = callback(args, callbackContext);
			}
			else
			{
				result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
			}
		}
		return result;
	}

	@Override
	public boolean checkServiceParamsForJS(String action, JSONArray args, JsCallbackContext callbackContext)
	{
		return true;
	}

	private PluginResult callback(JSONArray args, JsCallbackContext callbackContext)
	{
		PluginResult result = null;
		try
		{
			callbackContext.setCallbackId(args.getString(0));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// A missing callback id is reported as PARAMS here, whereas CommEntry reports it as
			// JSON.
			return genPluginResult(ResultCode.PARAMS);
		}
		result = genPluginResult(ResultCode.SUCCESS);

		CallbackTask task = new CallbackTask(args, callbackContext);
		// The task runs on its own thread, so exec returns SUCCESS without waiting for the
		// 2000 ms sleep, and the JS callback is sent afterwards.
		new Thread(task).start();
		return result;
	}

	class CallbackTask implements Runnable
	{
		private JSONArray params;
		private JsCallbackContext callbackContext;

		public CallbackTask(JSONArray params, JsCallbackContext callbackContext)
		{
			this.params = params;
			this.callbackContext = callbackContext;
		}

		@Override
		public void run()
		{
			Log.i(TAG, "test callback is run ");
			try
			{
				Thread.currentThread();
				Thread.sleep(2000);
				Log.i(TAG, "test callback param:" + params.getString(0));
				JSONArray data = new JSONArray();
				JSONObject successData = new JSONObject();
				successData.put("test", "test success");
                // The null comes first, in the slot that PayTask fills with an error result, and
                // the test object comes second.
                data.put(null);
				data.put(successData);
				callbackContext.sendCallback(data);

				// The GET starts only after the callback is sent; an exception earlier in the try
				// skips both.
				queryGoodsByBarcode();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		private void queryGoodsByBarcode()
		{

			// The cookie read from the WebView cookie store is passed to the GET along with the
			// query parameters.
			String cookie = CookieManager.getInstance().getCookie("www.store.example");

			HttpService httpService = HttpService.getInstance(callbackContext.getWebView().getContext());
			JSONObject params = new JSONObject();
			try
			{
				// A failing setTimeout or params.put is only printed, and the request is still
				// made.
				httpService.setTimeout(60000l);
			}
			catch (ServiceException e)
			{
				e.printStackTrace();
			}
			try
			{
				params.put("barcode", "6921168592736");
				params.put("status", "1");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			try
			{
                httpService.get("http://www.store.example:8089/open.GoodsOpenServer.queryGoodsDetailByCode", params,
						new HttpCallback()
						{

							// Both callbacks only log, so the HTTP outcome never reaches JS.
							@Override
							public void onError(String method)
							{
								Log.e(TAG, "on error, method:" + method);
							}

							@Override
							public void onSuccess(String responseStr)
							{
								Log.e(TAG, "responseStr:" + responseStr);
							}

						}, cookie);

			}
			catch (ServiceException e)
			{
				e.printStackTrace();
			}

		}

	}
}
