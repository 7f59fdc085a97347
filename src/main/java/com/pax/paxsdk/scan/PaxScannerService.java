/*
 * Starts a hardware barcode scan and returns its outcome to JavaScript through the
 * JsCallbackContext passed to the constructor. startScan picks the front or rear scanner from the
 * input Bundle and keeps that choice in a field. It then dispatches a StartScanAction whose
 * listener remembers the last code read and reports it when the scan finishes, or reports a cancel
 * error. prepare dispatches a StopScanAction for the scanner chosen by the latest startScan, so it
 * relies on startScan having run first.
 */
package com.pax.paxsdk.scan;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.paxsdk.action.scan.StartScanAction;
import com.pax.paxsdk.action.scan.StopScanAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.scan.ScannerService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaxScannerService implements ScannerService {

    private static final String LOG_TAG = "PaxScannerService";
    private JsCallbackContext resultSender;
    private EScannerType scannerType = null;


    public PaxScannerService(JsCallbackContext callback) {
        resultSender = callback;
    }

    @Override
    public void startScan(Bundle input) throws ActionException {
        int scanType = input.getInt("scanType");
        int timeout = input.getInt("timeout");
        // Only scanType 1 selects the front scanner. Any other value selects the rear one,
        // including the 0 that Bundle.getInt returns for a missing key; for example, scanType 2
        // gives REAR.
        if (String.valueOf(scanType).equals("1")) {
            scannerType = EScannerType.FRONT;
        } else {
            scannerType = EScannerType.REAR;
        }
        Log.e(LOG_TAG, "scanType:" + scanType + ",timeout:" + timeout);
        try {
            new StartScanAction(scannerType, new IScanner.IScanListener() {

                // Holds the most recent onRead value and stays null if nothing was read before
                // onFinish.
                private String barcode = null;

                @Override
                public void onRead(String s) {
                    android.util.Log.d(LOG_TAG, "onRead s:" + s);
                    barcode = s;
                }

                @Override
                public void onFinish() {
                    android.util.Log.d(LOG_TAG, "onFinish");
                    // A successful result is the two-element array [null, {barcode}], where the
                    // empty first slot means no error. When barcode is null, JSONObject.put drops
                    // the key and the object is sent empty.
                    JSONArray sendArr = new JSONArray();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("barcode", barcode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If building the result object fails, only a one-element array holding a
                        // JSON error is sent.
                        JSONArray errorObj = new JSONArray();
                        errorObj.put(resultSender.errorToJson(EntryMode.ResultCode.JSON));
                        resultSender.sendCallback(errorObj);
                        return;
                    }
                    sendArr.put(null);
                    sendArr.put(jsonObj);
                    resultSender.sendCallback(sendArr);
                }

                @Override
                public void onCancel() {
                    android.util.Log.d(LOG_TAG, "onCancel");
                    JSONArray sendArr = new JSONArray();
                    // Cancellation is reported as a one-element array that holds only the
                    // SCAN_CANCEL error.
                    sendArr.put(resultSender.errorToJson(EntryMode.ResultCode.SCAN_CANCEL));
                    resultSender.sendCallback(sendArr);
                }
            }).dispatch(null);
        } catch (RemoteException e) {
            // A remote failure becomes a bare ActionException, and its message goes only to the
            // log.
            android.util.Log.d(LOG_TAG, e.getMessage());
            e.printStackTrace();
            throw new ActionException();
        }
    }


    @Override
    public void prepare() throws ActionException {
        try {
            new StopScanAction(scannerType).dispatch(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    @Override
    public void stop() {
        // startScanS300 comes here: the terminal's own scanner reads the code, with startScan's
        // defaults (rear scanner).
        try {
            startScan(new Bundle());
        } catch (ActionException e) {
            // stop cannot throw the checked ActionException, so it is rethrown wrapped in an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

}
