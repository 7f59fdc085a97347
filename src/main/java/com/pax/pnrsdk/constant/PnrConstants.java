/*
 * Holds the constants shared by the payment and bridge code: the package and activity names of the
 * external scan package, request codes, and keys for request bundles, the trade_info JSON and the
 * payResult JSON. It also holds the result, pay-type, scan-way and mode codes that E500PayService
 * compares or forwards.
 */
package com.pax.pnrsdk.constant;

public class PnrConstants {
    public static final String PNR_POSPP_PACKAGE = "com.pnr.pospp";
    /**
     * E500PayService writes this same package name as a literal when it builds the ComponentName
     * of each activity it launches.
     */
    public static final String SCAN_PACKAGE = "com.pax.selrelia.scan";
    public static final String PAYMENT_SCHEME = "payment";
    public static final String ACTION_VIEW = "android.intent.action.VIEW";

    /**
     * Request codes for startActivityForResult. E500PayService and PnrPayService route only these three
     * to result handling, so a new code must be added there as well.
     */
    public final class RequestCode{
        public static final int REQUEST_PAY = 1010;
        public static final int REQUEST_CANCEL = 1011;
        public static final int REQUEST_REFUND = 1012;
    }

    /**
     * These activities live in SCAN_PACKAGE. E500PayService starts the sale activity from query,
     * the cancel activity from update, and the refund activity from cancel.
     */
    public static final class ActivityClass{
        public static final String TRANS_SALE_ACTIVITY = "com.pax.trans.step.activity.TransSaleActivity";
        public static final String TRANS_CANCEL_ACTIVITY = "com.pax.trans.step.activity.TransCancelActivity";
        public static final String TRANS_REFUND_ACTIVITY = "com.pax.trans.step.activity.TransRefundActivity";
    }

    public static final class PayDescription{
        public static final String WECHAT_ALIPAY_CONSUME = "微信/支付宝消费";
        public static final String CONSUME = "消费";
        public static final String WECHAT_ALIPAY_REFUND = "微信/支付宝退货";
        public static final String REVOKE = "撤销";
        public static final String REFUND = "退货";
        public static final String SIGN_IN = "签到";
        public static final String SETTLE = "结算";

    }

    /**
     * The keys from PAY_AMOUNT downward form the trade_info JSON sent to the scan activities.
     * ORI_VOUCHER_NO is read from the request bundle by update.
     */
    public static final class RequestKeys{
        public static final String MEMBER_ID = "memberId";
        public static final String PNR_DEV_ID = "pnrDevId";
        public static final String CHANNEL_ID = "channelId";
        public static final String MOBILE_PAY_TYPE = "mobilePayType";
        public static final String ORD_AMT = "ordAmt";
        public static final String MER_ORD_ID = "merOrdId";
        public static final String BG_RET_URL = "bgRetUrl";
        public static final String MER_PIV = "merPiv";
        public static final String ORD_REMARK = "ordRemark";
        public static final String ORI_VOUCHER_NO = "oriVoucherNo";
        public static final String ORI_MER_ORD_ID = "oriMerOrdId";
        public static final String PAY_AMOUNT = "pay_amount";
        public static final String PAY_TYPE = "pay_type";
        public static final String PAY_SCAN_WAY = "pay_scan_way";
        public static final String APP_KEY = "app_key";
        public static final String TRADE_INFO = "trade_info";
        public static final String PAY_VOUCHER = "pay_voucher";
        public static final String PAY_ORD_ID = "pay_ordId";

    }

    /**
     * The first group names the fields of the response sent back to JS; the second group names the
     * fields read from the payResult extra.
     */
    public static final class ResponseKeys{
        public static final String RESPONSE_CODE = "responseCode";
        public static final String MESSAGE = "message";
        public static final String MER_ORD_ID = "merOrdId";
        public static final String TRANS_DATE = "transDate";
        public static final String TRANS_TIME = "transTime";
        public static final String CHANNEL_ID = "channelId";
        public static final String MOBILE_PAY_TYPE = "mobilePayType";
        public static final String ORD_AMT = "ordAmt";
        public static final String ORD_ID = "ordId";
        public static final String BATCH_ID = "batchId";
        public static final String VOUCHER_NO = "voucherNo";
        public static final String REF_NO = "refNo";

        /**
         * VOUCHER_NO_ALT, TRANS_DATE_ALT and TRANS_TIME_ALT hold the same strings as their
         * first-group twins, so those fields keep their names in the response, while orderId is
         * copied out as refNo.
         */
        public static final String PAY_RESULT = "payResult";
        public static final String RESULT_CODE = "resultCode";
        public static final String VOUCHER_NO_ALT = "voucherNo";
        public static final String ORDER_ID = "orderId";
        public static final String TRANS_DATE_ALT = "transDate";
        public static final String TRANS_TIME_ALT = "transTime";

    }

    public static final class PayResultCode{
        public static final String CODE_SUCCESS = "00";
        public static final String CODE_TF = "TF";
        public static final String CODE_PE = "PE";
        public static final String CODE_UL = "UL";
        public static final String CODE_UF = "UF";

        /**
         * handlePayResult switches on these three values: "0" is reported as user cancel, "-2" as
         * another error, and "-1" builds the response. Any other value, including CODE_SUCCESS
         * "00", falls to the other-error default.
         */
        public static final String CODE_ZERO = "0";
        public static final String CODE_MINUS_TWO = "-2";
        public static final String CODE_MINUS_ONE = "-1";
    }

    public static final class PayAction{
        public static final String PAYMENT = "payment";
        public static final String PAYMENT_VOID = "paymentVoid";
        public static final String REFUND = "refund";
    }

    /**
     * E500PayService.start stores these letter codes under pay_type, and they are forwarded
     * unchanged in trade_info.
     */
    public static final class PayTypeCode{
        public static final String WECHAT_CODE = "W";
        public static final String ALIPAY_CODE = "A";
        public static final String UNION_CODE = "U";
    }

    /**
     * query, update and cancel only test whether a mode was chosen; the chosen value is never
     * sent.
     */
    public static final class QrCodeMode{
        public static final String SCAN = "scan";
        public static final String QRCODE = "qrcode";
        public static final String ACQUIRE = "acquire";
    }

    /**
     * start sets "0" for WECHAT and ALIPAY, and "1" for WECHAT_P, ALIPAY_P and UNION_WALLET_P.
     */
    public static final class ScanWayCode{
        public static final String SCAN_WAY_NORMAL = "0";
        public static final String SCAN_WAY_POSITIVE = "1";
    }

    /**
     * These are the same strings as RequestKeys.PAY_TYPE and PAY_SCAN_WAY, and they differ from
     * ScanConstants.PAY_TYPE_KEY ("payType"), so one bundle can hold both the pay-method code and
     * the letter code.
     */
    public static final class PayExtraKeys{
        public static final String PAY_TYPE_KEY = "pay_type";
        public static final String PAY_SCAN_WAY_KEY = "pay_scan_way";
    }
}
