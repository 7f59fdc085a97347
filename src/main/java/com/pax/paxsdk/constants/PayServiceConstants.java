/*
 * Names the bank card pay service's bind action and package, its transaction type strings, and the
 * keys for request and response fields.
 */
package com.pax.paxsdk.constants;

public class PayServiceConstants {

    /**
     * Together with payServicePackage this forms the explicit intent that
     * PaxPayServiceConnector.bindBankCardService binds.
     */
    public static final String payServiceAction = "com.pax.pay.SERVICE";

    public static final String payServicePackage = "com.pax.up.std";

    public static final String saleType = "SALE";

    public static final String voidType = "VOID";

    public static final String refundType = "REFUND";

    /**
     * ResponseKeys and TransactionKeys share the transAmount and voucherNo key strings; a request
     * sends the earlier reference as origRefNo, while a response returns refNo.
     */
    public static final class ResponseKeys {

        public static final String responseCodeKey = "rspCode";

        public static final String transAmountKey = "transAmount";

        public static final String voucherNoKey = "voucherNo";

        public static final String refNoKey = "refNo";

        public static final String transDateKey = "transDate";

        public static final String transTimeKey = "transTime";
    }

    public static final class TransactionKeys {

        public static final String transTypeKey = "transType";

        public static final String transAmountKey = "transAmount";

        public static final String voucherNoKey = "voucherNo";

        public static final String origRefNoKey = "origRefNo";

        public static final String origDateKey = "origDate";
    }
}
