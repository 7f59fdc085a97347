package com.pax.pnrsdk.constant;

public class ResultConstants {
    public final class ScanCode{
        public static final String SCAN_CODE_01 = "01";
        public static final String SCAN_CODE_02 = "02";
        public static final String SCAN_CODE_03 = "03";
        public static final String SCAN_CODE_04 = "04";
        public static final String SCAN_CODE_05 = "05";

    }

    /**
     * cartInfo is the extra that SalesService reads the cart from in the returned intent.
     */
    public static final int REQUEST_CART = 1002;

    public static final String SCAN_RET_CODE_KEY = "scanRetCode";
    public static final String CART_INFO_KEY = "cartInfo";
}
