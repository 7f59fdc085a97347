/*
 * Drives the external acquiring app for sign-in, settlement, sale, revoke and refund. Each launch
 * method builds an explicit intent with newBankPayIntent, registers resultListener on the WebView,
 * and starts the activity for a result through MainActivity. The listener routes each result by
 * request code to handlePayResult or handleLoginOrSettleResult. Those handlers use parseError and
 * then answer the JavaScript side with a two-element array [error, data] through the shared
 * JsCallbackContext. A single static instance holds that callback, so init must run before any
 * launch, and each later init replaces the callback that results are sent to.
 */
package com.pax.ccbsdk.processor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pax.ccbsdk.config.CcbConfig;
import com.pax.ccbsdk.config.ExtraKeys;
import com.pax.ccbsdk.paytype.PayType;
import com.pax.invoicing.MainActivity;
import com.pax.invoicing.util.DataUtils;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.pay.BundleService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过收单应用发起签到、结算及各类交易
 */
public class CcbPayProcessor implements BundleService {
    private static final String LOG_TAG = "CcbPayService";
    /**
     * Shared instance used by init and getInstance; it outlives any single request.
     */
    private static CcbPayProcessor instance = null;
    /**
     * Used both to reach the WebView and MainActivity when launching and to send the answer. It
     * stays null if the instance was only made by getInstance.
     */
    private JsCallbackContext callback;

    /**
     * One listener object serves all launches; each launch installs it just before
     * startActivityForResult, so it receives that launch's result.
     */
    private IntentResultListener resultListener = new IntentResultListener() {
        @Override
        public void onActivityResult(int requestCode, int responseCode, Intent data) {
            // Answers the one launch that set it: a later result with the same code (MainActivity's
            // own scan also uses 1005) is not the acquiring app's.
            callback.getWebView().setServiceActivityCallbackListener(null);
            // Unknown request codes fall to default and send no callback, so the JavaScript side
            // gets no answer for them.
            switch (requestCode) {
                // 交易类请求码
                // 统一在handlePayResult中处理返回结果
                case CcbConfig.RequestCode.REQUEST_BANK_SALE:
                case CcbConfig.RequestCode.REQUEST_BANK_REFUND:
                case CcbConfig.RequestCode.REQUEST_BANK_REVOKE:
                case CcbConfig.RequestCode.REQUEST_SCAN_SALE:
                case CcbConfig.RequestCode.REQUEST_SCAN_REFUND:
                    handlePayResult(data);
                    break;
                // Sign-in and settlement share a handler that reads only resCode and resMsg from
                // transData, unlike the sale and refund results.
                case CcbConfig.RequestCode.REQUEST_LOGIN:
                    handleLoginOrSettleResult(data);
                    break;
                case CcbConfig.RequestCode.REQUEST_SETTLE:
                    handleLoginOrSettleResult(data);
                    break;
                default:
                    break;
            }
        }
    };

    private CcbPayProcessor() {
    }

    private CcbPayProcessor(final JsCallbackContext callback) {
        this.callback = callback;
    }

    /**
     * 初始化实例
     *
     * @param callback 客户端回调接口
     * @return CcbPayProcessor的一个实例
     */
    public static CcbPayProcessor init(final JsCallbackContext callback) {
        // The first call creates the instance; later calls keep it and only swap the callback, so
        // a result arriving after a re-init is sent to the newest callback.
        if (instance == null) {
            instance = new CcbPayProcessor(callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    /**
     * Creates an instance without a callback when init has not run; every launch and result
     * handler dereferences callback, so init must have been called first.
     */
    public static CcbPayProcessor getInstance() {
        if (instance == null) {
            instance = new CcbPayProcessor();
        }
        return instance;
    }

    /**
     * 将请求中的支付方式编码转换为收单应用的支付方式编码
     *
     * @param data 支付请求内容
     */
    @Override
    public void start(final Bundle data) {

        // Rewrites payType in the same Bundle from the EntryMode.PayMethod code to the matching
        // PayType code. query, update and cancel compare against PayType codes ("01", "02", "03").
        // An unrecognised code returns early and leaves the bundle as it was.
        String pay_way = data.getString(ExtraKeys.PAY_TYPE);
        String code = null;
        if (pay_way.equals(EntryMode.PayMethod.BANK_CARD.getmCode())) {
            code = PayType.BANK_CARD.getmCode();
        } else if (pay_way.equals(EntryMode.PayMethod.WECHAT.getmCode())) {
            code = PayType.WECHAT.getmCode();
        } else if (pay_way.equals(EntryMode.PayMethod.ALIPAY.getmCode())) {
            code = PayType.ALIPAY.getmCode();
        }else{
            return;
        }
        data.putString(ExtraKeys.PAY_TYPE, code);
    }

    /**
     * <pre>
     *     用户签到操作
     * </pre>
     *
     * @param data 未使用
     */
    public void startLogin(final Bundle data) {

        // The sign-in intent carries only appName and transId; no transData is sent.
        Intent intent = newBankPayIntent();
        intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.SIGN_IN);
        Log.i(LOG_TAG, "begin login trans");

        // The listener must be registered before the launch so the result reaches it; the cast
        // requires the WebView's context to be MainActivity.
        callback.getWebView().setServiceActivityCallbackListener(resultListener);
        ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_LOGIN);
    }



    /**
     * Same flow as startLogin with the settle title and request code 1009; data is not read.
     */
    public void startSettle(final Bundle data) {
        Intent intent = newBankPayIntent();
        intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.SETTLE);
        Log.i(LOG_TAG, "begin settle trans");

        callback.getWebView().setServiceActivityCallbackListener(resultListener);
        ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_SETTLE);
    }

    /**
     * A null Intent is answered as a failure. The callback is always a two-element array [error, data]. On
     * failure data is null. On success with empty transData it is an empty object. On bad JSON
     * the error is sent with null data.
     */
    private void handleLoginOrSettleResult(final Intent data) {
        Log.i(LOG_TAG, "resultProcessForNoTransData begin");

        if (data == null) {
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.FAIL)).put(null));
            return;
        }

        String resultCode = data.getStringExtra(CcbConfig.ResultKeys.RESULT_CODE);
        String transData = data.getStringExtra(CcbConfig.ResultKeys.TRANS_DATA);
        String transId = data.getStringExtra(CcbConfig.ResultKeys.TRANS_ID);
        String resultMsg = data.getStringExtra(CcbConfig.ResultKeys.RESULT_MSG);


        // A null return means the result code was "0"; otherwise the enum carries the code and
        // message text.
        EntryMode.ResultCode errEnum = parseError(resultCode, resultMsg);

        JSONObject dataJson = null;
        JSONObject errJson = null;
        JSONArray results = new JSONArray();

        Log.e(LOG_TAG, "transData:" + transData);
        Log.e(LOG_TAG, "errEnum:" + errEnum + ",resultCode:" + resultCode);
        if (errEnum != null) {
            errJson = callback.errorToJson(errEnum);
        } else if (dataJson == null) {
            dataJson = new JSONObject();

            if (transData != null && transData.trim().length() > 0) {
                JSONObject json;
                try {
                    json = new JSONObject(transData);
                    // getString throws JSONException when resCode or resMsg is absent, which turns
                    // the answer into a JSON error with null data.
                    String resCode = json.getString(CcbConfig.ResultKeys.RES_CODE);
                    String resMsg = json.getString(CcbConfig.ResultKeys.RES_MSG);

                    Log.e(LOG_TAG, "settleResultProcess resCode:" + resCode + ",resMsg:" + resMsg);
                    dataJson = new JSONObject();
                    dataJson.put("resCode", resCode);
                    dataJson.put("resMsg", resMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    errJson = callback.errorToJson(EntryMode.ResultCode.JSON);
                    dataJson = null;
                }
            }

        }

        results.put(errJson);
        results.put(dataJson);
        callback.sendCallback(results);
    }

    /**
     * Builds [error, data] for sale, revoke and refund results. For example, resultCode "0" with a
     * complete transData yields [null, {voucherNo, refNo, transDate, transTime, resCode, resMsg}],
     * while any other code yields [PAY_RET_ERR_OTHER error, null].
     */
    private void handlePayResult(final Intent data) {
        Log.i(LOG_TAG, "resultProcess begin:");

        // A cancelled or empty result is answered as a failure: [error, null].
        if (data == null || !data.hasExtra("resultCode")) {
            callback.sendCallback(new JSONArray().put(callback.errorToJson(EntryMode.ResultCode.FAIL)).put(null));
            return;
        }

        String resultCode = data.getStringExtra(CcbConfig.ResultKeys.RESULT_CODE);
        String transData = data.getStringExtra(CcbConfig.ResultKeys.TRANS_DATA);
        String transId = data.getStringExtra(CcbConfig.ResultKeys.TRANS_ID);
        String resultMsg = data.getStringExtra(CcbConfig.ResultKeys.RESULT_MSG);

        // Decides success before transData is parsed, so a failing result code never has its
        // transData read.
        EntryMode.ResultCode errEnum = parseError(resultCode, resultMsg);

        JSONObject dataJson = null;
        JSONObject errJson = null;
        JSONArray results = new JSONArray();

        Log.e(LOG_TAG, "transData:" + transData);
        Log.e(LOG_TAG, "errEnum:" + errEnum + ",rspCode:" + resultCode);
        if (errEnum != null) {
            errJson = callback.errorToJson(errEnum);
        } else if (dataJson == null) {
            dataJson = new JSONObject();

            JSONObject transJson;
            try {
                // Every key read below, amt included, must be present, since a missing one raises
                // JSONException and the result becomes a JSON error with null data.
                transJson = new JSONObject(transData);
                String transAmount = transJson.getString(CcbConfig.ResultKeys.AMT);
                String voucherNo = transJson.getString(CcbConfig.ResultKeys.TRACE_NO);
                String refNo;
                // transId here is the value returned by the acquiring app and is compared with the
                // titles this class sent. WeChat/Alipay results take their reference from
                // wxAliPayUnionNo, and all others from refNo.
                if (transId.equals(CcbConfig.TransTypeNames.WECHAT_ALIPAY_CONSUME_TITLE)
                        || transId.equals(CcbConfig.TransTypeNames.WECHAT_ALIPAY_REFUND_TITLE)) {
                    refNo = transJson.getString(CcbConfig.ResultKeys.WX_ALI_PAY_UNION_NO);
                } else {
                    refNo = transJson.getString(CcbConfig.ResultKeys.REF_NO);
                }
                // The current year string is prepended to the returned transDate value before it
                // is passed on.
                String transDate = DataUtils.currentYear() + transJson.getString(CcbConfig.ResultKeys.TRANS_DATE);
                String resCode = transJson.getString(CcbConfig.ResultKeys.RES_CODE);
                String resMsg = transJson.getString(CcbConfig.ResultKeys.RES_MSG);

                String transTime = transJson.getString(CcbConfig.ResultKeys.TRANS_TIME);
                Log.e(LOG_TAG, "resultProcess transId:" + transId + ",rspCode:" + resultCode+",transAmount:" + transAmount
                        +",voucherNo:" + voucherNo+",refNo:"+refNo+",transDate:"+transDate);

                // The output renames traceNo to voucherNo; amt is read, so it must exist, but it
                // is only logged and not returned.
                dataJson = new JSONObject();
                dataJson.put("voucherNo", voucherNo);
                dataJson.put("refNo", refNo);
                dataJson.put("transDate", transDate);
                dataJson.put("transTime", transTime);
                dataJson.put("resCode", resCode);
                dataJson.put("resMsg", resMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                errJson = callback.errorToJson(EntryMode.ResultCode.JSON);
                dataJson = null;
            }
        }
        results.put(errJson);
        results.put(dataJson);
        callback.sendCallback(results);
    }

    /**
     * 发起消费交易
     *
     * @param data 支付请求数据
     * @throws JSONException Json解析异常
     */
    @Override
    public void query(final Bundle data) throws JSONException {
        //总金额 12位，不足补0
        String amount = DataUtils.padLeft(data.getString("amount"), 12, "0");

        // payType must already hold a PayType code. "02" or "03" starts a scan sale (1003), "01" a
        // card sale (1004), and anything else is answered at once.
        String payType = data.getString(ExtraKeys.PAY_TYPE);

        JSONArray results = new JSONArray();
        Log.d(LOG_TAG, "payType--------------------->" + payType);

        if (payType.equals(PayType.ALIPAY.getmCode())
                || payType.equals(PayType.WECHAT.getmCode())) {

            Intent intent = newBankPayIntent();
            // WeChat and Alipay send the same title, so the acquiring app is not told which of the
            // two was chosen.
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.WECHAT_ALIPAY_CONSUME_TITLE);
            // transData is a JSON string holding only amt, the 12-digit padded amount.
            JSONObject transData = new JSONObject();
            transData.put(CcbConfig.ResultKeys.AMT, amount);
            intent.putExtra(CcbConfig.ResultKeys.TRANS_DATA, transData.toString());
            Log.i(LOG_TAG, "begin scan sale 开始消费");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            MainActivity mainActivity = (MainActivity) callback.getWebView().getContext();
            Log.e(LOG_TAG, "mainActivity:" + mainActivity.toString());
            mainActivity.startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_SCAN_SALE);

        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {

            Intent intent = newBankPayIntent();
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.CONSUME);
            JSONObject transData = new JSONObject();
            transData.put(CcbConfig.ResultKeys.AMT, amount);
            intent.putExtra(CcbConfig.ResultKeys.TRANS_DATA, transData.toString());

            Log.i(LOG_TAG, "begin bankcard sale 开始消费");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_BANK_SALE);

        } else {
            // The unsupported-type answer is a one-element array holding only the error, unlike
            // the two-element arrays sent by the result handlers.
            results.put(callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE));
            callback.sendCallback(results);
        }

    }

    /**
     * 发起撤销交易
     *
     * @param data 撤销数据
     * @throws JSONException Json解析异常
     */
    @Override
    public void update(final Bundle data) throws JSONException {
        // oriVoucherNo is used only by the bank-card branch, where it is sent as orgTraceNo.
        String oriVoucherNo = data.getString("oriVoucherNo");
        String payType = data.getString(ExtraKeys.PAY_TYPE);

        JSONArray results = new JSONArray();

        if (payType.equals(PayType.ALIPAY.getmCode())
                || payType.equals(PayType.WECHAT.getmCode())) {
            // 微信支付宝开启退货
            Intent intent = newBankPayIntent();
            // The WeChat/Alipay branch sends the refund title with request code 1005 and no
            // original-transaction data, the same launch that cancel makes for these types.
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.WECHAT_ALIPAY_REFUND_TITLE);
            Log.i(LOG_TAG, "begin wechart alipay 撤销");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_SCAN_REFUND);

        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {
            // 银行卡开启撤销
            Intent intent = newBankPayIntent();
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.REVOKE);
            JSONObject transData = new JSONObject();
            transData.put(CcbConfig.RequestKeys.ORG_TRACE_NO, oriVoucherNo);
            // RequestKeys.TRANS_DATA and ResultKeys.TRANS_DATA are both "transData", so the
            // acquiring app reads this the same way as in query.
            intent.putExtra(CcbConfig.RequestKeys.TRANS_DATA, transData.toString());
            Log.i(LOG_TAG, "begin bankcard 撤销");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_BANK_REVOKE);

        } else {
            results.put(callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE));
            callback.sendCallback(results);
        }
    }

    /**
     * 发起退货交易
     *
     * @param data 退货数据
     * @throws JSONException Json解析异常
     */
    @Override
    public void cancel(final Bundle data) throws JSONException {
        // 结果未使用
        DataUtils.padLeft(data.getString("amount"), 12, "0");

        String payType = data.getString(ExtraKeys.PAY_TYPE);
        // oriRefNo and oriTransDate are sent only for bank cards, as orgRefNo and transDate in
        // transData.
        String oriRefNo = data.getString("oriRefNo");
        String oriTransDate = data.getString("oriTransDate");

        JSONArray results = new JSONArray();

        if (payType.equals(PayType.ALIPAY.getmCode())
                || payType.equals(PayType.WECHAT.getmCode())) {
            // 微信支付宝开启退货
            Intent intent = newBankPayIntent();
            // Scan refunds carry no amount or original reference; only appName and transId reach
            // the acquiring app.
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.WECHAT_ALIPAY_REFUND_TITLE);
            Log.i(LOG_TAG, "begin wechart alipay 退货");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_SCAN_REFUND);

        } else if (payType.equals(PayType.BANK_CARD.getmCode())) {
            // 银行卡开启退货
            Intent intent = newBankPayIntent();
            intent.putExtra(CcbConfig.ResultKeys.TRANS_ID, CcbConfig.TransTypeNames.REFUND);

            JSONObject transData = new JSONObject();
            transData.put(CcbConfig.RequestKeys.ORG_REF_NO, oriRefNo);
            transData.put(CcbConfig.RequestKeys.TRANS_DATE, oriTransDate);
            intent.putExtra(CcbConfig.RequestKeys.TRANS_DATA, transData.toString());
            Log.i(LOG_TAG, "begin BANKCARD 退货");

            callback.getWebView().setServiceActivityCallbackListener(resultListener);
            ((MainActivity) callback.getWebView().getContext()).startActivityForResult(intent, CcbConfig.RequestCode.REQUEST_BANK_REFUND);

        } else {
            // Any payType other than "01", "02" or "03" is answered at once with the
            // unsupported-type error and nothing is launched.
            results.put(callback.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE));
            callback.sendCallback(results);
        }
    }


    /**
     * 终止当前交易
     * 未实现
     */
    @Override
    public void stop() {

    }

    /**
     * 解析收单应用错误返回码
     *
     * @param resultCode 错误码
     * @param resultMsg  错误信息
     */
    private EntryMode.ResultCode parseError(final String resultCode, final String resultMsg) {
        // Maps the acquiring app's result code to an error. For example, "0" returns null, while
        // "E1" with message "x" returns PAY_RET_ERR_OTHER carrying "{resultCode:E1,resultMsg:x}".
        EntryMode.ResultCode errEnum;
        if (resultCode.equals(CcbConfig.SuccessCode.SUCCESS_CODE)) { // 交易成功
            errEnum = null;
        } else {
            // The text is set on the single shared PAY_RET_ERR_OTHER constant, so each failing
            // result replaces the text left by the previous one.
            EntryMode.ResultCode.PAY_RET_ERR_OTHER.setMessage("{resultCode:" + resultCode + ",resultMsg:" + resultMsg + "}");
            errEnum = EntryMode.ResultCode.PAY_RET_ERR_OTHER;
        }
        return errEnum;
    }

    /**
     * Common base for every launch: an explicit component so only the acquiring app's activity is
     * started, plus the appName extra that identifies the caller.
     */
    private Intent newBankPayIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(CcbConfig.BANK_PAY_PACKAGE, CcbConfig.BANK_PAY_ACTIVITY));
        intent.putExtra(CcbConfig.RequestKeys.APP_NAME, CcbConfig.APP_NAME);
        return intent;
    }
}
