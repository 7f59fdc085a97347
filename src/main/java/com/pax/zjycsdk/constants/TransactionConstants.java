/*
 * Shared string constants for starting payment transactions: the service action and package to
 * bind, the keys for request and response bundles, and the three transaction type values.
 */
package com.pax.zjycsdk.constants;

public class TransactionConstants {

    public static final String SERVICE_NAME = "com.pax.pay.SERVICE";
    /**
     * The concatenation is folded at compile time, so this is still a constant expression usable
     * in switch labels and annotations.
     */
    public static final String PAYMENT_PACKAGE = "com.pax.up" + ".std";

    public static final class RequestKeys {
        public static final String transType = "transType";
        public static final String transAmount = "transAmount";
        public static final String voucherNo = "voucherNo";
        public static final String origRefNo = "origRefNo";
        public static final String origDate = "origDate";
    }

    public static final class ResponseKeys {
        public static final String responseCode = "rspCode";
        public static final String transAmount = "transAmount";
        public static final String voucherNo = "voucherNo";
        public static final String refNo = "refNo";
        public static final String transDate = "transDate";
        public static final String transTime = "transTime";
    }

    public static final String TYPE_SALE = "SALE";
    public static final String TYPE_VOID = "VOID";
    public static final String TYPE_REFUND = "REFUND";

}
