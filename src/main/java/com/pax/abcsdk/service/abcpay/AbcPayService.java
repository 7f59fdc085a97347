/*
 * Drives sale, void and refund transactions in the acquiring app for a JavaScript bridge and
 * reports each outcome back through it. query, update and cancel each pick a transaction by
 * payType, fill the Intent from buildIntent with a transId and a transData JSON string, register
 * resultListener on the bridge's WebView and start the acquiring app from the hosting
 * MainActivity. The answer arrives in resultListener, which hands it to processResult; that method
 * turns the extras into an [error, data] JSON array for sendCallback. Every launch and reply goes
 * through the shared sdkBridge field, so the bridge must be set before any of these calls.
 */
package com.pax.abcsdk.service.abcpay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pax.abcsdk.bankpay.constants.BankPayConstants;
import com.pax.invoicing.MainActivity;
import com.pax.invoicing.util.DataUtils;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.pay.BundleService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbcPayService implements BundleService {

    private static final String TAG = "AbcPayService";

    /**
     * Shared by both factory methods; whichever runs first creates it, and later calls reuse it.
     */
    private static AbcPayService INSTANCE = null;

    /**
     * Used both to launch (through its WebView) and to reply, so a result is sent to whichever
     * bridge is held when it arrives.
     */
    private JsCallbackContext sdkBridge;

    /**
     * Registered on the WebView before each launch; only the three BankPayConstants.RequestCode
     * values reach processResult, and other codes get no reply.
     */
    private IntentResultListener resultListener = new IntentResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case BankPayConstants.RequestCode.SALE_REQUEST_CODE:
                case BankPayConstants.RequestCode.CANCEL_REQUEST_CODE:
                case BankPayConstants.RequestCode.REFUND_REQUEST_CODE:
                    processResult(data);
                    break;
                default:
                    break;
            }
        }
    };

    public AbcPayService() {
    }

    public AbcPayService(JsCallbackContext sdkBridge) {
        this.sdkBridge = sdkBridge;
    }

    /**
     * Reuses the existing instance but swaps in the new bridge, so the reply to a transaction
     * already in progress goes to the newest bridge.
     */
    public static AbcPayService getInstanceWithBridge(JsCallbackContext sdkBridge) {
        if (INSTANCE == null) {
            INSTANCE = new AbcPayService(sdkBridge);
        } else { // 重新传递 JsCallbackContext
            INSTANCE.sdkBridge = sdkBridge;
        }
        return INSTANCE;
    }

    /**
     * An instance created here has a null sdkBridge until getInstanceWithBridge supplies one.
     */
    public static AbcPayService getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AbcPayService();
        }

        return INSTANCE;
    }

    /**
     * Does nothing; transactions start only from query, update or cancel, and stop is likewise
     * empty.
     */
    @Override
    public void start(Bundle args) {
    }

    /**
     * Returns null for success (rspCode equal to "0"), otherwise PAY_RET_ERR_OTHER carrying the
     * code and message; for example rspCode "E1" with message "timeout" gives the message
     * {resultCode:E1,resultMsg:timeout}.
     */
    private EntryMode.ResultCode toPayError(String rspCode, String rspMsg) {
        EntryMode.ResultCode errEnum = null;
        if (rspCode.equals(BankPayConstants.SuccessCode.SUCCESS_CODE)) {
            errEnum = null;
        } else {
            // The text is stored on the shared enum constant itself, so errorToJson later reads
            // this call's code and message from it.
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("{resultCode:" + rspCode + ",resultMsg:" + rspMsg + "}");
            errEnum = EntryMode.ResultCode.PAY_RET_ERR_OTHER;
        }
        return errEnum;
    }

    /**
     * 处理支付结果
     */
    private void processResult(Intent data) {

        // Each normal exit sends one callback: [cancel error, null] with no Intent, [error, null]
        // on a failure code or bad JSON, and [null, data] on success.
        Log.i(TAG, "resultProcess begin:");
        // The acquiring app closed without an answer (the user backed out): [error, null].
        if (data == null) {
            sdkBridge.sendCallback(new JSONArray().put(sdkBridge.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_USER_CANCEL)).put(null));
            return;
        }

        // resultCode, transData, transId and resultMsg are top-level Intent extras; every other
        // field comes from the transData JSON string.
        String rspCode = data.getStringExtra(BankPayConstants.ResultKey.RESULT_CODE);
        String transDataStr = data.getStringExtra(BankPayConstants.ResultKey.TRANS_DATA_KEY);
        String transId = data.getStringExtra(BankPayConstants.ResultKey.TRANS_ID_KEY);
        String resultMsg = data.getStringExtra(BankPayConstants.ResultKey.RESULT_MSG);

        EntryMode.ResultCode errEnum = toPayError(rspCode, resultMsg);
        JSONArray result = new JSONArray();
        JSONObject jsonError = null;
        JSONObject jsonData = null;

        Log.e(TAG, "transData:" + transDataStr);
        Log.e(TAG, "errEnum:" + errEnum + ",rspCode:" + rspCode);

        if (errEnum != null) {
            jsonError = sdkBridge.errorToJson(errEnum);
        } else if (null == jsonData) {
            try {
                jsonData = new JSONObject();
                // getString throws JSONException when a key is absent, so a reply missing amt, the
                // voucher or reference key, transDate, resCode, resMsg, transTime or transName
                // lands in the catch below and nothing partial is sent.
                JSONObject dataJson = new JSONObject(transDataStr);
                String amt = dataJson.getString(BankPayConstants.ResultKey.AMOUNT_KEY);
                // payType is derived from transId, not transName; it is non-null only when transId
                // equals one of the three *_SCANNED names.
                String payType = toPayMethodCode(transId);
                String voucherNo;
                String refNo;
                // Bank card sales (transId CONSUME) report their numbers under checkNo and refNo;
                // every other transaction uses traceNo and orderNo, and both pairs are sent back
                // as voucherNo and refNo.
                if (transId.equals(BankPayConstants.TransTypeName.CONSUME)) {
                    voucherNo = dataJson.getString(BankPayConstants.ResultKey.CHECK_NO);
                    refNo = dataJson.getString(BankPayConstants.ResultKey.REF_NO);
                } else {
                    voucherNo = dataJson.getString(BankPayConstants.ResultKey.TRACE_NO);
                    refNo = dataJson.getString(BankPayConstants.ResultKey.ORDER_NO);
                }
                // The acquiring app's transDate is returned with DataUtils.currentYear() prefixed
                // to it.
                String transDate = DataUtils.currentYear() + dataJson.getString(BankPayConstants.ResultKey.TRANS_DATE);
                String resCode = dataJson.getString(BankPayConstants.ResultKey.RES_CODE);
                String resMsg = dataJson.getString(BankPayConstants.ResultKey.RES_MSG);
                String transTime = dataJson.getString(BankPayConstants.ResultKey.TRANS_TIME);
                String transName = dataJson.getString(BankPayConstants.ResultKey.TRANS_NAME);
                Log.e(TAG, "resultProcess transId:" + transId + ",rspCode:" + rspCode + ",transAmount:" + amt + ",voucherNo:" + voucherNo + ",refNo:" + refNo + ",transDate:" + transDate + "transName:" + transName + "_getTransType(transName):" + toPayMethodCode(transName));
                jsonData = new JSONObject();
                // Without a recognised scanned-wallet transId the payType key is left out of the
                // reply rather than set to null.
                if (payType != null) {
                    jsonData.put("payType", payType);
                }
                jsonData.put("voucherNo", voucherNo);
                jsonData.put("refNo", refNo);
                jsonData.put("transDate", transDate);
                jsonData.put("transTime", transTime);

                jsonData.put("resCode", resCode);
                jsonData.put("resMsg", resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonError = sdkBridge.errorToJson(EntryMode.ResultCode.JSON);
                jsonData = null;
            }
        }
        // Slot 0 holds the error object or null and slot 1 the data object or null; the JavaScript
        // side reads them by position.
        result.put(jsonError);
        result.put(jsonData);
        sdkBridge.sendCallback(result);
    }

    /**
     * Maps a scanned-wallet transaction name to the matching EntryMode.PayMethod code; any other
     * name, including null, gives null because equals is called on the constant.
     */
    public String toPayMethodCode(String transName) {
        if (BankPayConstants.TransTypeName.ALIPAY_SCANNED.equals(transName)) {
            return EntryMode.PayMethod.ALIPAY.getmCode();
        } else if (BankPayConstants.TransTypeName.WECHAT_SCANNED.equals(transName)) {
            return EntryMode.PayMethod.WECHAT.getmCode();
        } else if (BankPayConstants.TransTypeName.UNIONPAY_SCANNED.equals(transName)) {
            return EntryMode.PayMethod.SCAN_QUICK_PASS.getmCode();
        }
        return null;
    }

    /**
     * Base Intent for every launch: explicit component plus appName set to APP_NAME; callers add
     * transId and transData and may overwrite appName.
     */
    private Intent buildIntent() {
        Intent intent = new Intent();
        //包名和主Activity类名
        intent.setComponent(new ComponentName(BankPayConstants.PACKAGE_NAME, BankPayConstants.MAIN_ACTIVITY));
        intent.putExtra(BankPayConstants.RequestKey.APP_NAME, BankPayConstants.APP_NAME);
        return intent;
    }

    /**
     * Starts a sale: BARCORDPAY runs a scan collection and BANK_CARD a card sale, both under
     * SALE_REQUEST_CODE; any other payType gets an immediate unsupported error.
     */
    @Override
    public void query(Bundle args) throws JSONException {
        // 金额
        String amount = args.getString("amount");
        // Only this padded amount is sent, as the amt field of transData.
        amount = DataUtils.padLeft(amount, 12, "0");
        // 付款方式
        String payType = args.getString("payType");
        JSONArray result = new JSONArray();
        JSONObject jsonData = null;
        if (payType.equals(EntryMode.PayMethod.BARCORDPAY.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.COLLECT_SCAN);
            // Replaces the appName set by buildIntent, since a repeated key overwrites the earlier
            // extra.
            intent.putExtra(BankPayConstants.RequestKey.APP_NAME, BankPayConstants.SCAN_PAY_NAME);
            jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.AMOUNT, amount);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin scan sale 开始消费");
            // The listener must be in place before the launch so the acquiring app's result is
            // routed to processResult.
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            // The WebView's context is cast to MainActivity, so the bridge's WebView must be
            // hosted by that activity; any other context throws ClassCastException.
            MainActivity ma = (MainActivity) sdkBridge.getWebView().getContext();
            Log.e(TAG, "mainActivity:" + ma.toString());
            ma.startActivityForResult(intent, BankPayConstants.RequestCode.SALE_REQUEST_CODE);
        } else if (payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.CONSUME);
            jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.AMOUNT, amount);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin bankcard sale 开始消费");
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) sdkBridge.getWebView().getContext()).startActivityForResult(intent, BankPayConstants.RequestCode.SALE_REQUEST_CODE);
        } else {
            // Unsupported types reply with a one-element array holding only the error, unlike the
            // two-slot replies from processResult.
            result.put(sdkBridge.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE));
            sdkBridge.sendCallback(result);
        }
    }

    /**
     * Voids an earlier transaction: SCAN_QUICK_PASS and BANK_CARD are supported, both under
     * CANCEL_REQUEST_CODE, and the caller's oriVoucherNo is sent as orgTraceNo in transData.
     */
    @Override
    public void update(Bundle args) throws JSONException {
        String voucherNo = args.getString("oriVoucherNo");
        String payType = args.getString("payType");
        JSONArray result = new JSONArray();
        if (payType.equals(EntryMode.PayMethod.SCAN_QUICK_PASS.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.SCAN_QUICK_PASS_VOID);
            intent.putExtra(BankPayConstants.RequestKey.APP_NAME, BankPayConstants.SCAN_PAY_NAME);
            JSONObject jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.ORG_TRACE_NO, voucherNo);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin  SCAN_QUICK_PASS 撤销");
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) sdkBridge.getWebView().getContext()).startActivityForResult(intent, BankPayConstants.RequestCode.CANCEL_REQUEST_CODE);
        } else if (payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.VOID);
            JSONObject jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.ORG_TRACE_NO, voucherNo);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin bankcard 撤销" + voucherNo);
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) sdkBridge.getWebView().getContext()).startActivityForResult(intent, BankPayConstants.RequestCode.CANCEL_REQUEST_CODE);
        } else {
            // Same one-element error reply as in query, with the unsupported-cancel code.
            result.put(sdkBridge.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_UNSPPORT_CANCEL));
            sdkBridge.sendCallback(result);
        }
    }

    /**
     * Starts a refund under REFUND_REQUEST_CODE: ALIPAY, WECHAT and SCAN_QUICK_PASS share the
     * barcode refund, BANK_CARD uses the card refund, and the amount is padded as in query.
     */
    @Override
    public void cancel(Bundle args) throws JSONException {
        // 金额
        String amount = args.getString("amount");
        amount = DataUtils.padLeft(amount, 12, "0");
        String payType = args.getString("payType");
        String refNo = args.getString("oriRefNo");
        String transDate = args.getString("oriTransDate");
        JSONArray result = new JSONArray();

        if (payType.equals(EntryMode.PayMethod.ALIPAY.getmCode())
                || payType.equals(EntryMode.PayMethod.WECHAT.getmCode())
                || payType.equals(EntryMode.PayMethod.SCAN_QUICK_PASS.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.BARCODE_REFUND);
            intent.putExtra(BankPayConstants.RequestKey.APP_NAME, BankPayConstants.SCAN_PAY_NAME);
            JSONObject jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.AMOUNT, amount);
            // For barcode refunds the caller's oriRefNo is sent as the original order number.
            jsonData.put(BankPayConstants.RequestKey.ORG_ORDER_NO, refNo);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin  QRCODE 退货");
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) sdkBridge.getWebView().getContext()).startActivityForResult(intent, BankPayConstants.RequestCode.REFUND_REQUEST_CODE);
        } else if (payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            Intent intent = buildIntent();
            intent.putExtra(BankPayConstants.RequestKey.TRANS_ID, BankPayConstants.TransTypeName.REFUND);
            JSONObject jsonData = new JSONObject();
            jsonData.put(BankPayConstants.RequestKey.AMOUNT, amount);
            // For card refunds the same oriRefNo is sent under orgRefNo instead.
            jsonData.put(BankPayConstants.RequestKey.ORG_REF_NO, refNo);
            intent.putExtra(BankPayConstants.RequestKey.TRANS_DATA, jsonData.toString());
            Log.i(TAG, "begin BANKCARD 退货");
            sdkBridge.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) sdkBridge.getWebView().getContext()).startActivityForResult(intent, BankPayConstants.RequestCode.REFUND_REQUEST_CODE);
        } else {
            // Unsupported types get a one-element error array with no data slot.
            result.put(sdkBridge.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE));
            sdkBridge.sendCallback(result);
        }
    }

    @Override
    public void stop() {
    }
}
