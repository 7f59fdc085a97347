/*
 * Connects a JavaScript payment request to two remote payment services reached through
 * PaxPayServiceConnector: one for scanned Alipay and WeChat codes, one for bank cards. start
 * rewrites the bundle's payType from an EntryMode pay-method code to a PayType code. query then
 * runs a sale, update a void and cancel a refund, each choosing the service by that PayType code.
 * Each trade builds a JSON request from buildBaseParams plus its own fields, passes the text to
 * doTrans, parses the JSON reply and turns its rspCode into a result code through mapRspCode. The
 * outcome goes back as one JSONArray through the shared JsCallbackContext, held with three
 * readiness flags by a single lazily created instance.
 */
package com.pax.paxsdk.binding;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.pax.invoicing.util.DataUtils;
import com.pax.paxsdk.paytype.PayType;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.pay.BundleService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaxPayService implements BundleService {

    private static final String TAG = "PaxPayService";
    /**
     * The one shared instance, created by whichever getInstance overload runs first and kept for
     * the life of the class.
     */
    private static PaxPayService instance = null;

    /**
     * Leaves callback null, yet query, update and cancel use callback on every path, so a callback
     * must be supplied through getInstance(JsCallbackContext) before any of them runs.
     */
    private PaxPayService() {
    }

    private PaxPayService(JsCallbackContext callback) {
        this.callback = callback;
    }

    /**
     * The flags start false, so every trade is refused with PAY_UNSUPPORT_PAY_TYPE until a setter
     * marks the matching service ready. Scan trades need both scanReady and sdkReady, while
     * bank-card trades need only bankCardReady. These are boxed Booleans that the checks unbox, so
     * they must not be set to null.
     */
    private Boolean scanReady = false;

    private Boolean sdkReady = false;

    private Boolean bankCardReady = false;

    /**
     * Receives every result array; it is replaced on each getInstance(callback) call, so later
     * results go to the most recently supplied context.
     */
    private JsCallbackContext callback;

    /**
     * Returns the shared instance and points its callback at the given context, whether the
     * instance is new or already exists.
     */
    public static PaxPayService getInstance(JsCallbackContext callback) {
        if (null == instance) {
            instance = new PaxPayService(callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    /**
     * Creates the instance without a callback only if none exists; an existing instance keeps
     * whatever callback it already has.
     */
    public static PaxPayService getInstance() {
        if (null == instance) {
            instance = new PaxPayService();
        }
        return instance;
    }

    /**
     * Translates the bundle's payType in place, from an EntryMode.PayMethod code to the matching
     * PayType code, which is the form query, update and cancel compare against. An unrecognised
     * code returns with the bundle unchanged. payType must be present: Bundle.getString gives null
     * for a missing key, and the first equals call would then throw NullPointerException.
     */
    @Override
    public void start(Bundle params) {

        String paymentType = params.getString("payType");

        String payTypeStr = "";
        if (paymentType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            payTypeStr = PayType.BANK_CARD.getmCode();
        } else if (paymentType.equals(EntryMode.PayMethod.WECHAT.getmCode())) {
            payTypeStr = PayType.WECHAT.getmCode();
        } else if (paymentType.equals(EntryMode.PayMethod.ALIPAY.getmCode())) {
            payTypeStr = PayType.ALIPAY.getmCode();
        } else {
            return;
        }

        // Overwrites the same key, so the EntryMode code is gone and later readers of this bundle
        // see only the PayType code.
        params.putString("payType", payTypeStr);
    }

    /**
     * Runs a sale for the bundle's amount and payType (a PayType code) and reports through the
     * callback on every path except when a JSONException escapes. A finished trade yields two
     * slots: slot 0 is filled on a failure code and slot 1 on success, with the other left null. A
     * RemoteException yields one slot holding PAY_PAX_REMOUNT, and an unknown payType one slot
     * holding PAY_UNSUPPORT_PAY_TYPE.
     */
    @Override
    public void query(Bundle params) throws JSONException {

        String totalAmount = params.getString("amount");

        String payTypeStr = params.getString("payType");

        JSONArray results = new JSONArray();

        if (payTypeStr.equals(PayType.ALIPAY.getmCode())
                || payTypeStr.equals(PayType.WECHAT.getmCode())) {
            JSONObject errorJson = null;
            // A readiness error is sent alone, and no trade is made.
            if (!(sdkReady && scanReady)) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            // A fresh base object per call keeps the type and amount of one trade out of the next;
            // the amount string is passed on exactly as the bundle held it.
            JSONObject saleParams = buildBaseParams();
            saleParams.put("transType", "BARCODE");
            saleParams.put("transAmount", totalAmount);

            try {
                Log.i(TAG, "begin scan sale 开始消费");
                if (saleParams == null) {
                    Log.i(TAG, "saleParam is null");
                } else {
                    Log.i(TAG, "saleParam is not null");
                }

                // Only logs whether the connector's static scanPayService is set; the doTrans call
                // below goes through it either way.
                if (PaxPayServiceConnector.scanPayService == null) {
                    Log.i(TAG, "payHelperForScan is null");
                } else {
                    Log.i(TAG, "payHelperForScan is not null");
                }

                String paySaleResultStr;
                // doTrans takes and returns JSON text. A RemoteException from it lands in the
                // catch below, while a reply that is not valid JSON throws JSONException out of
                // query, and then no callback is sent.
                paySaleResultStr = PaxPayServiceConnector.scanPayService.doTrans(saleParams.toString());

                Log.e(TAG, "scan消费结束:" + paySaleResultStr);

                JSONObject paySaleResult = new JSONObject(paySaleResultStr);
                String rspCode = paySaleResult.getString("rspCode");
                // null means rspCode was "0"; any other code becomes an error, and the success
                // fields are then not read at all.
                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {
                    // transAmount is read only for the log, but getString still throws
                    // JSONException if the reply lacks it, as it does for every field read here.
                    String transAmount = paySaleResult.getString("transAmount");
                    String voucherNo = paySaleResult.getString("voucherNo");
                    // The reply's transDate has the value of DataUtils.currentYear() prepended
                    // before it goes to the page.
                    String transDate = DataUtils.currentYear() + paySaleResult.getString("transDate");
                    String transTime = paySaleResult.getString("transTime");
                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);

                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    // Scan replies are not read for a reference number; the literal text "null"
                    // fills refNo so the success object has the same four keys as the bank-card
                    // one.
                    succJson.put("refNo", "null");
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                // Both slots are appended even when one is null, which keeps the error at index 0
                // and the success object at index 1.
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }
        } else if (payTypeStr.equals(PayType.BANK_CARD.getmCode())) {
            JSONObject errorJson = null;
            // Bank-card trades depend only on bankCardReady; the scan flags are not consulted.
            if (!bankCardReady) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            JSONObject saleParams = buildBaseParams();
            // SALE, rather than the BARCODE type used on the scan branch, is the trade type sent
            // to the bank-card service.
            saleParams.put("transType", "SALE");
            saleParams.put("transAmount", totalAmount);

            try {
                Log.e(TAG, "begin bankcard sale 开始消费");

                String paySaleResultStr = PaxPayServiceConnector.bankCardPayService.doTrans(saleParams.toString());
                Log.e(TAG, "bankcard 消费结束:" + paySaleResultStr);

                JSONObject paySaleResult = new JSONObject(paySaleResultStr);
                String rspCode = paySaleResult.getString("rspCode");
                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {
                    String transAmount = paySaleResult.getString("transAmount");
                    String voucherNo = paySaleResult.getString("voucherNo");
                    // Unlike a scan reply, the bank-card reply must carry refNo, which is
                    // forwarded unchanged in the success object.
                    String refNo = paySaleResult.getString("refNo");
                    String transDate = DataUtils.currentYear() + paySaleResult.getString("transDate");
                    String transTime = paySaleResult.getString("transTime");

                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",refNo:" + refNo
                            + ",transDate:" + transDate + transTime);


                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    succJson.put("refNo", refNo);
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }
        } else {
            // A payType that matches no PayType code gets one PAY_UNSUPPORT_PAY_TYPE entry, and
            // that entry is sent by the shared call at the end. This includes an EntryMode code
            // that start did not translate.
            JSONObject errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            results.put(errorJson);
        }

        Log.e(TAG, " TO sendJsCallback result:" + results.toString());
        // The single send point for every path that did not return early on a readiness check.
        this.callback.sendCallback(results);
    }

    /**
     * Voids an earlier trade named by the bundle's oriVoucherNo, with the same readiness gates,
     * reply parsing and two-slot result layout as query; no amount is sent for a void.
     */
    @Override
    public void update(Bundle params) throws JSONException {

        String oriVoucherNo = params.getString("oriVoucherNo");

        String payTypeStr = params.getString("payType");

        JSONArray results = new JSONArray();

        if (payTypeStr.equals(PayType.ALIPAY.getmCode())
                || payTypeStr.equals(PayType.WECHAT.getmCode())) {
            JSONObject errorJson = null;
            if (!(sdkReady && scanReady)) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            JSONObject cancelParam = buildBaseParams();
            cancelParam.put("transType", "VOID");
            // The scan service receives the original voucher number under the key oriVoucherNo.
            cancelParam.put("oriVoucherNo", oriVoucherNo);

            try {
                Log.e(TAG, "begin scan cancel 开始撤销");
                String payCancelResultStr = PaxPayServiceConnector.scanPayService.doTrans(cancelParam.toString());
                Log.e(TAG, "scan撤销结束:" + payCancelResultStr);

                JSONObject payCancelResult = new JSONObject(payCancelResultStr);
                String rspCode = payCancelResult.getString("rspCode");
                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {

                    String transAmount = payCancelResult.getString("transAmount");
                    String voucherNo = payCancelResult.getString("voucherNo");
                    String transDate = DataUtils.currentYear() + payCancelResult.getString("transDate");
                    String transTime = payCancelResult.getString("transTime");
                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);

                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    succJson.put("refNo", "null");
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }
        } else if (payTypeStr.equals(PayType.BANK_CARD.getmCode())) {

            JSONObject errorJson = null;
            if (!bankCardReady) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            JSONObject cancelParam = buildBaseParams();
            cancelParam.put("transType", "VOID");
            // The bank-card service receives the same original voucher number under the key
            // voucherNo instead.
            cancelParam.put("voucherNo", oriVoucherNo);

            try {
                Log.e(TAG, "begin bankcard cancel 开始撤销");
                String payCancelResultStr = PaxPayServiceConnector.bankCardPayService.doTrans(cancelParam.toString());
                Log.e(TAG, "bankcard 撤销结束:" + payCancelResultStr);

                JSONObject payCancelResult = new JSONObject(payCancelResultStr);
                String rspCode = payCancelResult.getString("rspCode");

                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {
                    String transAmount = payCancelResult.getString("transAmount");
                    String voucherNo = payCancelResult.getString("voucherNo");
                    String refNo = payCancelResult.getString("refNo");
                    String transDate = DataUtils.currentYear() + payCancelResult.getString("transDate");
                    String transTime = payCancelResult.getString("transTime");
                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",refNo:" + refNo
                            + ",transDate:" + transDate + transTime);


                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    succJson.put("refNo", refNo);
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }
        } else {
            JSONObject errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            results.put(errorJson);
        }

        Log.e(TAG, " TO sendJsCallback result:" + results.toString());
        this.callback.sendCallback(results);


    }

    /**
     * Refunds amount against an earlier trade, with the same gates, reply parsing and result
     * layout as query. The bundle's oriRefNo is read into oriMerCode, and oriTransDate is used
     * only by the bank-card branch.
     */
    @Override
    public void cancel(Bundle params) throws JSONException {
        String refundPrice = params.getString("amount");
        String payTypeStr = params.getString("payType");
        String oriMerCode = params.getString("oriRefNo");
        String oriTransDate = params.getString("oriTransDate");

        JSONArray results = new JSONArray();

        if (payTypeStr.equals(PayType.ALIPAY.getmCode())
                || payTypeStr.equals(PayType.WECHAT.getmCode())) {

            JSONObject errorJson = null;
            if (!(sdkReady && scanReady)) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            JSONObject refoundParam = buildBaseParams();
            refoundParam.put("transType", "REFUND");
            // Scan refunds identify the original trade by oriMerCode, which holds the bundle's
            // oriRefNo, and send no original date.
            refoundParam.put("oriMerCode", oriMerCode);
            refoundParam.put("transAmount", refundPrice);
            try {
                Log.e(TAG, "begin scan refound 开始退货");
                String refoundResultStr = PaxPayServiceConnector.scanPayService.doTrans(refoundParam.toString());
                Log.e(TAG, "scan退货结束:" + refoundResultStr);
                JSONObject refoundResult = new JSONObject(refoundResultStr);

                String rspCode = refoundResult.getString("rspCode");
                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {

                    String transAmount = refoundResult.getString("transAmount");
                    String voucherNo = refoundResult.getString("voucherNo");
                    String transDate = DataUtils.currentYear() + refoundResult.getString("transDate");
                    String transTime = refoundResult.getString("transTime");
                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);

                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    succJson.put("refNo", "null");
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }

        } else if (payTypeStr.equals(PayType.BANK_CARD.getmCode())) {
            JSONObject errorJson = null;
            if (!bankCardReady) {
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                results.put(errorJson);
                this.callback.sendCallback(results);
                return;
            }

            JSONObject refoundParam = buildBaseParams();
            refoundParam.put("transType", "REFUND");
            // Bank-card refunds send the same value as origRefNo and add origDate. A missing
            // bundle key yields null, and JSONObject.put with a null value leaves the key out of
            // the request.
            refoundParam.put("origRefNo", oriMerCode);
            refoundParam.put("transAmount", refundPrice);
            refoundParam.put("origDate", oriTransDate);

            try {
                Log.e(TAG, "begin bankcard refound 开始退货");
                String refoundResultStr = PaxPayServiceConnector.bankCardPayService.doTrans(refoundParam.toString());

                Log.e(TAG, "bankcard 退货结束:" + refoundResultStr);
                JSONObject refoundResult = new JSONObject(refoundResultStr);

                String rspCode = refoundResult.getString("rspCode");
                EntryMode.ResultCode resultCode = mapRspCode(rspCode);

                JSONObject succJson = null;
                if (null != resultCode) {
                    errorJson = this.callback.errorToJson(resultCode);
                } else {
                    String transAmount = refoundResult.getString("transAmount");
                    String voucherNo = refoundResult.getString("voucherNo");
                    String refNo = refoundResult.getString("refNo");
                    String transDate = DataUtils.currentYear() + refoundResult.getString("transDate");
                    String transTime = refoundResult.getString("transTime");
                    Log.e(TAG, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount
                            + ",voucherNo:" + voucherNo + ",refNo:" + refNo
                            + ",transDate:" + transDate + transTime);


                    succJson = new JSONObject();
                    succJson.put("voucherNo", voucherNo);
                    succJson.put("refNo", refNo);
                    succJson.put("transDate", transDate);
                    succJson.put("transTime", transTime);
                }
                results.put(errorJson);
                results.put(succJson);
            } catch (RemoteException e) {
                e.printStackTrace();
                errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                results.put(errorJson);
            }
        } else {
            JSONObject errorJson = this.callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            results.put(errorJson);
        }

        Log.e(TAG, " TO sendJsCallback result:" + results.toString());
        this.callback.sendCallback(results);

    }

    /**
     * Does nothing: the flags and the callback keep their values after stop.
     */
    @Override
    public void stop() {

    }

    public Boolean getScanReady() {
        return scanReady;
    }

    public void setScanReady(Boolean scanReady) {
        this.scanReady = scanReady;
    }

    public Boolean getSdkReady() {
        return sdkReady;
    }

    public void setSdkReady(Boolean sdkReady) {
        this.sdkReady = sdkReady;
    }

    public Boolean getBankCardReady() {
        return bankCardReady;
    }

    public void setBankCardReady(Boolean bankCardReady) {
        this.bankCardReady = bankCardReady;
    }

    /**
     * Builds a new object on each call that carries the appId and appName every request shares;
     * callers then add transType and the fields for their trade.
     */
    private JSONObject buildBaseParams() throws JSONException {
        JSONObject baseParams = new JSONObject();
        baseParams.put("appId", "InvoicingH5Client");
        baseParams.put("appName", "进销存H5客户端应用");
        return baseParams;
    }

    // Maps the payment app's response code to a result code; null means success ("0").
    private EntryMode.ResultCode mapRspCode(String rspCode) {
        // Stays null only when rspCode is exactly "0", which callers read as success.
        EntryMode.ResultCode resultCode = null;
        // This is an exact string comparison, so a code such as "00" counts as a failure. rspCode
        // is never null here, because JSONObject.getString throws rather than return null.
        if (!rspCode.equals("0")) {

            // Codes -1 through -29 each have their own result, then -33, -38 to -41 and -43 to
            // -46. The gaps at -30 to -32, -34 to -37 and -42 fall through to the final else.
            if (rspCode.equals("-1")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PROC_TIMEOUT;
            } else if (rspCode.equals("-2")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CONN_TIMEOUT;
            } else if (rspCode.equals("-3")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_SEND;
            } else if (rspCode.equals("-4")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_RECV;
            } else if (rspCode.equals("-5")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PACK;
            } else if (rspCode.equals("-6")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNPACK;
            } else if (rspCode.equals("-7")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PACKED_DATA;
            } else if (rspCode.equals("-8")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNPACK_MAC;
            } else if (rspCode.equals("-9")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PROC_CODE_NOT_EQUAL;
            } else if (rspCode.equals("-10")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MSG_TYPE_NOT_EQUAL;
            } else if (rspCode.equals("-11")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_AMOUNT_WRONG;
            } else if (rspCode.equals("-12")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_FLOW_NOT_EQUAL;
            } else if (rspCode.equals("-13")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRMNL_NO_NOT_EQUAL;
            } else if (rspCode.equals("-14")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MERCHANT_NO_NOT_EQUAL;
            } else if (rspCode.equals("-15")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNDEFIND_TRANS_FLOW;
            } else if (rspCode.equals("-16")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNDEFIND_OLD_TRANS_FLOW;
            } else if (rspCode.equals("-17")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_IS_CANCEL;
            } else if (rspCode.equals("-18")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_NO_CANCEL;
            } else if (rspCode.equals("-19")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_OPEN_SP;
            } else if (rspCode.equals("-20")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PALTFORM_REFUSE;
            } else if (rspCode.equals("-21")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_STOP;
            } else if (rspCode.equals("-22")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRMNL_NOT_SIGN;
            } else if (rspCode.equals("-23")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_COUNT_OVER_MUST_SETTLE;
            } else if (rspCode.equals("-24")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_COUNT_OVER_AFTER_SETTLE;
            } else if (rspCode.equals("-25")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MEMORY_NOT_ENOUGH;
            } else if (rspCode.equals("-26")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_UNSUPPORT;
            } else if (rspCode.equals("-27")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CARDNO_NOT_EQUAL;
            } else if (rspCode.equals("-28")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PWD;
            } else if (rspCode.equals("-29")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PARAMS;
            } else if (rspCode.equals("-33")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_AMOUNT_OVER;
            } else if (rspCode.equals("-38")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_INVALID;
            } else if (rspCode.equals("-39")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_WORKKEY_LENGTH;
            } else if (rspCode.equals("-40")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_FLOW_EXIST_TO_SETTLE;
            } else if (rspCode.equals("-41")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_GET_PUBKEY;
            } else if (rspCode.equals("-43")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_PRE_TIMEOUT;
            } else if (rspCode.equals("-44")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_RET_PW_WAIT_USER_INPUT_PSW;
            } else if (rspCode.equals("-45")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_ALLREADY_SAVE_TRANS_INFO;
            } else if (rspCode.equals("-46")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CANCEL_QUERY_TRANS_INFO;
            } else {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_INVALID;
            }

        }

        return resultCode;
    }
}
