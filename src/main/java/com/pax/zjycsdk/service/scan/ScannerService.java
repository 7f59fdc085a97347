/*
 * Bridges barcode scanning and a fixed bank-transaction request to JS callbacks. startScan records
 * the scanner side in a field and starts a scan whose results arrive through the shared
 * scanListener. prepare stops a scan on the side recorded by the last startScan. stop sends a
 * fixed payment request through BankTrans, then decodes the byte reply: fields split on 0x1C are
 * hex-decoded as GBK, field 0 must be "00" and field 7 becomes the barcode. Failures reply with a
 * one-element array, successes with a null first slot followed by a result object.
 */
package com.pax.zjycsdk.service.scan;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.entity.EScannerType;
import com.pax.device.aidl.service.ScannerListener;
import com.pax.invoicing.MainActivity;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.zjycsdk.scanner.StartScanAction;
import com.pax.zjycsdk.scanner.StopScanAction;
import com.pax.zjycsdk.b.bankcard.PaymentMessage;
import com.pax.zjycsdk.constants.HexCodec;
import com.tortebex.mis.android.BytesCallback;
import com.tortebex.mis.trans.bank.BankTrans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannerService implements com.pax.sdk.service.scan.ScannerService {

    private JsCallbackContext replier;

    /**
     * Null until startScan runs; prepare passes whatever is stored here to StopScanAction.
     */
    private EScannerType scannerType = null;

    public ScannerService(JsCallbackContext replier) {
        this.replier = replier;
    }

    /**
     * One listener object serves every scan of this instance. onResult sends [null, {barcode}],
     * while timeout, error and cancel each send a single error code.
     */
    ScannerListener scanListener = new ScannerListener.AidlScannerListenerStub() {
        @Override
        public void onResult(String barcode) {
            Log.d(TAG, "onFinish");

            JSONArray argArray = new JSONArray();

            JSONObject result = new JSONObject();
            try {
                result.put("barcode", barcode);
            } catch (JSONException e) {
                e.printStackTrace();
                JSONArray argMsg = new JSONArray();

                // If the barcode can't be put into the object, a JSON error is sent alone and the
                // success reply is skipped.
                argMsg.put(replier.errorToJson(EntryMode.ResultCode.JSON));
                replier.sendCallback(argMsg);
                return;
            }
            argArray.put(null);
            argArray.put(result);

            replier.sendCallback(argArray);

        }

        @Override
        public void onTimeout() {
            JSONArray argArray = new JSONArray();

            Log.d(TAG, "onTimeout");

            argArray.put(replier.errorToJson(EntryMode.ResultCode.SCAN_TIMEOUT));

            replier.sendCallback(argArray);
        }

        @Override
        public void onError(int reason, String message) {
            Log.d(TAG, "onError");
            JSONArray argArray = new JSONArray();
            argArray.put(replier.errorToJson(EntryMode.ResultCode.SCAN_OTHER));

            replier.sendCallback(argArray);
        }

        @Override
        public void onCancel() {
            Log.d(TAG, "onCancel");
            JSONArray argArray = new JSONArray();
            argArray.put(replier.errorToJson(EntryMode.ResultCode.SCAN_CANCEL));

            replier.sendCallback(argArray);
        }
    };


    private static final String TAG = "ZjycE800ScannerService";

    /**
     * Every hex field of the bank reply is decoded with this encoding.
     */
    private static final String CHARSET = "GBK";

    @Override
    public void startScan(Bundle params) throws ActionException {

        // Bundle.getInt returns 0 for a missing key, so an absent scanType selects the rear
        // scanner; only 1 selects the front. timeout, amount and payType are only logged here,
        // while the whole bundle goes to StartScanAction.
        int scanType = params.getInt("scanType");
        int timeout = params.getInt("timeout");
        String tradeAmount = params.getString("amount");
        String showMessage = params.getString("payType");

        if (String.valueOf(scanType).equals("1")) {
            scannerType = EScannerType.FRONT;
        } else {
            scannerType = EScannerType.REAR;
        }

        Log.e(TAG, "scanType:" + scanType + ",timeout:" + timeout + ",amount:" + tradeAmount + ",payType:" + showMessage);
        try {
            // The scan result does not come back here; it arrives later through scanListener. A
            // failure to start is logged and rethrown as a new ActionException without the
            // original message.
            new StartScanAction(params, scanListener).execute(null);
        } catch (ActionException e) {
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            throw new ActionException();
        }
    }

    @Override
    public void prepare() throws ActionException {
        try {
            new StopScanAction(scannerType).execute(null);
        } catch (ActionException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }

    /**
     * Decodes field 0 into code and field 1 into message. Any failure, such as a reply with a
     * single field, is only logged, and the object returns with whatever was set before the
     * failure.
     */
    private JSONObject parseErrorResult(String[] subStrList) {
        JSONObject result = new JSONObject();

        try {
            /* 响应码 */
            result.put("code", new String(HexCodec.hexToBytes(subStrList[0]), CHARSET));

            /* 响应信息 */
            result.put("message", new String(HexCodec.hexToBytes(subStrList[1]), CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void stop() {

        // The WebView context must be a MainActivity, or this cast throws ClassCastException
        // before any request is made.
        MainActivity mainActivity = (MainActivity) (replier.getWebView().getContext());

        int ret;

        String params;

        PaymentMessage paymentMessage = new PaymentMessage();

        // The request is fixed: order field 91, card and trade flags 1, and every other field
        // empty. No caller input is used.
        params = paymentMessage.setOrderNo("91")
                .setCardFlag("1")
                .setTradeFlag("1")
                .setTerminalNo("")
                .setBatchNo("")
                .setAmount("")
                .setTraceNo("")
                .setAuthCode("")
                .setBankCode("")
                .setCardNo("")
                .setExpireDate("")
                .toMessage();

        // onBytes sends the reply, onError the failure. A nonzero ret means the request did not start.
        ret = BankTrans.FACTORY.getInstance().startTradeBytes(mainActivity, params, new BytesCallback() {

            // PAY_RET_ERR_OTHER is a shared enum constant, so its message holds the details only
            // while errorToJson builds this reply and is then put back to the default text.
            // Reversing the order would send the default text or leave the details on the constant
            // for later replies.
            @Override
            public void onError(String code, String message) {
                String details = String.format("code=%s msg=%s", code, message);
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage(details);
                replier.sendCallback(new JSONArray().put(replier.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
                EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
            }

            @Override
            public void onBytes(byte[] data) {
                JSONObject resultJson = null;
                JSONObject result = new JSONObject();

                JSONArray argArray = new JSONArray();

                String[] ret = null;

                try {
                    ret = getResponseBody(data);

                    // Every field is decoded and logged first, so an undecodable field throws
                    // before the result code is checked and is reported as a JSON error.
                    for (int index = 0; index < ret.length; index++) {
                        String str = new String(HexCodec.hexToBytes(ret[index]), CHARSET);

                        Log.d("dbg", "index = " + index + ",value =" + str);
                    }

                    String result_code = new String(HexCodec.hexToBytes(ret[0]), CHARSET);

                    // Any code other than 00 sends the parsed code and message alone in the first
                    // slot and ends the callback.
                    if (!result_code.equals("00")) {
                        resultJson = parseErrorResult(ret);

                        argArray.put(resultJson);

                        replier.sendCallback(argArray);
                        return;
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    argArray.put(replier.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("dbg", "response json to js:" + argArray.toString());
                    replier.sendCallback(argArray);
                    return;
                }

                String barcode;
                try {
                    // Field 7 holds the barcode. A reply with fewer than eight fields, after
                    // trailing empty fields are dropped, throws here and is reported as a SERVICE
                    // error.
                    barcode = new String(HexCodec.hexToBytes(ret[7]), CHARSET);
                } catch (Exception e) {
                    argArray.put(replier.errorToJson(EntryMode.ResultCode.SERVICE));
                    Log.d("dbg", "response json to js:" + argArray.toString());
                    replier.sendCallback(argArray);
                    return;
                }

                try {
                    result.put("barcode", barcode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    argArray.put(replier.errorToJson(EntryMode.ResultCode.JSON));
                    Log.d("dbg", "response json to js:" + argArray.toString());
                    replier.sendCallback(argArray);
                    return;
                }

                // resultJson is still null on this path, so the reply is [null, {barcode}], the
                // same shape as scanListener.onResult.
                argArray.put(resultJson);
                argArray.put(result);

                Log.d("dbg", "response json to js:" + argArray.toString());

                replier.sendCallback(argArray);
            }
        });

        // A nonzero ret is reported at once with ret in the message, using the same
        // set-then-restore order on the shared constant as onError.
        if (ret != 0) {
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("请检查配置文件的位置或入参的长度 ret=" + ret);
            replier.sendCallback(new JSONArray().put(replier.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER)));
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("其他异常");
        }
    }

    private String[] getResponseBody(byte[] data) {
        String[] ret;

        // The raw reply is logged as hex before splitting, so a reply that later fails to decode
        // can still be inspected in the log.
        Log.d("dbg", HexCodec.bytesToHex(data));
        // Fields are cut at 0x1C bytes only and stay hex; callers decode them. Trailing empty
        // fields are dropped, so the array can be shorter than the number of separators plus one.
        ret = HexCodec.splitFields(data);     /*按1C分割返回值*/

        return ret;
    }

}
