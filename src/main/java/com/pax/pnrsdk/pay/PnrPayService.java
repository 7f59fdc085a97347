/*
 * Connects the JS bridge to an external payment app launched by URI, and turns that app's result
 * back into a JSON callback. start rewrites a bundle's payType from a PayMethod code to the
 * matching PayType code. query, update and cancel read that PayType code and launch a payment, a
 * void or a refund through buildIntent and buildUri. Before each launch they install
 * callbackListener on the web view. The result Intent then goes through handleResult and
 * mapErrorCode to sdkService.sendCallback. All callers share one instance whose bridge context is
 * swapped by init.
 */
package com.pax.pnrsdk.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.pnrsdk.constant.PnrConstants;
import com.pax.pnrsdk.paytype.PayType;
import com.pax.sdk.entry.EntryMode.PayMethod;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.pay.BundleService;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PnrPayService implements BundleService {
    private static final String logTag = "PnrPayService";
    /**
     * Bridge context used for every callback and to reach the web view and its activity; init
     * replaces it on the shared instance.
     */
    private JsCallbackContext sdkService;
    private static PnrPayService instance;

    /**
     * The first call creates the singleton; later calls keep the same object and only swap the
     * context, so results go to the bridge context passed most recently.
     */
    public static PnrPayService init(JsCallbackContext sdkService) {
        if (instance == null) {
            instance = new PnrPayService(sdkService);
        } else {
            instance.sdkService = sdkService;
        }
        return instance;
    }

    /**
     * If init has not run, this creates an instance with no context, and sdkService stays null
     * until init is called; every result-reporting path dereferences it.
     */
    public static PnrPayService getInstance() {
        if (instance == null) {
            instance = new PnrPayService();
        }
        return instance;
    }

    private PnrPayService(JsCallbackContext sdkService) {
        this.sdkService = sdkService;
    }

    private PnrPayService () {
    }

    /**
     * Rewrites payType in place so the later equality checks in getChannelId and getMobilePayType
     * match. payType must be present, because equals is called on it.
     */
    @Override
    public void start(Bundle bundle) {
        String payType = bundle.getString("payType");
        if (payType.equals(PayMethod.BANK_CARD.getmCode())) {
            payType = PayType.BANK_CARD.getmCode();
        } else if (payType.equals(PayMethod.WECHAT.getmCode())) {
            payType = PayType.WECHAT.getmCode();
        } else if (payType.equals(PayMethod.ALIPAY.getmCode())) {
            payType = PayType.ALIPAY.getmCode();
        } else if (payType.equals(PayMethod.WECHAT_P.getmCode())) {
            payType = PayType.WECHAT_P.getmCode();
        } else if (payType.equals(PayMethod.ALIPAY_P.getmCode())) {
            payType = PayType.ALIPAY_P.getmCode();
        } else if (payType.equals(PayMethod.UNION_WALLET_P.getmCode())) {
            payType = PayType.UNION_WALLET_P.getmCode();
        } else {
            // An unrecognized code returns without writing, so the bundle keeps its original
            // value.
            return;
        }
        bundle.putString("payType", payType);
    }

    /**
     * One listener shared by all three launches; it is handed to the web view so the activity
     * result is routed back here.
     */
    private IntentResultListener callbackListener = new IntentResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode)
            {
                // These request codes match the startActivityForResult calls in query, update and
                // cancel. Other codes are ignored.
                case PnrConstants.RequestCode.REQUEST_PAY:
                case PnrConstants.RequestCode.REQUEST_CANCEL:
                case PnrConstants.RequestCode.REQUEST_REFUND:
                    handleResult(data);
                    break;
            }
        }
    };

    /**
     * Builds the callback array from the payment app's reply. Error paths send a single element
     * made by errorToJson. Success sends two elements.
     */
    private void handleResult(Intent data) {
        JSONArray resultArray = new JSONArray();
        JSONObject jsonObject = null;
        // The payment app answers a transaction the user backed out of with no data.
        if (data == null) {
            resultArray.put(sdkService.errorToJson(ResultCode.PAY_RET_ERR_USER_CANCEL));
            sdkService.sendCallback(resultArray);
            return;
        }
        // A responseCode of "00" means success, and any other value goes through mapErrorCode;
        // responseCode must be present, since equals is called on it.
        String responseCode = data.getStringExtra("responseCode");
        String message = data.getStringExtra("message");

        Log.i(logTag, "responseCode:" + responseCode +",message:" + message);
        String merOrdId = data.getStringExtra("merOrdId");

        // For example, responseCode "PE" maps to ResultCode.PARAMS and the callback carries only
        // that error object.
        if (!responseCode.equals("00")) {
            ResultCode resultCode = mapErrorCode(responseCode, message);
            resultArray.put(sdkService.errorToJson(resultCode));
            sdkService.sendCallback(resultArray);
            return;
        }

        String voucherNo = data.getStringExtra("voucherNo");
        merOrdId = data.getStringExtra("merOrdId");
        String transDate = data.getStringExtra("transDate");
        String transTime = data.getStringExtra("transTime");

        // merOrdId returned by the app is reported to the bridge under the key refNo.
        JSONObject result = new JSONObject();
        try {
            result.put("voucherNo", voucherNo);//返回上一笔凭证号
            result.put("refNo", merOrdId);//参考号
            result.put("transDate", transDate);//返回交易日期
            result.put("transTime", transTime);//返回交易时间
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = sdkService.errorToJson(ResultCode.JSON);
        }

        // The first element stays null when all puts succeed, or holds the JSON error object if a
        // put threw. The second element is always the result object, e.g. [null, {"voucherNo":…,
        // "refNo":…, "transDate":…, "transTime":…}].
        resultArray.put(jsonObject);
        resultArray.put(result);
        sdkService.sendCallback(resultArray);
    }

    /**
     * "TF" and any unlisted code carry the app's message by setting it on the ResultCode constant
     * itself. Because that constant is shared, the message stays on it until the next such call.
     * "PE", "UF" and "UL" use fixed codes.
     */
    private ResultCode mapErrorCode(String errorCode, String errorMsg) {
        ResultCode code;
        if (errorCode.equals("TF")) {
            code = ResultCode.PAY_RET_ERR_OTHER_USERDEFINED;
            ResultCode.PAY_RET_ERR_OTHER_USERDEFINED.setMessage(errorMsg);
        } else if (errorCode.equals("PE")) {
            code = ResultCode.PARAMS;
        } else if (errorCode.equals("UF")) {
            code = ResultCode.PAY_RET_ERR_UNDEFIND_TRANS_FLOW;
        } else if (errorCode.equals("UL")) {
            code = ResultCode.PAY_RET_ERR_USER_LOGIN;
        } else {
            code = ResultCode.PAY_RET_ERR_OTHER;
            ResultCode.PAY_RET_ERR_OTHER.setMessage(errorMsg);
        }
        return code;
    }

    /**
     * Launches a sale ("payment" path) for amount. The caller's merOrdId is only sent inside
     * ordRemark, while merOrdId itself is left null and so is omitted from the URI.
     */
    @Override
    public void query(Bundle bundle) {
        String amount = bundle.getString("amount");
        String payType = bundle.getString("payType");
        String refNo = bundle.getString("merOrdId");

        String channelId = getChannelId(payType);
        String mobilePayType = getMobilePayType(payType);
        JSONArray resultArray = new JSONArray();
        // A null channelId means the payType is not one of the supported PayType codes. The error
        // is reported at once and no activity is launched.
        if (channelId == null){
            JSONObject jsonObject = sdkService.errorToJson(ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            resultArray.put(jsonObject);
            sdkService.sendCallback(resultArray);
        } else {
            // Insertion order fixes the query-parameter order. Null entries are skipped by
            // buildUri, so only channelId, mobilePayType, ordAmt and ordRemark are sent, and
            // mobilePayType too is dropped for bank cards.
            LinkedHashMap transParams = new LinkedHashMap<>();
            transParams.put("memberId", null);//商户id
            transParams.put("pnrDevId", null);//pos云端设备id
            transParams.put("channelId", channelId);//交易通道id
            transParams.put("mobilePayType", mobilePayType);//支付类型W 微信 A 支付宝 U 银联二维码
            transParams.put("ordAmt", amount);//交易金额
            transParams.put("merOrdId", null);//posp订单id
            transParams.put("bgRetUrl", null);//服务器后调通知地址
            transParams.put("merPiv", null);//商户私有域信息
            transParams.put("ordRemark", "进销存订单号:" + refNo);

            Intent intent = buildIntent(transParams, "payment");

            // The listener must be installed before startActivityForResult so the reply reaches
            // handleResult. The web view's context must be a MainActivity, or the cast throws
            // ClassCastException.
            sdkService.getWebView().setServiceActivityCallbackListener(callbackListener);
            ((MainActivity) sdkService.getWebView().getContext()).startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_PAY);
        }
    }

    /**
     * Launches a void of an earlier transaction ("paymentVoid" path) identified by oriVoucherNo,
     * using request code REQUEST_CANCEL.
     */
    @Override
    public void update(Bundle bundle) {
        String oriVoucherNo = bundle.getString("oriVoucherNo");
        String payType = bundle.getString("payType");
        String channelId = getChannelId(payType);
        String mobilePayType = getMobilePayType(payType);
        JSONArray resultArray = new JSONArray();
        if (channelId == null){
            JSONObject jsonObject = sdkService.errorToJson(ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            resultArray.put(jsonObject);
            sdkService.sendCallback(resultArray);
        } else {
            LinkedHashMap<String, String> transParams = new LinkedHashMap<>();
            transParams.put("memberId", null);//商户id
            transParams.put("pnrDevId", null);//pos云端设备id
            transParams.put("channelId", channelId);//交易通道id
            transParams.put("mobilePayType", mobilePayType);//支付类型W 微信 A 支付宝 U 银联二维码
            transParams.put("oriVoucherNo", oriVoucherNo);//原交易凭证号
            transParams.put("merOrdId", null);//posp订单id
            transParams.put("bgRetUrl", null);//服务器后调通知地址
            transParams.put("merPiv", null);//商户私有域信息
            transParams.put("ordRemark", null);//订单备注

            Intent intent = buildIntent(transParams, "paymentVoid");

            sdkService.getWebView().setServiceActivityCallbackListener(callbackListener);
            ((MainActivity) sdkService.getWebView().getContext()).startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_CANCEL);
        }
    }

    /**
     * Launches a refund ("refund" path) of amount against oriRefNo, sent as oriMerOrdId. channelId
     * is computed only to reject unsupported payTypes; neither it nor mobilePayType goes into this
     * URI.
     */
    @Override
    public void cancel(Bundle bundle) {
        String amount = bundle.getString("amount");
        String payType = bundle.getString("payType");
        String oriRefNo = bundle.getString("oriRefNo");
        String oriTransDate = bundle.getString("oriTransDate");

        String channelId = getChannelId(payType);
        JSONArray resultArray = new JSONArray();
        if (channelId == null){
            JSONObject jsonObject = sdkService.errorToJson(ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            resultArray.put(jsonObject);
            sdkService.sendCallback(resultArray);
        } else {
            LinkedHashMap<String, String> transParams = new LinkedHashMap<>();
            transParams.put("memberId", null);//商户id
            transParams.put("pnrDevId", null);//pos云端设备id
            transParams.put("ordAmt", amount);//交易金额
            transParams.put("oriMerOrdId", oriRefNo);//原退货凭证号
            transParams.put("merOrdId", null);//posp订单id
            transParams.put("bgRetUrl", null);//服务器后调通知地址
            transParams.put("merPiv", null);//商户私有域信息
            transParams.put("ordRemark", null);//订单备注

            Intent intent = buildIntent(transParams, "refund");

            sdkService.getWebView().setServiceActivityCallbackListener(callbackListener);
            ((MainActivity) sdkService.getWebView().getContext()).startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_REFUND);
        }
    }


    /**
     * No teardown is performed; the listener stays installed on the web view.
     */
    @Override
    public void stop() {

    }

    /**
     * WeChat maps to "W" and Alipay to "A" in both their plain and _P forms. UNION_WALLET_P maps
     * to "U". BANK_CARD and any other code give null, which buildUri leaves out.
     */
    private String getMobilePayType(String payType) {
        String mobilePayType = null;
        if (payType.equals(PayType.WECHAT_P.getmCode()) || payType.equals(PayType.WECHAT.getmCode()))  {
            mobilePayType = "W";
        } else if (payType.equals(PayType.ALIPAY_P.getmCode()) || payType.equals(PayType.ALIPAY.getmCode())) {
            mobilePayType = "A";
        } else if (payType.equals(PayType.UNION_WALLET_P.getmCode())) {
            mobilePayType = "U";
        }
        return mobilePayType;
    }

    /**
     * BANK_CARD maps to "acquire", and plain WECHAT/ALIPAY to "scan". WECHAT_P, ALIPAY_P and
     * UNION_WALLET_P map to "qrcode". Anything else gives null, which the callers treat as an
     * unsupported type.
     */
    private String getChannelId(String payType) {
        String channelId = null;
        if (payType.equals(PayType.BANK_CARD.getmCode())) {
            channelId = "acquire";
        } else if (payType.equals(PayType.WECHAT.getmCode()) || payType.equals(PayType.ALIPAY.getmCode())) {
            channelId = "scan";
        } else if (payType.equals(PayType.WECHAT_P.getmCode()) || payType.equals(PayType.ALIPAY_P.getmCode()) || payType.equals(PayType.UNION_WALLET_P.getmCode())) {
            channelId = "qrcode";
        }
        return channelId;
    }

    /**
     * An ACTION_VIEW Intent for this URI is resolved by Android to an activity that declares the
     * payment scheme and host.
     */
    public Intent buildIntent(LinkedHashMap<String, String> transParams, String transType) {
        final String str = buildUri(transParams, transType);
        final Uri uri = Uri.parse(str);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public String buildUri(LinkedHashMap<String, String> transParams, String transType) {
        StringBuffer sb = new StringBuffer();
        sb.append("payment");
        sb.append("://");
        sb.append("com.pnr.pospp");
        sb.append("/" + transType + "?");
        // valid counts the pairs already written so "&" goes only between pairs. If every value is
        // null the URI ends with "?".
        int valid = 0;
        for (String key : transParams.keySet()) {
            String value = transParams.get(key);
            if (value != null) {
                if (valid != 0) {
                    sb.append("&");
                }
                valid++;
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }
        }
        return sb.toString();
    }
}
