/*
 * Runs a barcode scan through a remote scanner service over an AIDL listener and relays the
 * outcome to JavaScript through the JsCallbackContext given at construction. startScan builds a
 * request bundle and dispatches a StartScanAction. The service reports back through onSuccess,
 * onTimeout, onError or onCancel, and each of these sends one JSON array to the page. prepare
 * dispatches a StopScanAction that takes no arguments, so unlike a stored scanner type it needs no
 * state left by startScan.
 */
package com.pax.pnrsdk.scanner;

import android.os.Bundle;
import android.util.Log;

import com.selrelia.aidl.scanner.AidlScannerListener;
import com.pax.pnrsdk.a.scanner.StartScanAction;
import com.pax.pnrsdk.a.scanner.StopScanAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.scan.ScannerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrScannerService implements ScannerService {

    private static final String TAG = "PnrScannerService";

    private JsCallbackContext callback;

    public PnrScannerService(JsCallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public void startScan(Bundle startScanInfo) throws ActionException {
        int scanType = startScanInfo.getInt("scanType");
        int timeout = startScanInfo.getInt("timeout");
        Log.e(TAG,"scanType:" + scanType + ",timeout:" + timeout);
        // Only scanType and timeout come from the caller; amount, codeType and isBill are fixed
        // values sent with every scan request.
        Bundle bundle = new Bundle();
        bundle.putString("amount","0");
        bundle.putInt("scanType", scanType);
        bundle.putString("codeType", "0");
        bundle.putBoolean("isBill",false);
        bundle.putInt("timeout", timeout);
        StartScanAction startScanAction = new StartScanAction(bundle, new AidlScannerListener.Stub() {
            @Override
            public void onSuccess(Bundle bundle) {
                int payType = bundle.getInt("payType");
                // The barcode from the result bundle becomes the page's result; a null barcode
                // leaves the result object without a barcode key, since put removes a key given
                // null.
                String barcode = bundle.getString("barcode");
                JSONArray array = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("barcode", barcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    array = new JSONArray();
                    array.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                    callback.sendCallback(array);
                    return ;
                }
                // Success keeps the error-first layout: null, then the result object, e.g.
                // [null,{"barcode":"123"}].
                array.put(null);
                array.put(jsonObject);
                callback.sendCallback(array);
            }

            @Override
            public void onTimeout() {
                JSONArray array = new JSONArray();
                // Timeouts, errors and cancels each send a single error object with no null
                // placeholder, so a non-null first element marks a failure.
                array.put(callback.errorToJson(EntryMode.ResultCode.SCAN_TIMEOUT));
                callback.sendCallback(array);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Every error code maps to the same SCAN_INIT_BARCODE_STORAGE_ERR result; errCode
                // and errMsg reach only the log.
                Log.e(TAG,"startScan onError"+", errCode:"+errCode+",errMsg:"+errMsg);
                JSONArray array = new JSONArray();
                array.put(callback.errorToJson(EntryMode.ResultCode.SCAN_INIT_BARCODE_STORAGE_ERR));
                callback.sendCallback(array);
            }

            @Override
            public void onCancel() {
                JSONArray array = new JSONArray();
                array.put(callback.errorToJson(EntryMode.ResultCode.SCAN_CANCEL));
                callback.sendCallback(array);
            }
        });
        startScanAction.dispatch(null);

    }

    @Override
    public void stop() {

    }

    @Override
    public void prepare() throws ActionException {

        StopScanAction stopScanAction = new StopScanAction();
        stopScanAction.dispatch(null);
    }
}
