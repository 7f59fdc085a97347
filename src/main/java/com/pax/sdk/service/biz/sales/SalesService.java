/*
 * Opens the scan activity for a sales request and reports its outcome to the web page through the
 * callback context. handle registers a result listener on the web view before starting the
 * activity, so the returned result is caught. It then passes the server address, cart arguments,
 * camera type and timeout to the activity. The listener always sends a two-element array: an error
 * object (null on success), then the cart array.
 */
package com.pax.sdk.service.biz.sales;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.scan.barscan.FindScanActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesService implements SalesHandler {
    private static final String TAG = "SalesService";
    private static SalesService instance = null;
    // 服务上下文环境
    private JsCallbackContext serviceContext = null;

    private SalesService(JsCallbackContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    /**
     * Keeps one shared instance, and each later call overwrites its context, so callbacks go to
     * the most recent caller's context.
     */
    public static SalesService getInstance(JsCallbackContext serviceContext) {
        if (instance == null) {
            instance = new SalesService(serviceContext);
        } else {
            instance.serviceContext = serviceContext;
        }

        return instance;
    }

    @Override
    public void handle(final JSONObject object, final JSONArray args) throws JSONException {
        // 绑定activity响应返回参数
        serviceContext.getWebView().setServiceActivityCallbackListener(new IntentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                JSONArray result = new JSONArray();
                JSONObject err = null;
                JSONArray jsonArray = new JSONArray();
                Log.d(TAG, "当点返回键退出处理方式 requestCode:" + requestCode + ",resultCode:" + resultCode);
                // A result code of 0, the activity's cancelled result, is reported as the
                // back-click error without reading the returned data.
                if (resultCode == 0) {
                    err = serviceContext.errorToJson(ResultCode.BIZ_SALES_SCAN_CLICK_BACK);

                } else {
                    String scanRetCode = data.getStringExtra("scanRetCode");
                    // Code 00 means success and the returned cart JSON is parsed; if parsing
                    // fails, the JSON error is sent with an empty cart array.
                    if (scanRetCode.equals("00")) {
                        err = null;
                        try {
                            jsonArray = new JSONArray(data.getStringExtra("cartInfo"));
                        } catch (JSONException e) {
                            err = serviceContext.errorToJson(ResultCode.JSON);
                        }
                    } else {
                        // 02 maps to timeout, 01 to back click and 03 to session overdue; any
                        // other code is a general failure, and the cart stays empty.
                        if (scanRetCode.equals("02")) {
                            err = serviceContext.errorToJson(ResultCode.BIZ_SALES_SCAN_TIMEOUT);
                        } else if (scanRetCode.equals("01")) {
                            err = serviceContext.errorToJson(ResultCode.BIZ_SALES_SCAN_CLICK_BACK);
                        } else if (scanRetCode.equals("03")) {
                            err = serviceContext.errorToJson(ResultCode.SESSION_OVERDUE);
                        } else {
                            err = serviceContext.errorToJson(ResultCode.FAIL);
                        }

                    }
                }

                // Error slot first, cart second, for example [null, [...]] on success.
                result.put(err);
                result.put(jsonArray);

                serviceContext.sendCallback(result);
            }
        });

        //拉起activity
        Activity nowActivity = (Activity) serviceContext.getWebView().getContext();
        Log.i(TAG, "nowActivity:" + nowActivity.toString());
        Intent intent = new Intent(nowActivity, FindScanActivity.class);

        Log.i(TAG, "TIMEOUT:" + object.getInt("scanType"));
        Log.i(TAG, "PARAM_SCAN_TYPE:" + object.getInt("scanType"));
        MainActivity.loadConfigBundle();
        String ip = MainActivity.configBundle.getString("ip");
        String port = MainActivity.configBundle.getString("port");
        intent.putExtra("ip", ip);
        intent.putExtra("port", port);
        // The scan type is a fixed string, while cameraType and timeout are copied as ints; getInt
        // throws JSONException if either key is missing.
        intent.putExtra("scanType", String.valueOf(2));
        intent.putExtra("cartInfo", args.toString());
        intent.putExtra("cameraType", object.getInt("scanType"));
        intent.putExtra("timeout", object.getInt("timeout"));
        // The listener receives this request code as requestCode but only logs it.
        nowActivity.startActivityForResult(intent, 1002);
    }
}
