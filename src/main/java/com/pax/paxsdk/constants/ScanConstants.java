/*
 * Collects keys, a request code, and pay type code strings for the scan flow.
 */
package com.pax.paxsdk.constants;

public class ScanConstants {

    public static final String scanRetCodeKey = "scanRetCode";
    public static final String cartInfoKey = "cartInfo";

    public static final int scanRequestCode = 1002;

    /**
     * PayTypeCodes is an inner, non-static class, but its compile-time constants are still read as
     * ScanConstants.PayTypeCodes.CODE_01 without any instance.
     */
    public final class PayTypeCodes {
        public static final String CODE_01 = "01";
        public static final String CODE_02 = "02";
        public static final String CODE_03 = "03";
        public static final String CODE_04 = "04";
        public static final String CODE_05 = "05";
    }
}
