/*
 * Holds the fixed strings and numbers used to talk to the acquiring app: its component names,
 * request codes, the extra and JSON keys for requests and results, and the transaction names sent
 * as transId. AbcPayService builds launch Intents from RequestKey and TransTypeName values and
 * reads replies with ResultKey, so each value here must match what the acquiring app sends and
 * expects.
 */
package com.pax.abcsdk.bankpay.constants;

/**
 * 支付常量集合类
 */


public class BankPayConstants {

    /**
     * Together these two form the explicit ComponentName that buildIntent sets, so the acquiring
     * app is launched directly rather than resolved by action.
     */
    public static final String PACKAGE_NAME = "com.abc.smartpos.bankpay";
    public static final String MAIN_ACTIVITY = "com.abc.smartpos.bankpay.ui.MainActivity";
    /**
     * Default value of the appName extra; scan transactions overwrite it with SCAN_PAY_NAME
     * because a second putExtra under the same key replaces the first.
     */
    public static final String APP_NAME = "农行收单应用";
    public static final String SCAN_PAY_NAME = "扫码支付";

    /**
     * 调用系统Api的请求码集合
     */
    public final class RequestCode {

        /**
         * AbcPayService launches with one of these codes, and its result listener handles only
         * these three; any other request code is ignored there.
         */
        public static final int SALE_REQUEST_CODE = 1013;
        public static final int CANCEL_REQUEST_CODE = 1014;
        public static final int REFUND_REQUEST_CODE = 1015;
    }

    /**
     * 成功码
     */
    public final class SuccessCode {

        /**
         * toPayError treats only an exact match of resultCode with this string as success.
         */
        public static final String SUCCESS_CODE = "0";
    }


    /**
     * 请求参数使用的Key
     */
    public static final class RequestKey {

        public static final String APP_NAME = "appName";
        public static final String TRANS_ID = "transId";
        /**
         * transData carries a JSON string, not separate extras; amt and the org* keys below are
         * fields inside that JSON.
         */
        public static final String TRANS_DATA = "transData";
        public static final String AMOUNT = "amt";
        public static final String ORG_TRACE_NO = "orgTraceNo";
        public static final String ORG_REF_NO = "orgRefNo";
        public static final String ORG_ORDER_NO = "orgOrderNo";
        public static final String TRANS_DATE_KEY = "transDate";
    }

    /**
     * 交易类型标识
     */
    public static final class TransTypeName {

        /**
         * 收款扫码
         */
        public static final String COLLECT_SCAN = "收款扫码";
        /**
         * 消费
         */
        public static final String CONSUME = "消费";
        /**
         * 云闪付条码支付撤销
         */
        public static final String SCAN_QUICK_PASS_VOID = "云闪付条码支付撤销";
        /**
         * 撤销
         */
        public static final String VOID = "撤销";
        /**
         * 退货
         */
        public static final String REFUND = "退货";
        /**
         * 条码支付退货
         */
        public static final String BARCODE_REFUND = "条码支付退货";
        /**
         * 支付宝被扫
         */
        public static final String ALIPAY_SCANNED = "支付宝被扫";
        /**
         * 微信被扫
         */
        public static final String WECHAT_SCANNED = "微信被扫";
        /**
         * 云闪付被扫
         */
        public static final String UNIONPAY_SCANNED = "云闪付被扫";
    }

    /**
     * 结果解析部分的常量集合类
     */
    public static final class ResultKey {

        /**
         * processResult reads the first four as top-level Intent extras of the result, and the
         * others it uses as fields of the transData JSON string.
         */
        public static final String RESULT_CODE = "resultCode";
        public static final String TRANS_DATA_KEY = "transData";
        public static final String TRANS_ID_KEY = "transId";
        public static final String RESULT_MSG = "resultMsg";

        public static final String AMOUNT_KEY = "amt";
        public static final String TRACE_NO = "traceNo";
        public static final String CHECK_NO = "checkNo";
        public static final String REF_NO = "refNo";
        public static final String TRANS_DATE = "transDate";

        public static final String RES_CODE = "resCode";
        public static final String RES_MSG = "resMsg";
        public static final String TRANS_TIME = "transTime";
        public static final String TRANS_NAME = "transName";
        public static final String ORDER_NO = "orderNo";
        /**
         * Same value as TRACE_NO, so either constant reads the same field.
         */
        public static final String TRACE_NO_RESULT = "traceNo";
        public static final String BATCH_NO = "batchNo";


        public static final String TRANS_SETTLE_INFO = "transSettleInfo";
        public static final String WX_ALI_PAY_UNION_NO = "wxAliPayUnionNo";
    }
}
