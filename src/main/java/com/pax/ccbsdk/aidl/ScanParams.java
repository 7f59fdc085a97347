/*
 * Holds the string keys payType, amount, scanType and timeout as constants in a nested class. Both
 * constructors are private, so the classes are used only as constant holders.
 */
package com.pax.ccbsdk.aidl;

public class ScanParams {

    private ScanParams() {
        super();
    }

    public static class ScanParamKeys {
        public static final String KEY_PAY_TYPE = "payType";
        public static final String KEY_AMOUNT = "amount";
        public static final String KEY_SCAN_TYPE = "scanType";
        public static final String KEY_TIMEOUT = "timeout";

        private ScanParamKeys() {
            super();
        }
    }
}
