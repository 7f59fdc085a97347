/*
 * Handles scan requests from JavaScript. startScan stores the callback id, hands the callback
 * context to the hosting MainActivity and launches FindScanActivity for a result with request code
 * 1005, so the scan result does not travel in the returned PluginResult. stopScan and
 * startScanS300 call the ScannerService that exec builds from ServiceFactory on each call.
 * Failures in all three actions are reported as result codes.
 */
package com.pax.sdk.entry;

import android.content.Intent;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryKeys.ScanKeys;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.scan.ScannerService;
import com.pax.sdk.service.scan.barscan.FindScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanEntry extends PluginBase
{
	private static final String TAG = "ScanEntry";

	private ScannerService scanServiceInterface;

	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext)
	{
		PluginResult result = null;
		boolean checkFlag = false;
		scanServiceInterface = ServiceFactory.create().createScannerService(callbackContext);
		checkFlag = checkServiceParamsForJS(action, args, callbackContext);

		if (!checkFlag)
		{
			result = genPluginResult(ResultCode.PARAMS);
		}
		else
		{
			if (action.equals(ScanKeys.startScan))
			{
				try
				{
					// Exceptions are mapped from most to least specific: JSON problems to JSON,
					// ActionException to its own code, and anything else, such as a context that
					// is not a MainActivity, to SCAN_OTHER.
					startScan(args, callbackContext);
                    Log.e(TAG,"start scan finish");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					return genPluginResult(ResultCode.JSON);
				}
				catch (ActionException e)
				{
					e.printStackTrace();
					return genPluginResult(e.getmErrorEnum());
				} catch (Exception e) {
					e.printStackTrace();
					return genPluginResult(ResultCode.SCAN_OTHER);
				}
                Log.e(TAG,"start scan ret success");
				result = genPluginResult(ResultCode.SUCCESS);

			}
			else if (action.equals(ScanKeys.stopScan))
			{
				try
				{
					stopScan(callbackContext);
				}
				catch (ActionException e)
				{
					e.printStackTrace();
					return genPluginResult(e.getmErrorEnum());
				}
				result = genPluginResult(ResultCode.SUCCESS);
			}else if (action.equals(ScanKeys.startScanS300)){
				try {
					// Any exception here, including one from a missing callback id, yields FAIL.
					startScanS300(args, callbackContext);
				} catch (Exception e) {
					e.printStackTrace();
					return genPluginResult(ResultCode.FAIL);
				}
				result = genPluginResult(ResultCode.SUCCESS);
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
		boolean checkFlag = true;

		if (action == null)
		{
			checkFlag = false;
		}
		else
		{
			// Only startScan has its arguments checked; other actions need just a non-null action
			// and callback context.
			if (action.equals(ScanKeys.startScan))
			{
				if (args == null)
				{
					return false;
				}
				try
				{

					JSONObject jsonObj = args.getJSONObject(1);
					String scanType = jsonObj.getString(ScanKeys.scanType);

					// scanType must be "1" or "0"; any other value, or a missing key, fails
					// validation.
					if (scanType == null || ! (scanType.equals(ScanKeys.enabledOne) || scanType.equals(ScanKeys.disabledZero) ))
					{
						checkFlag = false;
						return checkFlag;
					}
					// A timeout of zero passes; only negative values are rejected.
					if (jsonObj.getInt(ScanKeys.timeout) < 0)
					{
						checkFlag = false;
						return checkFlag;
					}

				}
				catch (JSONException e)
				{
					checkFlag = false;
					e.printStackTrace();
					return checkFlag;
				}
			}

			if (callbackContext == null)
			{
				checkFlag = false;
			}

		}
		return checkFlag;
	}

	private void startScanS300(JSONArray args, JsCallbackContext callbackContext) throws JSONException {
		// get callback Id
		String callbackId = args.getString(0);
		callbackContext.setCallbackId(callbackId);
		scanServiceInterface.stop();
	}

	private void startScan(JSONArray args, JsCallbackContext callbackContext) throws JSONException, ActionException {
		String callbackId = args.getString(0);
		callbackContext.setCallbackId(callbackId);

		JSONObject json = args.getJSONObject(1);
		int timeout = json.getInt(ScanKeys.timeout);
		// cameraType is required here but not checked by the validator, so a missing key surfaces
		// as a JSONException and the JSON result.
		int cameraType = json.getInt("cameraType");

		// The WebView's context is cast to MainActivity, which receives the callback context
		// before the scan activity starts.
		MainActivity context = (MainActivity) callbackContext.getWebView().getContext();
		context.setCallback(callbackContext);

		Intent intent = new Intent(context, FindScanActivity.class);
		// The scanType extra is always scanTypeOne, whatever scanType the caller passed.
		intent.putExtra("scanType", ScanKeys.scanTypeOne);
		intent.putExtra("timeout", timeout);
		intent.putExtra("cameraType", cameraType);
		context.startActivityForResult(intent, 1005);


	}

	private void stopScan(JsCallbackContext callbackContext) throws ActionException {
		scanServiceInterface.prepare();
	}
}
