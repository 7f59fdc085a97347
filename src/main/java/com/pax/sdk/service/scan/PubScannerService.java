/*
 * Launches the scan activity for a single barcode scan and returns the result to the web page.
 * startScan registers the activity-result listener on the web view before starting the activity,
 * passing the timeout and camera type from the bundle. The listener sends [null, {"barcode":
 * value}] when the scan code is 00. Otherwise it sends a one-element array holding the cancel,
 * timeout, session-overdue or generic scan error. prepare and stop do nothing.
 */
package com.pax.sdk.service.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.scan.barscan.FindScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PubScannerService implements ScannerService {
    private static final String TAG = "PubScannerService";
    // 服务上下文环境
    private JsCallbackContext serviceContext = null;

    public PubScannerService(JsCallbackContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void startScan(Bundle bundle) {
        // Bind the activity results
        serviceContext.getWebView().setServiceActivityCallbackListener(new IntentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // The outcome is taken only from the scanRetCode extra, and resultCode is not
                // consulted.
                String scanRetCode = data.getStringExtra("scanRetCode");
                if (!scanRetCode.equals("00")) {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject errJson;

                    // 01 maps to cancel, 02 to timeout, 03 to session overdue and anything else to
                    // a generic scan error; no data element follows the error.
                    if (scanRetCode.equals("01")) {
                        errJson = serviceContext.errorToJson(ResultCode.SCAN_CANCEL);
                    } else if (scanRetCode.equals("02")) {
                        errJson = serviceContext.errorToJson(ResultCode.SCAN_TIMEOUT);
                    } else if (scanRetCode.equals("03")) {
                        errJson = serviceContext.errorToJson(ResultCode.SESSION_OVERDUE);
                    } else {
                        errJson = serviceContext.errorToJson(ResultCode.SCAN_OTHER);
                    }
                    jsonArray.put(errJson);
                    serviceContext.sendCallback(jsonArray);
                } else {
                    JSONObject dataJson;
                    String scanData = data.getStringExtra("scanData");
                    JSONArray jsonArray = new JSONArray();
                    dataJson = new JSONObject();

                    // If the barcode cannot be stored, the JSON error is sent instead and the
                    // method returns, so no second callback follows.
                    try {
                        dataJson.put("barcode", scanData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        jsonArray = new JSONArray();
                        jsonArray.put(serviceContext.errorToJson(ResultCode.JSON));
                        serviceContext.sendCallback(jsonArray);
                        return;
                    }

                    // Null error slot first, then the data object, for example [null,
                    // {"barcode":"6901234567892"}].
                    jsonArray.put(null);
                    jsonArray.put(dataJson);
                    serviceContext.sendCallback(jsonArray);
                }
            }
        });

        //The activity to pull up
        Activity nowActivity = (Activity) serviceContext.getWebView().getContext();
        Intent intent = new Intent(nowActivity, FindScanActivity.class);
        Log.e(TAG, "TIMEOUT:" + bundle.getInt("timeout"));
        Log.e(TAG, "PARAM_SCAN_TYPE:" + bundle.getInt("scanType"));
        // The scan type is passed as a string while timeout and camera type stay ints;
        // Bundle.getInt reads a missing key as 0.
        intent.putExtra("scanType", String.valueOf(1));
        intent.putExtra("timeout", bundle.getInt("timeout"));
        intent.putExtra("cameraType", bundle.getInt("scanType"));
        // The result returns to the listener above with this request code, which the listener does
        // not check.
        nowActivity.startActivityForResult(intent, 1005);
    }

    @Override
    public void stop() {

    }


}
