/*
 * Implements AppService on top of MainActivity and MainAppliction. getAppInfo reads the label,
 * version and last update time from the PackageManager for the calling package.
 * startBarcodeListener installs a new KeyEventListener on the activity that hosts the bridge's web
 * view, and stopBarcodeListener clears and removes it. Barcodes reach JavaScript through
 * jsContext.sendCallback.
 */
package com.pax.sdk.service.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.invoicing.MainAppliction;
import com.pax.invoicing.listener.KeyEventListener;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceConstants.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubAppService implements AppService {
	
	private final static String TAG = "PubAppService";

	@Override
	public Map<String, String> getAppInfo(Context context) throws ServiceException {

        Map<String, String> appInfoMap = new HashMap<>();
		
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo;	PackageInfo packageInfo;
		// Both lookups pass flag 0, so no extra package data is requested; a missing package
		// becomes a ServiceException with UNKNOW_PACKAGE_NAME.
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			throw new ServiceException(EntryMode.ResultCode.UNKNOW_PACKAGE_NAME);
		}
		
		String appName = (String) pm.getApplicationLabel(appInfo);
		String versionName = packageInfo.versionName;
		
		// lastUpdateTime is in epoch milliseconds; the pattern yields a four-digit year, a
		// two-digit month and a two-digit day joined by dots.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
		String date = format.format(new Date(packageInfo.lastUpdateTime));
		
		appInfoMap.put("iconUrl", ImageUrls.ICON);
        appInfoMap.put("name", appName);
        appInfoMap.put("version", versionName);
        appInfoMap.put("lastUptDate", date);
		
		return appInfoMap;
	}

	/**
	 * Calls the application's onTerminate directly; the context's application must be a
	 * MainAppliction, or the cast throws ClassCastException.
	 */
	@Override
	public void terminateApp(Context context) {
        ((MainAppliction) context.getApplicationContext()).onTerminate();
	}

    @Override
    public void startBarcodeListener(final JsCallbackContext jsContext) {
        // Requires the web view to be hosted by MainActivity; each call builds a fresh listener
        // that replaces the activity's current one.
        MainActivity mainActivity = (MainActivity) jsContext.getWebView().getContext();
        KeyEventListener keyListener = new KeyEventListener();
        keyListener.setBarcodeCallback(new KeyEventListener.BarcodeCallback() {
            @Override
            public void onBarcode(String barcode) {
                Log.w(TAG, "barcode: " + barcode);
                // Null or whitespace-only input is dropped without any callback.
                if(barcode == null || barcode.trim().length() <= 0) return;

                JSONArray arrs = new JSONArray();
                JSONObject argsJson = new JSONObject();
                try {
                    argsJson.put("barcode", barcode);
                } catch (JSONException e) {
                    e.printStackTrace();

                    JSONArray errArr = new JSONArray();
                    errArr.put(jsContext.errorToJson(EntryMode.ResultCode.JSON));
                    jsContext.sendCallback(errArr);
                    return;
                }

                // Success callbacks put null first and the data second, while the JSON error path
                // sends the error as the only element.
                arrs.put(null);
                arrs.put(argsJson);
                jsContext.sendCallback(arrs);
            }
        });
        mainActivity.setKeyListener(keyListener);
    }

    @Override
    public void stopBarcodeListener(JsCallbackContext jsContext) {
        MainActivity mainActivity = (MainActivity) jsContext.getWebView().getContext();
        KeyEventListener keyListener = mainActivity.getKeyListener();
        if(keyListener != null) {
            // Does nothing when no listener is set; otherwise clears the listener before detaching
            // it from the activity.
            keyListener.clear();
            mainActivity.setKeyListener((KeyEventListener) null);
        }
    }
}
