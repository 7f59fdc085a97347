/*
 * Constants for launching the acquiring app and reading its answer. The package and activity names
 * give the explicit launch target, and the request codes tag each launch so the single result
 * listener can route it. The key classes name the intent extras and the JSON fields in transData.
 * The transaction type names are the transId values sent to the acquiring app. The success code is
 * the one result code that counts as success.
 */
package com.pax.ccbsdk.config;

public class CcbConfig {
    /**
     * Sent as the appName extra on every launch built by CcbPayProcessor.newBankPayIntent.
     */
    public static final String APP_NAME = "建行收单应用";
    public static final String BANK_PAY_PACKAGE = "com.symetor.smartpos.bankpay";
    /**
     * Explicit activity target, built from the package name, so the intent can only open the
     * acquiring app's main activity.
     */
    public static final String BANK_PAY_ACTIVITY = BANK_PAY_PACKAGE + ".ui.MainActivity";
    public static final String DEVICE_SERVICE_PACKAGE = "com.symetor.device_service";

    /**
     * 通过startActivityForResult打开收单应用进行交易时使用的请求码
     * 返回结果在IntentResultListener#onActivityResult(int, int, Intent)中统一解析
     */
    public final class RequestCode {
        /**
         * Each code must stay distinct because CcbPayProcessor's listener switches on them: 1003
         * to 1007 go to handlePayResult, while 1008 and 1009 go to handleLoginOrSettleResult.
         */
        public static final int REQUEST_SCAN_SALE = 1003;//扫码消费请求码
        public static final int REQUEST_BANK_SALE = 1004;//刷卡消费请求码
        public static final int REQUEST_SCAN_REFUND = 1005;//扫码退货请求码
        public static final int REQUEST_BANK_REVOKE = 1006;//刷卡撤销请求码
        public static final int REQUEST_BANK_REFUND = 1007;//刷卡退货请求码
        public static final int REQUEST_LOGIN = 1008;//签到请求码
        public static final int REQUEST_SETTLE = 1009;//结算请求码
    }

    /**
     * 打开收单应用时传递的字段key值
     */
    public static final class RequestKeys {
        public static final String APP_NAME = "appName";
        public static final String TRANS_ID = "transId"; // 交易类型
        public static final String TRANS_DATA = "transData"; // json串
        public static final String AMT = "amt"; // 总金额，12位，不足补0
        public static final String ORG_TRACE_NO = "orgTraceNo"; //原交易凭证号
        public static final String ORG_REF_NO = "orgRefNo"; //原交易参考号
        public static final String TRANS_DATE = "transDate";//原交易日期

    }

    /**
     * Keys read from the returned intent extras and from its transData JSON. TRANS_ID, TRANS_DATA
     * and AMT are also used when sending, and they hold the same strings as the matching
     * RequestKeys.
     */
    public static final class ResultKeys {
        public static final String RESULT_CODE = "resultCode";//结果码
        public static final String TRANS_DATA = "transData";//交易应答数据
        public static final String TRANS_ID = "transId";//交易类型
        public static final String RESULT_MSG = "resultMsg";//结果描述

        public static final String RES_MSG = "resMsg";
        public static final String RES_CODE = "resCode";
        public static final String AMT = "amt"; // 总金额

        public static final String TRACE_NO = "traceNo"; // 凭证号

        /**
         * Read in place of refNo when the returned transId is one of the two WeChat/Alipay titles.
         */
        public static final String WX_ALI_PAY_UNION_NO= "wxAliPayUnionNo"; // 微信阿里参考号

        public static final String REF_NO = "refNo"; // 参考号

        public static final String TRANS_DATE = "transDate"; // 交易日期

        public static final String TRANS_TIME = "transTime"; // 交易时间

    }

    /**
     * The values are sent as the transId extra, and the two WeChat/Alipay titles are also compared
     * with the returned transId to choose the reference-number key.
     */
    public static final class TransTypeNames { // 交易类型
        public static final String WECHAT_ALIPAY_CONSUME_TITLE = "微信/支付宝消费"; // 微信支付宝消费标题
        public static final String CONSUME = "消费"; // 消费
        public static final String WECHAT_ALIPAY_REFUND_TITLE = "微信/支付宝退货"; // 微信支付宝退款标题
        public static final String REVOKE = "撤销"; // 撤销
        public static final String REFUND = "退货"; // 退货
        public static final String SIGN_IN = "签到"; // 签到
        public static final String SETTLE = "结算"; // 结算

    }

    public static final class SuccessCode{
        /**
         * parseError treats exactly this string as success; any other result code becomes an
         * error.
         */
        public static final String SUCCESS_CODE="0";
    }

}
