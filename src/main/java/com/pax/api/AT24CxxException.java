/*
 * Checked exception for AT24Cxx card operations that carries a numeric exceptionCode and a
 * readable message looked up from it. The int constructor keeps the given code and uses the table
 * text. The String constructor sorts a package message into either not-supported (100) or
 * connection error (99) through BaseException.isNoSupportMessage.
 */
package com.pax.api;

public class AT24CxxException extends Exception {
    public static final byte NOT_SUPPORT_ERROR = 100;
    public static final int ERR_INVALID_ARGUMENT = 98;
    public static final int CONN_ERROR = 99;
    private static final long serialVersionID = 1L;
    public static final int AT24Cxx_NO_CARD_ERROR = 1;
    public static final int AT24Cxx_DEVICE_OCCUPY = 2;
    public static final int AT24Cxx_RESET_ERROR = 3;
    public static final int AT24Cxx_PARA_NUM_ERR = 4;
    public static final int AT24Cxx_PARA_ADDR_ERR = 5;
    public static final int AT24Cxx_DEVICE_CLOSE = 7;
    public static final int AT24Cxx_DEVICE_NOVALID = 8;
    public static final int AT24Cxx_TWI_WB_ERR = 9;
    public static final int AT24Cxx_CTYPE_ERR = 10;
    public static final int AT24Cxx_DEVADDR_ERR = 11;
    public static final int AT24Cxx_CHIP_WTIMEOUT = 12;
    /**
     * Starts at CONN_ERROR (99); only the int constructor or a not-supported message changes it.
     */
    public int exceptionCode = 99;

    /**
     * Codes outside the table, such as 6 or -1, match no case and return their decimal text, so
     * code 6 gives the message "6".
     */
    private static String searchMessage(int exCode) {
        String strMsg = "" + exCode;
        switch (exCode) {
            case AT24Cxx_NO_CARD_ERROR: {
                strMsg = "No card inserted";
                break;
            }
            case AT24Cxx_DEVICE_OCCUPY: {
                strMsg = "The device is occupied";
                break;
            }
            case AT24Cxx_RESET_ERROR: {
                strMsg = "Reset failed";
                break;
            }
            case AT24Cxx_PARA_NUM_ERR: {
                strMsg = "Param nums error";
                break;
            }
            case AT24Cxx_PARA_ADDR_ERR: {
                strMsg = "Param \"addr\" is invalid";
                break;
            }
            case AT24Cxx_DEVICE_CLOSE: {
                strMsg = "Card interface is not registered";
                break;
            }
            case AT24Cxx_DEVICE_NOVALID: {
                strMsg = "Invalid card type which is not part of AT24Cxx series";
                break;
            }
            case AT24Cxx_TWI_WB_ERR: {
                strMsg = "TWI WB error";
                break;
            }
            case AT24Cxx_CTYPE_ERR: {
                strMsg = "Parameter\"cardType\" is incorrect";
                break;
            }
            case AT24Cxx_DEVADDR_ERR: {
                strMsg = "Parameter\"devAddr\" is incorrect";
                break;
            }
            case AT24Cxx_CHIP_WTIMEOUT: {
                strMsg = "Timeout error";
                break;
            }
            case ERR_INVALID_ARGUMENT: {
                strMsg = "Invalid params";
                break;
            }
            case CONN_ERROR: {
                strMsg = "RPC I/O error";
                break;
            }
            case NOT_SUPPORT_ERROR: {
                strMsg = "Not Support for this device";
                break;
            }
        }

        return strMsg;
    }

    /**
     * Ignores the text apart from the not-supported check, so any other message becomes "RPC I/O
     * error".
     */
    private static String searchMessage(String pakMessage) {
        int excepCode = 99;
        if (BaseException.isNoSupportMessage(pakMessage))
            excepCode = 100;

        return searchMessage(excepCode);
    }

    public AT24CxxException(int exCode) {
        super(searchMessage(exCode));
        exceptionCode = exCode;
    }

    /**
     * The message and exceptionCode come from the same isNoSupportMessage test. A not-supported
     * message gives code 100 with "Not Support for this device"; otherwise both stay at 99 and
     * "RPC I/O error".
     */
    public AT24CxxException(String pakMessage) {
        super(searchMessage(pakMessage));

        if (BaseException.isNoSupportMessage(pakMessage))
            exceptionCode = 100;
    }
}
