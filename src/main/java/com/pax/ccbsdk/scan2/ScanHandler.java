package com.pax.ccbsdk.scan2;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.ccbsdk.config.ExtraKeys;
import com.pax.ccbsdk.scan.ScanStartCommand;
import com.pax.ccbsdk.scan.ScanStopCommand;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.scan.ScannerService;
import com.symetor.deviceservice.aidl.scanner.OnScanListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans on the device service's scanner. ScanEntry's startScanS300 reaches stop(), which starts the
 * scan; its stopScan reaches prepare(), which stops it. The scan answers the page once:
 * [null, {"barcode": ...}] on success, [error] otherwise.
 */
public class ScanHandler implements ScannerService {

    private static final String TAG = "CcbScanHandler";

    private JsCallbackContext callback;

    public ScanHandler(JsCallbackContext callback) {
        this.callback = callback;
    }

    /**
     * Stops the running scan; its listener then answers the page with a cancel.
     */
    @Override
    public void prepare() throws ActionException {
        new ScanStopCommand(0).dispatch(null);
    }

    /**
     * The bundle goes to the device service's scanner as it is (cameraId, payType, timeout, title).
     */
    @Override
    public void startScan(Bundle params) throws ActionException {
        try {
            new ScanStartCommand(params, new OnScanListener.Stub() {
                @Override
                public void onSuccess(Bundle values) {
                    JSONArray array = new JSONArray();
                    JSONObject data = new JSONObject();
                    try {
                        data.put(ExtraKeys.BARCODE, values.getString(ExtraKeys.BARCODE));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        sendError(EntryMode.ResultCode.JSON);
                        return;
                    }
                    array.put(null);
                    array.put(data);
                    callback.sendCallback(array);
                }

                @Override
                public void onError(int error, String message) {
                    Log.e(TAG, "scan error " + error + ": " + message);
                    sendError(EntryMode.ResultCode.SCAN_FAILED);
                }

                @Override
                public void onTimeout() {
                    sendError(EntryMode.ResultCode.SCAN_TIMEOUT);
                }

                @Override
                public void onCancel() {
                    sendError(EntryMode.ResultCode.SCAN_CANCEL);
                }
            }).dispatch(null);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    /**
     * The S300 scan: the device service's scanner with its own timeout and title.
     */
    @Override
    public void stop() {
        try {
            startScan(new Bundle());
        } catch (ActionException e) {
            sendError(EntryMode.ResultCode.SCAN_OTHER);
        }
    }

    private void sendError(EntryMode.ResultCode resultCode) {
        JSONArray array = new JSONArray();
        array.put(callback.errorToJson(resultCode));
        callback.sendCallback(array);
    }
}
