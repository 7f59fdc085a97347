/*
 * Bundle keys for scan and payment requests; E500PayService reads PAY_TYPE_KEY for the pay method
 * and ScanParams.AMOUNT_KEY for the price.
 */
package com.pax.pnrsdk.constant;

public class ScanConstants {
    public static final String SCAN_TYPE_KEY = "scanType";
    public static final String PAY_TYPE_KEY = "payType";
    public static final String TIMEOUT_KEY = "timeout";
    public static final String BARCODE_KEY = "barcode";


    /**
     * SCAN_TYPE_KEY and TIMEOUT_KEY repeat the outer strings, so either constant addresses the
     * same bundle entry.
     */
    public static final class ScanParams{
        public static final String AMOUNT_KEY = "amount";
        public static final String SCAN_TYPE_KEY = "scanType";
        public static final String CODE_TYPE_KEY = "codeType";
        public static final String IS_BILL_KEY = "isBill";
        public static final String TIMEOUT_KEY = "timeout";

    }
}
