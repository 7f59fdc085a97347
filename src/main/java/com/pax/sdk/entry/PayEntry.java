/*
 * Starts payment operations requested from JavaScript. exec obtains a BundleService from
 * ServiceFactory, validates the action and arguments, stores the callback id from args[0], turns
 * args[1] into a Bundle and, for the five known actions, runs a PayTask on a new thread. The
 * SUCCESS that exec returns only means the task was started; when a service call throws, PayTask
 * sends an error result through the callback context.
 */
package com.pax.sdk.entry;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.pax.sdk.entry.EntryKeys.PayKeys;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.pay.BundleService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayEntry extends PluginBase
{
	private static final String TAG = "PayEntry";
	private BundleService payServiceInterface;
	
	@Override
	public PluginResult exec(String action, JSONArray args, JsCallbackContext callbackContext)
	{
		PluginResult result = null;
		// A null service ends the call with UNKNOW_ENTRY_ACTION before any argument is checked.
		payServiceInterface = ServiceFactory.create().createBundleService(callbackContext);
		if (payServiceInterface == null)
		{
			result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
			return result;
		}
		boolean checkFlag = false;
		checkFlag = checkServiceParamsForJS(action, args, callbackContext);

		if (!checkFlag)
		{
			result = genPluginResult(ResultCode.PARAMS);
		}
		else
		{
			try
			{
				// get callback Id
				String callbackId = null;
                callbackId = args.getString(0);
                callbackContext.setCallbackId(callbackId);

				// With a single argument the bundle is null, and PayTask then skips start().
				Bundle bundle = args.length() > 1 ? jsonObj2BundleForService(args.getJSONObject(1)) : null;
				// SUCCESS is set first and is replaced only for an unknown action.
				result = genPluginResult(ResultCode.SUCCESS);

				if (action.equals(PayKeys.sale) || action.equals(PayKeys.cancel) ||
						action.equals(PayKeys.refound) || action.equals(PayKeys.login) ||
						action.equals(PayKeys.settle)) {
					new Thread(new PayTask(bundle, action, callbackContext)).start();
				}else{
					result = genPluginResult(ResultCode.UNKNOW_ENTRY_ACTION);
				}

			}
			catch (JSONException e)
			{
				e.printStackTrace();
				result = genPluginResult(ResultCode.JSON);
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
			// settle is accepted without looking at args, so it needs neither args[1] nor a
			// payType.
			if (action.equals(PayKeys.settle))
			{
				return checkFlag;
			}
			try
			{
				// isNull is true for a missing index as well as for a JSON null, so this also
				// rejects arrays shorter than two.
				if (args == null || args.isNull(0) || args.isNull(1))
				{
					checkFlag = false;
					return checkFlag;
				}

				// args.length() = 2, include params-callbackId, params

				JSONObject jsonObj = args.getJSONObject(1);
				if (!jsonObj.has(PayKeys.payType) || jsonObj.getString(PayKeys.payType) == null
						|| !EntryMode.PayMethod.isValidCode(jsonObj.getString(PayKeys.payType)))
				{
					checkFlag = false;
				}
				else
				{
					if (action.equals(PayKeys.sale))
					{// consume
						if (!jsonObj.has(PayKeys.amount) || jsonObj.getString(PayKeys.amount) == null)
						{
							checkFlag = false;
						}
					}
					else if (action.equals(PayKeys.cancel))
					{// withdraw
						if (!jsonObj.has(PayKeys.oriVoucherNo) || jsonObj.getString(PayKeys.oriVoucherNo) == null)
						{
							checkFlag = false;
						}
					}
					else if (action.equals(PayKeys.refound))
					{// return money
						if (!jsonObj.has(PayKeys.oriRefNo) || jsonObj.getString(PayKeys.oriRefNo) == null
								|| !jsonObj.has(PayKeys.oriTransDate) || jsonObj.getString(PayKeys.oriTransDate) == null)
						{
							checkFlag = false;
						}
						else if (jsonObj.getString(PayKeys.oriTransDate).length() != 4)
						{
							// Only the length is checked: a four-character value passes, while a
							// value of five or more characters fails with PARAMS.
							checkFlag = false;
						}
					}
				}
			}
			catch (JSONException e)
			{
				checkFlag = false;
				e.printStackTrace();
			}
		}
		return checkFlag;
	}

	/**
	 * Takes the outer payServiceInterface when it is created, not when it runs.
	 */
	class PayTask implements Runnable {
		private BundleService service = payServiceInterface;
		private Bundle bundle = null;
		private String action = null;
		private JsCallbackContext callback = null;

		public PayTask(Bundle bundle, String action, JsCallbackContext callback) {
			this.bundle = bundle;
			this.action = action;
			this.callback = callback;
		}

		@Override
		public void run() {
			// start() sits inside the try, so its exceptions are turned into a callback.
			try {
				if (bundle != null) {
					// start runs first whenever a bundle exists; a settle that came without
					// args[1] goes straight to stop.
					service.start(bundle);
				}
				// Each action maps to one service call: sale to query, cancel to update, refound
				// to cancel, settle to stop. login makes no call beyond start.
				if (action.equals(PayKeys.sale)) {
					Log.e(TAG, "sale...");
					service.query(bundle);
				} else if (action.equals(PayKeys.cancel)) {
					service.update(bundle);
				} else if (action.equals(PayKeys.refound)) {
					service.cancel(bundle);
				} else if (action.equals(PayKeys.settle)) {
					service.stop();
				}
			} catch (Exception e) {
				JSONArray errorJObj = new JSONArray();
				e.printStackTrace();
				// Only ActivityNotFoundException gets its own code, PAY_UNSUPPORT_PAY_TYPE; every
				// other exception is reported as JSON.
				if (e instanceof JSONException) {
					errorJObj.put(genJsErrorResult(ResultCode.JSON));
				}else if(e instanceof ActivityNotFoundException){
					errorJObj.put(genJsErrorResult(ResultCode.PAY_UNSUPPORT_PAY_TYPE));
				}else{
					errorJObj.put(genJsErrorResult(ResultCode.JSON));
				}
				// The array holds just the error result and is sent on the callback id that exec
				// set.
				callback.sendCallback(errorJObj);
			}
		}
	}

}
