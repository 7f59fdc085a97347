/*
 * Bridges payment requests from a JavaScript layer to remote payment services. start rewrites a
 * bundle's pay-type code, while query, update and cancel run a sale, a void and a refund. Each of
 * those three picks either the scan service (WeChat or Alipay) or the bank-card service, both held
 * as statics in BankcardPayBinder and gated by readiness flags that the setters change. It then
 * builds a JSON request from buildBaseParams plus a transType, calls doTrans, and turns the
 * reply's rspCode into an error through errorFromCode. The outcome goes back as a JSON array
 * through a callback context that getInstance stores on one process-wide instance.
 */
package com.pax.zjycsdk.b.bankcard;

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

/**
 * Holds no per-request state: the only state is the callback context and three readiness flags,
 * all shared by every caller of the single instance.
 */
public class PayJsBridge implements BundleService {

    /**
     * Receives every result array. It is swapped on each getInstance(callbackHelper) call, so the
     * most recent caller's context gets all later callbacks.
     */
    private JsCallbackContext callbackHelper;
    private final static String logTag = "ZjycE800PayService";


    /**
     * Lazily created by whichever getInstance overload runs first, then reused for the life of the
     * process.
     */
    private static PayJsBridge instance = null;

    /**
     * Starts false, so every WeChat or Alipay request gets PAY_UNSUPPORT_PAY_TYPE until both this
     * flag and serviceConnected are set to true.
     */
    private Boolean scanConnected = false;
    /**
     * Checked together with scanConnected. Both must be true for the scan branches of query,
     * update and cancel to reach the remote service.
     */
    private Boolean serviceConnected = false;
    /**
     * Alone gates the bank-card branches; while false, bank-card requests answer with
     * PAY_UNSUPPORT_PAY_TYPE without calling the remote service.
     */
    private Boolean bankCardReady = false;


    /**
     * Leaves callbackHelper null until a later getInstance(callbackHelper) call supplies one.
     */
    private PayJsBridge() {

    }


    private PayJsBridge(JsCallbackContext callbackHelper) {
        this.callbackHelper = callbackHelper;
    }

    /**
     * On an existing instance only the callback context is replaced; the readiness flags keep
     * their values.
     */
    public static PayJsBridge getInstance(JsCallbackContext callbackHelper) {
        if (instance == null) {
            instance = new PayJsBridge(callbackHelper);
        } else {
            instance.callbackHelper = callbackHelper;
        }
        return instance;
    }

    /**
     * Returns the existing instance untouched. If this call creates the instance, it has no
     * callback context until the other overload is called.
     */
    public static PayJsBridge getInstance() {
        if (instance == null) {
            instance = new PayJsBridge();
        }
        return instance;
    }




    /**
     * Translates the bundle's payType from an EntryMode.PayMethod code to the matching PayType
     * code in place, because query, update and cancel compare payType only against PayType codes.
     * An unknown code leaves the bundle unchanged, and nothing is sent back or called remotely.
     */
    @Override
    public void start(Bundle data) {

        // Bundle.getString returns null for a missing key, and the equals call below would then
        // throw NullPointerException, so the bundle must carry payType.
        String payType = data.getString("payType");
        if (payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            data.putString("payType",PayType.BANK_CARD.getmCode());
        } else if (payType.equals(EntryMode.PayMethod.WECHAT.getmCode())) {
            data.putString("payType",PayType.WECHAT.getmCode());
        } else if (payType.equals(EntryMode.PayMethod.ALIPAY.getmCode())){
            data.putString("payType",PayType.ALIPAY.getmCode());
        }else {
            return;
        }
    }



    /**
     * Runs a sale: BARCODE on the scan service for WeChat or Alipay, SALE on the bank-card
     * service. The callback array holds only an error when a service is unavailable, the type is
     * unsupported or the remote call fails. Otherwise it holds the result in the first slot and
     * transInfo in the second, and whichever was not filled stays null.
     */
    @Override
    public void query(Bundle data) throws JSONException {
        // amount is forwarded as the string it arrives as; no parsing or range check happens here.
        String amount = data.getString("amount");
        String payType = data.getString("payType");
        JSONObject result = null;
        JSONObject transInfo = null;
        JSONArray paramArray = new JSONArray();
        if (payType.equals(PayType.ALIPAY.getmCode()) || payType.equals(PayType.WECHAT.getmCode())) {
            // Early return sends its own callback because it skips the shared send at the end of
            // the method.
            if (!serviceConnected || !scanConnected) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }
            // Each request starts from a fresh base object carrying appId and appName, then gets
            // transType and transAmount.
            JSONObject paramJson = buildBaseParams();
            paramJson.put("transType", "BARCODE");
            paramJson.put("transAmount", amount);
            try {
                Log.i(logTag, "begin scan sale 开始消费");

                if (paramJson == null) {
                    Log.i(logTag, "saleParam is null");
                } else {
                    Log.i(logTag, "saleParam is not null");
                }
                if (BankcardPayBinder.scanPayService == null) {
                    Log.i(logTag, "payHelperForScan is null");
                } else {
                    Log.i(logTag, "payHelperForScan is not null");
                }
                // doTrans takes and returns JSON strings. A RemoteException goes to the catch
                // below, but a reply that is not valid JSON, or lacks a key read below, throws
                // JSONException out of query before any callback is sent.
                String resultStr = BankcardPayBinder.scanPayService.doTrans(paramJson.toString());
                Log.e(logTag, "scan消费结束:" + resultStr);

                JSONObject resultJson = new JSONObject(resultStr);
                String rspCode = resultJson.getString("rspCode");
                // A null resultCode means rspCode was "0", and only then are the transaction
                // fields read.
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    // The current year from DataUtils is prefixed to the reply's transDate string
                    // before it is reported.
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    // Scan replies are not read for a reference number; the literal string "null"
                    // is reported instead.
                    transInfo.put("refNo", "null");
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);
                }
                paramArray.put(result);
                paramArray.put(transInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                paramArray.put(result);
            }
        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {
            if (!bankCardReady) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }

            JSONObject paramJson = buildBaseParams();
            paramJson.put("transType", "SALE");
            paramJson.put("transAmount", amount);
            try {
                Log.e(logTag, "begin bankcard sale 开始消费");
                String resultStr = BankcardPayBinder.bankCardPayService.doTrans(paramJson.toString());
                Log.e(logTag, "bankcard 消费结束:" + resultStr);
                JSONObject resultJson = new JSONObject(resultStr);
                String rspCode = resultJson.getString("rspCode");
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    // getString throws JSONException if the reply lacks refNo, which ends query
                    // without a callback.
                    String refNo = resultJson.getString("refNo");
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",refNo:" + refNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    transInfo.put("refNo", refNo);
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);

                }
                paramArray.put(result);
                paramArray.put(transInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                paramArray.put(result);
            }
        } else {
            result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            paramArray.put(result);
        }
        // Single send point for every path that did not return early.
        Log.e(logTag, " TO sendJsCallback result:" + paramArray.toString());
        callbackHelper.sendCallback(paramArray);

    }

    /**
     * Voids an earlier transaction identified by oriVoucherNo, with the same availability checks,
     * reply parsing and callback shape as query.
     */
    @Override
    public void update(Bundle data) throws JSONException {
        // Both branches send this same value, under different request keys.
        String oriVoucherNo = data.getString("oriVoucherNo");
        String payType = data.getString("payType");
        JSONObject result = null;
        JSONObject transInfo = null;
        JSONArray paramArray = new JSONArray();


        if (payType.equals(PayType.ALIPAY.getmCode()) || payType.equals(PayType.WECHAT.getmCode())) {
            //微信终端取消和支付宝终端取消 传参一致
            if (!serviceConnected || !scanConnected) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }
            JSONObject paramJson = buildBaseParams();
            // Scan void passes the original voucher number under oriVoucherNo.
            paramJson.put("transType", "VOID");
            paramJson.put("oriVoucherNo", oriVoucherNo);
            try {
                Log.e(logTag, "begin scan cancel 开始撤销");
                // Same parsing and error mapping as the sale; on success the reply's own
                // voucherNo, not oriVoucherNo, goes into transInfo.
                String resultStr = BankcardPayBinder.scanPayService.doTrans(paramJson.toString());
                Log.e(logTag, "scan撤销结束:" + resultStr);
                JSONObject resultJson = new JSONObject(resultStr);
                String rspCode = resultJson.getString("rspCode");
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    transInfo.put("refNo", "null");
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);
                }
                paramArray.put(result);
                paramArray.put(transInfo);
            } catch (RemoteException e) {
                // Remote failure again yields only a PAY_PAX_REMOUNT entry.
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                e.printStackTrace();
                paramArray.put(result);
            }
        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {
            if (!bankCardReady) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }

            JSONObject paramJson = buildBaseParams();
            // Bank-card void passes the original voucher number under the key voucherNo rather
            // than oriVoucherNo.
            paramJson.put("transType", "VOID");
            paramJson.put("voucherNo", oriVoucherNo);
            try {
                Log.e(logTag, "begin bankcard cancel 开始撤销");
                String resultStr = BankcardPayBinder.bankCardPayService.doTrans(paramJson.toString());
                Log.e(logTag, "bankcard 撤销结束:" + resultStr);
                JSONObject resultJson = new JSONObject(resultStr);
                String rspCode = resultJson.getString("rspCode");
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    // A nonzero rspCode is reported through errorFromCode, and transInfo stays
                    // null in the second slot.
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    String refNo = resultJson.getString("refNo");
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",refNo:" + refNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    transInfo.put("refNo", refNo);
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);

                }
                paramArray.put(result);
                paramArray.put(transInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                paramArray.put(result);
            }
        } else {
            // Unrecognised pay types reach the shared callback below with only the unsupported
            // error.
            result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            paramArray.put(result);
        }
        Log.e(logTag, " TO sendJsCallback result:" + paramArray.toString());
        // Sends exactly one array per update call on every path that does not throw.
        callbackHelper.sendCallback(paramArray);
    }

    /**
     * Refunds an earlier transaction for amount, using oriRefNo and, for bank cards, oriTransDate.
     * Gating, reply parsing and callback shape match query and update.
     */
    @Override
    public void cancel(Bundle data) throws JSONException {
        String amount = data.getString("amount");
        String payType = data.getString("payType");
        String oriRefNo = data.getString("oriRefNo");
        // Read for every pay type but sent only by the bank-card branch, as origDate.
        String oriTransDate = data.getString("oriTransDate");
        JSONObject result = null;
        JSONObject transInfo = null;
        JSONArray paramArray = new JSONArray();


        if (payType.equals(PayType.ALIPAY.getmCode()) || payType.equals(PayType.WECHAT.getmCode())) {
            //微信终端取消和支付宝终端取消 传参一致
            if (!serviceConnected || !scanConnected) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }
            JSONObject paramJson = buildBaseParams();
            // Scan refund sends oriRefNo under the key oriMerCode, together with the refund
            // amount.
            paramJson.put("transType", "REFUND");
            paramJson.put("oriMerCode", oriRefNo);
            paramJson.put("transAmount", amount);

            try {
                Log.e(logTag, "begin scan refound 开始退货");
                // A RemoteException is caught below; a JSONException from parsing leaves cancel
                // without a callback.
                String resultStr = BankcardPayBinder.scanPayService.doTrans(paramJson.toString());
                Log.e(logTag, "scan退货结束:" + resultStr);
                JSONObject resultJson = new JSONObject(resultStr);

                String rspCode = resultJson.getString("rspCode");
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    // As with scan sales, refNo in the reported transInfo is the literal string
                    // "null".
                    transInfo.put("refNo", "null");
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);

                }
                paramArray.put(result);
                paramArray.put(transInfo);

            } catch (RemoteException e) {
                // Remote failure leaves a single PAY_PAX_REMOUNT entry.
                e.printStackTrace();
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                paramArray.put(result);
            }
        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {
            if (!bankCardReady) {
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
                paramArray.put(result);
                callbackHelper.sendCallback(paramArray);
                return;
            }

            JSONObject paramJson = buildBaseParams();
            // Bank-card refund sends the original reference number as origRefNo and the original
            // date as origDate, alongside the amount.
            paramJson.put("transType", "REFUND");
            paramJson.put("origRefNo", oriRefNo);
            paramJson.put("transAmount", amount);
            paramJson.put("origDate", oriTransDate);

            try {
                Log.e(logTag, "begin bankcard refound 开始退货");
                // Uses the bank-card service from BankcardPayBinder, not the scan service.
                String resultStr = BankcardPayBinder.bankCardPayService.doTrans(paramJson.toString());
                Log.e(logTag, "bankcard 退货结束:" + resultStr);
                JSONObject resultJson = new JSONObject(resultStr);
                String rspCode = resultJson.getString("rspCode");
                EntryMode.ResultCode resultCode = errorFromCode(rspCode);
                if (resultCode != null) {
                    result = callbackHelper.errorToJson(resultCode);
                } else {
                    String transAmount = resultJson.getString("transAmount");
                    String voucherNo = resultJson.getString("voucherNo");
                    // The bank-card reply must include refNo; it is reported as returned.
                    String refNo = resultJson.getString("refNo");
                    String transDate = DataUtils.currentYear() + resultJson.getString("transDate");
                    String transTime = resultJson.getString("transTime");
                    Log.e(logTag, "scan sale rspCode:" + rspCode + ",transAmount:" + transAmount + ",voucherNo:" + voucherNo + ",refNo:" + refNo + ",transDate:" + transDate + transTime);
                    transInfo = new JSONObject();
                    transInfo.put("voucherNo", voucherNo);
                    transInfo.put("refNo", refNo);
                    transInfo.put("transDate", transDate);
                    transInfo.put("transTime", transTime);
                }
                paramArray.put(result);
                paramArray.put(transInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_PAX_REMOUNT);
                paramArray.put(result);
            }
        } else {
            // Falls through to the shared callback with only the unsupported error.
            result = callbackHelper.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            paramArray.put(result);
        }
        Log.e(logTag, " TO sendJsCallback result:" + paramArray.toString());
        // Single send point for all paths that did not return early.
        callbackHelper.sendCallback(paramArray);
    }

    /**
     * Does nothing: the singleton, its callback context and its flags all stay as they were.
     */
    @Override
    public void stop() {

    }


    /**
     * Returns a new object on every call, so keys added for one request never carry into another.
     */
    private JSONObject buildBaseParams() throws JSONException {
        JSONObject paramJson = new JSONObject();
        paramJson.put("appId", "InvoicingH5Client");
        paramJson.put("appName", "进销存H5客户端应用");
        return paramJson;
    }

    /**
     * Callers pass rspCode taken with JSONObject.getString, which throws rather than returning
     * null, so code is never null here. Matching is a plain string-equality chain. For example,
     * "-11" gives PAY_RET_ERR_AMOUNT_WRONG, while "-31", which has no branch, gives
     * PAY_RET_ERR_TRANS_INVALID, the same value "-38" maps to.
     */
    private EntryMode.ResultCode errorFromCode(String code) {
        EntryMode.ResultCode resultCode = null;
        // "0" means success and maps to null; an unlisted failure code is an invalid trade
        if (!code.equals("0")) {
            if (code.equals("-1")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PROC_TIMEOUT;
            } else if (code.equals("-2")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CONN_TIMEOUT;
            } else if (code.equals("-3")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_SEND;
            } else if (code.equals("-4")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_RECV;
            } else if (code.equals("-5")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PACK;
            } else if (code.equals("-6")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNPACK;
            } else if (code.equals("-7")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PACKED_DATA;
            } else if (code.equals("-8")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNPACK_MAC;
            } else if (code.equals("-9")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PROC_CODE_NOT_EQUAL;
            } else if (code.equals("-10")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MSG_TYPE_NOT_EQUAL;
            } else if (code.equals("-11")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_AMOUNT_WRONG;
            } else if (code.equals("-12")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_FLOW_NOT_EQUAL;
            } else if (code.equals("-13")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRMNL_NO_NOT_EQUAL;
            } else if (code.equals("-14")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MERCHANT_NO_NOT_EQUAL;
            } else if (code.equals("-15")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNDEFIND_TRANS_FLOW;
            } else if (code.equals("-16")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_UNDEFIND_OLD_TRANS_FLOW;
            } else if (code.equals("-17")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_IS_CANCEL;
            } else if (code.equals("-18")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_NO_CANCEL;
            } else if (code.equals("-19")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_OPEN_SP;
            } else if (code.equals("-20")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PALTFORM_REFUSE;
            } else if (code.equals("-21")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_STOP;
            } else if (code.equals("-22")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRMNL_NOT_SIGN;
            } else if (code.equals("-23")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_COUNT_OVER_MUST_SETTLE;
            } else if (code.equals("-24")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_COUNT_OVER_AFTER_SETTLE;
            } else if (code.equals("-25")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_MEMORY_NOT_ENOUGH;
            } else if (code.equals("-26")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_UNSUPPORT;
            } else if (code.equals("-27")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CARDNO_NOT_EQUAL;
            } else if (code.equals("-28")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PWD;
            } else if (code.equals("-29")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_PARAMS;
            } else if (code.equals("-33")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_AMOUNT_OVER;
            } else if (code.equals("-38")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_INVALID;
            } else if (code.equals("-39")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_WORKKEY_LENGTH;
            } else if (code.equals("-40")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_FLOW_EXIST_TO_SETTLE;
            } else if (code.equals("-41")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_GET_PUBKEY;
            } else if (code.equals("-43")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_PRE_TIMEOUT;
            } else if (code.equals("-44")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_RET_PW_WAIT_USER_INPUT_PSW;
            } else if (code.equals("-45")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_ALLREADY_SAVE_TRANS_INFO;
            } else if (code.equals("-46")) {
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_CANCEL_QUERY_TRANS_INFO;
            } else {
                // Catches codes skipped in the list (-30 to -32, -34 to -37, -42), any code below
                // -46, positive codes and non-numeric strings.
                resultCode = EntryMode.ResultCode.PAY_RET_ERR_TRANS_INVALID;
            }

        }
        // Null here is the success signal each caller checks before reading transaction fields.
        return resultCode;
    }

    /**
     * @return the scanConnected
     */
    public Boolean getScanConnected() {
        // Returns the boxed flag as stored.
        return scanConnected;
    }

    /**
     * @param scanConnected the scanConnected to set
     */
    public void setScanConnected(Boolean scanConnected) {
        // Passing null would make the unboxing check in the scan branches throw
        // NullPointerException on the next request.
        this.scanConnected = scanConnected;
    }

    /**
     * @return the serviceConnected
     */
    public Boolean getServiceConnected() {
        // Returns the boxed flag as stored.
        return serviceConnected;
    }

    /**
     * @param serviceConnected the serviceConnected to set
     */
    public void setServiceConnected(Boolean serviceConnected) {
        // Must stay non-null for the same unboxing reason. The scan branches need this flag and
        // scanConnected both true.
        this.serviceConnected = serviceConnected;
    }

    /**
     * @return the bankCardReady
     */
    public Boolean getBankCardReady() {
        // Returns the boxed flag as stored.
        return bankCardReady;
    }

    /**
     * @param bankCardReady the bankCardReady to set
     */
    public void setBankCardReady(Boolean bankCardReady) {
        // Only this flag gates the bank-card branches; a null value would throw when the next
        // bank-card request unboxes it.
        this.bankCardReady = bankCardReady;
    }
}
