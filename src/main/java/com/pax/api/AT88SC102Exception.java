/*
 * Checked exception for AT88SC102 card operations, pairing a numeric exceptionCode with a readable
 * message. Card errors use negative codes from -1 to -9, while 98, 99 and 100 mark invalid
 * arguments, connection failure and an unsupported device. One constructor looks up the text for
 * an int code, one reduces a package message to 99 or 100, and one takes an explicit code with
 * caller-supplied text.
 */
package com.pax.api;

public class AT88SC102Exception extends Exception {
    public static final byte NO_SUPPORT_ERROR = 100;
    public static final int ERR_INVALID_ARGUMENT = 98;
    public static final int CONN_ERROR = 99;
    private static final long serialVersionUID = 1L;
    public static final int AT88SC102_CARD_NOEXIST = -1;
    public static final int AT88SC102_NO_POWER = -2;
    public static final int AT88SC102_ADDR_ERR = -3;
    public static final int AT88SC102_PGM_ERR = -4;
    public static final int AT88SC102_LEN_ERR = -5;
    public static final int AT88SC102_SCV_ERR = -6;
    public static final int AT88SC102_EZ1V_ERR = -7;
    public static final int AT88SC102_EZ2V_ERR = -8;
    public static final int AT88SC102_NO_ALLOW = -9;
    /**
     * Defaults to CONN_ERROR; the String constructor changes it only for a not-supported message.
     */
    public int exceptionCode = CONN_ERROR;

    private static String searchMessage(int excepCode) {
        String strMsg = "" + excepCode;
        // An unmatched code becomes its decimal text, so -10 gives "-10".
        switch (excepCode) {
            case AT88SC102_NO_ALLOW:
                strMsg = "AT88SC102 not security level 1";
                break;
            case AT88SC102_EZ2V_ERR:
                strMsg = "AT88SC102 application area 2 erase error";
                break;
            case AT88SC102_EZ1V_ERR:
                strMsg = "AT88SC102 application area 1 erase error";
                break;
            case AT88SC102_SCV_ERR:
                strMsg = "AT88SC102 password verify error";
                break;
            case AT88SC102_LEN_ERR:
                strMsg = "AT88SC102 data length error";
                break;
            case AT88SC102_PGM_ERR:
                strMsg = "AT88SC102 write card error";
                break;
            case AT88SC102_ADDR_ERR:
                strMsg = "AT88SC102 address error";
                break;
            case AT88SC102_NO_POWER:
                strMsg = "AT88SC102 no power";
                break;
            case AT88SC102_CARD_NOEXIST:
                strMsg = "Card not exist";
                break;
            case CONN_ERROR:
                strMsg = "RPC I/O error";
                break;
            case NO_SUPPORT_ERROR:
                strMsg = "Not Support for this device";
                break;
            case ERR_INVALID_ARGUMENT:
                strMsg = "Invalid params";
        }

        return strMsg;
    }

    /**
     * Only the not-supported test matters, so any other message maps to "RPC I/O error".
     */
    private static String searchMessage(String pakMessage) {
        int excepCode = CONN_ERROR;
        if (BaseException.isNoSupportMessage(pakMessage))
            excepCode = NO_SUPPORT_ERROR;

        return searchMessage(excepCode);
    }

    public AT88SC102Exception(int exCode) {
        super(searchMessage(exCode));
        exceptionCode = exCode;
    }

    public AT88SC102Exception(String pakMessage) {
        super(searchMessage(pakMessage));

        if (BaseException.isNoSupportMessage(pakMessage))
            exceptionCode = NO_SUPPORT_ERROR;
    }

    /**
     * Skips the lookup table, so exceptionCode and the message need not match: -3 with any text
     * keeps code -3 and that text.
     */
    public AT88SC102Exception(int exCode, String message) {
        super(message);
        exceptionCode = exCode;
    }
}
