/*
 * Holds string constants for the client app: a client name, two key names, a display name, and a
 * set of result codes kept as strings.
 */
package com.pax.paxsdk.constants;

public class AppConstants {

    public static final String clientName = "InvoicingH5Client";

    public static final String appIdKey = "appId";

    /**
     * Both appIdKey and appNameKey are key names rather than values; the id and name themselves
     * are not stored in this class.
     */
    public static final String appNameKey = "appName";

    /**
     * Display text kept apart from clientName, so the shown name can differ from the identifier.
     */
    public static final String appDisplayName = "进销存H5客户端应用";

    /**
     * The codes are strings, so they must be compared with equals against a received code string,
     * not with == or as numbers; "-1" never equals the int -1.
     */
    public static final class ResultCodes {

        /**
         * Constants run from -26 to -46 before 0 and -1 to -25, and some numbers in that span,
         * such as -30 to -32, have no constant.
         */
        public static final String RESULT_NEG_26 = "-26";

        public static final String RESULT_NEG_27 = "-27";

        public static final String RESULT_NEG_28 = "-28";

        public static final String RESULT_NEG_29 = "-29";

        public static final String RESULT_NEG_33 = "-33";

        public static final String RESULT_NEG_38 = "-38";

        public static final String RESULT_NEG_39 = "-39";

        public static final String RESULT_NEG_40 = "-40";

        public static final String RESULT_NEG_41 = "-41";

        public static final String RESULT_NEG_43 = "-43";

        public static final String RESULT_NEG_44 = "-44";

        public static final String RESULT_NEG_45 = "-45";

        public static final String RESULT_NEG_46 = "-46";

        /**
         * RESULT_0 is the only non-negative code here.
         */
        public static final String RESULT_0 = "0";

        public static final String RESULT_NEG_1 = "-1";

        public static final String RESULT_NEG_2 = "-2";

        public static final String RESULT_NEG_3 = "-3";

        public static final String RESULT_NEG_4 = "-4";

        public static final String RESULT_NEG_5 = "-5";

        public static final String RESULT_NEG_6 = "-6";

        public static final String RESULT_NEG_7 = "-7";

        public static final String RESULT_NEG_8 = "-8";

        public static final String RESULT_NEG_9 = "-9";

        public static final String RESULT_NEG_10 = "-10";

        public static final String RESULT_NEG_11 = "-11";

        public static final String RESULT_NEG_12 = "-12";

        public static final String RESULT_NEG_13 = "-13";

        public static final String RESULT_NEG_14 = "-14";

        public static final String RESULT_NEG_15 = "-15";

        public static final String RESULT_NEG_16 = "-16";

        public static final String RESULT_NEG_17 = "-17";

        public static final String RESULT_NEG_18 = "-18";

        public static final String RESULT_NEG_19 = "-19";

        public static final String RESULT_NEG_20 = "-20";

        public static final String RESULT_NEG_21 = "-21";

        public static final String RESULT_NEG_22 = "-22";

        public static final String RESULT_NEG_23 = "-23";

        public static final String RESULT_NEG_24 = "-24";

        public static final String RESULT_NEG_25 = "-25";
    }

}
