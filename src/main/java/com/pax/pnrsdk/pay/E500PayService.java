/*
 * Bridges payment requests from the JS layer to activities in the external scan package. start
 * rewrites the request bundle, replacing the EntryMode.PayMethod code with a PayType code and
 * adding the pay_type letter and scan way. query, update and cancel then reject unsupported
 * methods, register one shared result listener on the WebView, and launch the sale, cancel or
 * refund activity with a trade_info JSON extra. handlePayResult turns the returned payResult JSON
 * into an [error, response] array sent through payContext.
 */
package com.pax.pnrsdk.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pax.invoicing.MainActivity;
import com.pax.pnrsdk.constant.PnrConstants;
import com.pax.pnrsdk.constant.ScanConstants;
import com.pax.pnrsdk.paytype.PayType;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.pay.BundleService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class E500PayService implements BundleService {
    private static final String TAG = "PnrE500PayService";
    /**
     * Supplies the WebView, whose context is the activity that launches the scan activities and
     * receives their results, and sendCallback, which returns outcomes to JS.
     */
    private JsCallbackContext payContext;

    public E500PayService(JsCallbackContext payContext) {
        this.payContext = payContext;
    }
    @Override
    public void start(Bundle data) {
        // For a WECHAT_P method, the bundle ends with payType "04", pay_type "W" and pay_scan_way
        // "1"; BANK_CARD gets "01", an empty pay_type and "0". An unmatched code returns early and
        // leaves the bundle untouched, so later calls see the original payType.
        String payType = data.getString(ScanConstants.PAY_TYPE_KEY);
        String newPayType = "";
        String payCode = "";
        String payWay = "0";

        if(payType.equals(EntryMode.PayMethod.BANK_CARD.getmCode())){
            newPayType = PayType.BANK_CARD.getmCode();
        }else if(payType.equals(EntryMode.PayMethod.WECHAT.getmCode())){
            newPayType = PayType.WECHAT.getmCode();
            payCode = PnrConstants.PayTypeCode.WECHAT_CODE;
            payWay = PnrConstants.ScanWayCode.SCAN_WAY_NORMAL;
        }else if(payType.equals(EntryMode.PayMethod.ALIPAY.getmCode())){
            newPayType = PayType.ALIPAY.getmCode();
            payCode = PnrConstants.PayTypeCode.ALIPAY_CODE;
            payWay = PnrConstants.ScanWayCode.SCAN_WAY_NORMAL;
        }else if(payType.equals(EntryMode.PayMethod.WECHAT_P.getmCode())){
            newPayType = PayType.WECHAT_P.getmCode();
            payCode = PnrConstants.PayTypeCode.WECHAT_CODE;
            payWay = PnrConstants.ScanWayCode.SCAN_WAY_POSITIVE;
        }else if(payType.equals(EntryMode.PayMethod.ALIPAY_P.getmCode())){
            newPayType = PayType.ALIPAY_P.getmCode();
            payCode = PnrConstants.PayTypeCode.ALIPAY_CODE;
            payWay = PnrConstants.ScanWayCode.SCAN_WAY_POSITIVE;
        }else if(payType.equals(EntryMode.PayMethod.UNION_WALLET_P.getmCode())){
            newPayType = PayType.UNION_WALLET_P.getmCode();
            payCode = PnrConstants.PayTypeCode.UNION_CODE;
            payWay = PnrConstants.ScanWayCode.SCAN_WAY_POSITIVE;
        }else{
            return;
        }

        data.putString(PnrConstants.PayExtraKeys.PAY_TYPE_KEY, payCode);
        data.putString(PnrConstants.PayExtraKeys.PAY_SCAN_WAY_KEY, payWay);
        // The original payType is overwritten last, after every comparison against it has been
        // made.
        data.putString(ScanConstants.PAY_TYPE_KEY, newPayType);
    }

    /**
     * query, update and cancel share this one listener instance. Results with any other request
     * code are ignored and produce no JS callback.
     */
    private IntentResultListener activityResultListener = new IntentResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case PnrConstants.RequestCode.REQUEST_PAY:
                case PnrConstants.RequestCode.REQUEST_CANCEL:
                case PnrConstants.RequestCode.REQUEST_REFUND:
                    handlePayResult(data);
                    break;
            }
        }
    };

    /**
     * 支付结果处理
     */
    private void handlePayResult(Intent data) {
        // Every path puts error first and response second, and at most one of the two is non-null.
        JSONArray result = new JSONArray();
        JSONObject response = null;
        JSONObject error = null;

        // A missing intent, as when the activity finishes without setting a result, or a missing
        // payResult extra is reported as user cancel.
        String payResult = data == null ? null : data.getStringExtra(PnrConstants.ResponseKeys.PAY_RESULT);
        Log.d(TAG, "支付结果 result --> " + payResult);
        if (payResult == null) {
            result.put(payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_USER_CANCEL));
            // A null response keeps the same two-entry layout.
            result.put(response);
            payContext.sendCallback(result);
            return;
        }

        try {
            // A malformed payResult is caught below and reported as PAY_RET_ERR_OTHER, so JS
            // always receives a callback.
            JSONObject json = new JSONObject(payResult);
            // optString returns an empty string for a missing resultCode, which then falls to the
            // default branch.
            String resultCode = json.optString(PnrConstants.ResponseKeys.RESULT_CODE);
            // For example, {"resultCode":"-1","voucherNo":"000123","orderId":"A1"} yields a null
            // error and the response {voucherNo:"000123", refNo:"A1", transDate:"", transTime:""},
            // because absent fields become empty strings.
            switch (resultCode) {
                case PnrConstants.PayResultCode.CODE_ZERO:
                    error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_USER_CANCEL);
                    break;
                case PnrConstants.PayResultCode.CODE_MINUS_TWO:
                    error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER);
                    break;
                case PnrConstants.PayResultCode.CODE_MINUS_ONE:
                    response = new JSONObject();
                    response.put(PnrConstants.ResponseKeys.VOUCHER_NO, json.optString(PnrConstants.ResponseKeys.VOUCHER_NO_ALT));
                    response.put(PnrConstants.ResponseKeys.REF_NO, json.optString(PnrConstants.ResponseKeys.ORDER_ID));
                    response.put(PnrConstants.ResponseKeys.TRANS_DATE, json.optString(PnrConstants.ResponseKeys.TRANS_DATE_ALT));
                    response.put(PnrConstants.ResponseKeys.TRANS_TIME, json.optString(PnrConstants.ResponseKeys.TRANS_TIME_ALT));
                    break;
                default:
                    error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Discards any response partly built in the -1 branch, so the callback carries only
            // the error.
            response = null;
            error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_OTHER);
        }
        result.put(error);
        result.put(response);

        payContext.sendCallback(result);
    }

    /**
     * Launches TransSaleActivity under REQUEST_PAY. The amount comes from ScanParams.AMOUNT_KEY,
     * and pay_type and pay_scan_way are forwarded as start left them. For example, PayType code
     * "02" selects SCAN and proceeds, while "01" or an unknown code leaves scanMode null and sends
     * PAY_UNSUPPORT_PAY_TYPE at once.
     */
    @Override
    public void query(Bundle data) {
        //封装扫码请求数据
        String price = data.getString(ScanConstants.ScanParams.AMOUNT_KEY);
        String payMethod = data.getString(ScanConstants.PAY_TYPE_KEY);
        String scanMode = null;

        // scanMode only marks the method as supported; whether it is SCAN or QRCODE is not used
        // further.
        if (payMethod.equals(PayType.BANK_CARD.getmCode())) {
            scanMode = null;
        } else if (payMethod.equals(PayType.WECHAT.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.ALIPAY.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.UNION_WALLET_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.WECHAT_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.ALIPAY_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        }

        String payType = data.getString(PnrConstants.PayExtraKeys.PAY_TYPE_KEY);
        String payWay = data.getString(PnrConstants.PayExtraKeys.PAY_SCAN_WAY_KEY);

        JSONArray result = new JSONArray();
        if (scanMode == null) {
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            result.put(error);
            payContext.sendCallback(result);
            return;
        }

        Intent intent = new Intent();
        // This package literal equals PnrConstants.SCAN_PACKAGE.
        ComponentName componentName = new ComponentName("com.pax.selrelia.scan", PnrConstants.ActivityClass.TRANS_SALE_ACTIVITY);
        // The listener is registered before the launch so that this activity's result reaches
        // handlePayResult.
        payContext.getWebView().setServiceActivityCallbackListener(activityResultListener);
        // startActivityForResult is called on the WebView's context, so that context must be a
        // MainActivity.
        MainActivity activity = (MainActivity) payContext.getWebView().getContext();

        try {
            intent.setComponent(componentName);
            JSONObject tradeInfo = new JSONObject();
            tradeInfo.put(PnrConstants.RequestKeys.PAY_AMOUNT, price);
            tradeInfo.put(PnrConstants.RequestKeys.PAY_TYPE, payType);
            tradeInfo.put(PnrConstants.RequestKeys.PAY_SCAN_WAY, payWay);

            // app_key is the host application's package name.
            tradeInfo.put(PnrConstants.RequestKeys.APP_KEY, payContext.getWebView().getContext().getPackageName());

            intent.putExtra(PnrConstants.RequestKeys.TRADE_INFO, tradeInfo.toString());
            activity.startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_PAY);
        } catch (Exception e) {
            // Any exception while building or launching, such as ActivityNotFoundException when
            // the scan package is absent, is reported as PAY_RET_ERR_UNINSTALL_APK.
            e.printStackTrace();
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_UNINSTALL_APK);
            result.put(error);
            payContext.sendCallback(result);
        }
    }

    /**
     * Void flow: launches TransCancelActivity under REQUEST_CANCEL, sending the oriVoucherNo value
     * as pay_voucher along with pay_type and app_key. No amount or scan way is sent, and supported
     * methods are checked exactly as in query.
     */
    @Override
    public void update(Bundle data) {
        //封装扫码请求数据
        String refNo = data.getString(PnrConstants.RequestKeys.ORI_VOUCHER_NO);
        String payMethod = data.getString(ScanConstants.PAY_TYPE_KEY);
        String scanMode = null;

        if (payMethod.equals(PayType.BANK_CARD.getmCode())) {
            scanMode = null;
        } else if (payMethod.equals(PayType.WECHAT.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.ALIPAY.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.UNION_WALLET_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.WECHAT_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.ALIPAY_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        }

        String payType = data.getString(PnrConstants.PayExtraKeys.PAY_TYPE_KEY);

        JSONArray result = new JSONArray();
        if (scanMode == null) {
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            result.put(error);
            payContext.sendCallback(result);
            return;
        }

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.pax.selrelia.scan", PnrConstants.ActivityClass.TRANS_CANCEL_ACTIVITY);

        // The shared listener accepts REQUEST_CANCEL, so void results also pass through
        // handlePayResult.
        payContext.getWebView().setServiceActivityCallbackListener(activityResultListener);
        MainActivity activity = (MainActivity) payContext.getWebView().getContext();
        try {
            intent.setComponent(componentName);

            JSONObject tradeInfo = new JSONObject();
            tradeInfo.put(PnrConstants.RequestKeys.PAY_VOUCHER, refNo);
            tradeInfo.put(PnrConstants.RequestKeys.PAY_TYPE, payType);
            tradeInfo.put(PnrConstants.RequestKeys.APP_KEY, payContext.getWebView().getContext().getPackageName());

            intent.putExtra(PnrConstants.RequestKeys.TRADE_INFO, tradeInfo.toString());
            activity.startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_CANCEL);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_UNINSTALL_APK);
            result.put(error);
            payContext.sendCallback(result);
        }
    }

    /**
     * Refund flow that launches TransRefundActivity under REQUEST_REFUND. The shared listener
     * accepts that code, so refund results go through handlePayResult.
     */
    @Override
    public void cancel(Bundle data) {
        //封装扫码请求数据
        String price = data.getString(ScanConstants.ScanParams.AMOUNT_KEY);
        String payMethod = data.getString(ScanConstants.PAY_TYPE_KEY);
        // The original order id is read under the literal key oriRefNo and sent as pay_ordId.
        String refNo = data.getString("oriRefNo");
        // pay_type is read before the support check; unlike query, no scan way is forwarded.
        String payType = data.getString(PnrConstants.PayExtraKeys.PAY_TYPE_KEY);

        String scanMode = null;

        if (payMethod.equals(PayType.BANK_CARD.getmCode())) {
            scanMode = null;
        } else if (payMethod.equals(PayType.WECHAT.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.ALIPAY.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.SCAN;
        } else if (payMethod.equals(PayType.UNION_WALLET_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.WECHAT_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        } else if (payMethod.equals(PayType.ALIPAY_P.getmCode())) {
            scanMode = PnrConstants.QrCodeMode.QRCODE;
        }

        JSONArray result = new JSONArray();
        if (scanMode == null) {
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_UNSUPPORT_PAY_TYPE);
            result.put(error);
            payContext.sendCallback(result);
            return;
        }

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.pax.selrelia.scan", PnrConstants.ActivityClass.TRANS_REFUND_ACTIVITY);

        payContext.getWebView().setServiceActivityCallbackListener(activityResultListener);
        MainActivity activity = (MainActivity) payContext.getWebView().getContext();
        try {
            intent.setComponent(componentName);

            JSONObject tradeInfo = new JSONObject();
            tradeInfo.put(PnrConstants.RequestKeys.PAY_AMOUNT, price);
            tradeInfo.put(PnrConstants.RequestKeys.PAY_ORD_ID, refNo);
            tradeInfo.put(PnrConstants.RequestKeys.PAY_TYPE, payType);
            tradeInfo.put(PnrConstants.RequestKeys.APP_KEY, payContext.getWebView().getContext().getPackageName());

            intent.putExtra(PnrConstants.RequestKeys.TRADE_INFO, tradeInfo.toString());
            activity.startActivityForResult(intent, PnrConstants.RequestCode.REQUEST_REFUND);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject error = payContext.errorToJson(EntryMode.ResultCode.PAY_RET_ERR_UNINSTALL_APK);
            result.put(error);
            payContext.sendCallback(result);
        }
    }

    /**
     * Does nothing, so the listener registered by the last request stays set on the WebView.
     */
    @Override
    public void stop() {

    }

}
