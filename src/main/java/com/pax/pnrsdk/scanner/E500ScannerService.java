/*
 * Starts and stops a hardware barcode scan for the JavaScript layer and reports each outcome
 * through the JsCallbackContext given at construction. startScan picks the front or rear scanner
 * from the request and dispatches a StartScanAction with a listener. The listener's onFinish or
 * onCancel then sends one JSON array back to the page. prepare dispatches a StopScanAction for the
 * scanner type chosen by the last startScan, so that field is state shared between the two calls
 * and is null if startScan never ran.
 */
package com.pax.pnrsdk.scanner;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.pnrsdk.action.StartScanAction;
import com.pax.pnrsdk.action.StopScanAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.scan.ScannerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class E500ScannerService implements ScannerService {

    private static final String TAG = "PnrE500ScannerService";

    private JsCallbackContext callback;

    private EScannerType scanType = null;

    public E500ScannerService(JsCallbackContext callback) {
        this.callback = callback;
    }

    @Override
    public void startScan(Bundle startScanInfo) throws ActionException {
        // Bundle.getInt yields 0 for a missing key, so an absent scanType falls to the rear
        // scanner and an absent timeout reads as 0; the timeout only reaches the log here.
        int scanType = startScanInfo.getInt("scanType");
        int timeout = startScanInfo.getInt("timeout");
        // Only the value 1 selects the front scanner; 0, 2 or any other value selects the rear
        // one.
        if (String.valueOf(scanType).equals("1")){
            this.scanType = EScannerType.FRONT;
        }else {
            this.scanType = EScannerType.REAR;
        }

        Log.e(TAG,"scanType:" + scanType + ",timeout:" + timeout);

        try {
            StartScanAction action = new StartScanAction(this.scanType, new IScanner.IScanListener() {
                // Holds the latest value from onRead, so when several reads arrive before onFinish
                // only the last is reported.
                private String barcode = null;
                @Override
                public void onRead(String s) {
                    Log.d(TAG, "onRead s:" + s);
                    barcode = s;
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish");
                    JSONArray array = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("barcode", barcode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        array = new JSONArray();
                        array.put(callback.errorToJson(EntryMode.ResultCode.JSON));
                        callback.sendCallback(array);
                        return;
                    }
                    // Success replies put null in the error slot first and the result object
                    // second, e.g. [null,{"barcode":"123"}]; if onRead never ran, put drops the
                    // null barcode and the object is empty.
                    array.put(null);
                    array.put(jsonObject);
                    callback.sendCallback(array);
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel");
                    JSONArray array = new JSONArray();
                    array.put(callback.errorToJson(EntryMode.ResultCode.SCAN_CANCEL));
                    callback.sendCallback(array);
                }

            });
            action.dispatch(null);
        } catch (RemoteException e) {
            Log.d(TAG,String.valueOf(e.getMessage()));
            e.printStackTrace();
            // A failed remote call surfaces as an ActionException carrying the default ACTION
            // result code.
            throw new ActionException() ;
        }
    }

    @Override
    public void stop() {

    }

    @Override
    public void prepare() throws ActionException {

        try {
            StopScanAction action = new StopScanAction(this.scanType);
            action.dispatch(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException() ;
        }
    }
}
