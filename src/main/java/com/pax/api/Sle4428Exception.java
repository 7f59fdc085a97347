/*
 * Carries an SLE4428 card error as an int code and a message, mapping known codes to fixed English
 * text. The int constructor looks the message up, the (int, String) constructor keeps the caller's
 * text, and the String constructor keeps the default code 99 unless BaseException classes the text
 * as a no-support message, in which case the code becomes 100. Codes 1 to 8 and 10 are card and
 * slot errors; 98, 99 and 100 mean invalid argument, connection error and unsupported device.
 */
package com.pax.api;

/**
 * @brief the exception of Sle4428Manager
 * @details This exception will be thrown when encounter errors on using Sle4428Manager.
 * In this case, the caller can get the code and message from the field exceptionCode and the method
 * getMessage() in the catch block
 */
public class Sle4428Exception extends Exception{
    //SLE4428卡类型错误
    public static final int SLE4428_CARD_TYPE_ERR = 1;  
    //SLE4428卡锁住
    public static final int SLE4428_CARD_LOCKED_ERR = 2;
    //卡槽没有电源错误
    public static final int SLE4428_VCC_ERR = 3;
    //卡槽没有卡
    public static final int SLE4428_CARD_OUT_ERR = 4;
    //卡密码校验错误
    public static final int SLE4428_PSC_ERR = 5;
    //卡读写错误
    public static final int SLE4428_RDWR_ERR = 6;
    //读写地址错误
    public static final int SLE4428_ADDR_RDWR_ERR = 7;
    //读写长度错误
    public static final int SLE4428_LEN_RDWR_ERR = 8;
    //slot
    public static final int SLE4428_SLOT_ERR = 10;
    
    //internel error
    public static final int CONN_ERROR = 99;
    //Invalid argument
    public static final int ERR_INVALID_ARGUMENT = 98;
    //error for no supporting device
    public static final byte NO_SUPPORT_ERROR = 100;

    /**
     * Code 99 stays in place when only a message is given and that message is not classed as
     * no-support.
     */
    public int exceptionCode = CONN_ERROR;

    /**
     * 序列化版本uid
     */
    private static final long serialVersionUID = 1L;

    public Sle4428Exception(int exceptionCode){
        super(searchMessage(exceptionCode));
        this.exceptionCode = exceptionCode;
    }

    public Sle4428Exception(int exceptionCode,String message){
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /**
     * The incoming text is used only for classification; getMessage returns just "RPC I/O error"
     * or "Not Support for this device".
     */
    public Sle4428Exception(String message){
        super(searchMessage(message));
        boolean isNoSupport = BaseException.isNoSupportMessage(message);
        if(isNoSupport){
            this.exceptionCode = NO_SUPPORT_ERROR;
        }
    }

    private static String searchMessage(int exceptionCode){
        // Codes without a case keep their decimal text as the message, so code 9 gives "9".
        String message = "" + exceptionCode;
        switch(exceptionCode){
            case CONN_ERROR:
                message = "RPC I/O error";
                break;
            case NO_SUPPORT_ERROR:
                message = "Not Support for this device";
                break;
            case ERR_INVALID_ARGUMENT:
                message = "Invalid parameter";
                break;
            case SLE4428_CARD_TYPE_ERR:
                message = "Card type error";
                break;
            case SLE4428_CARD_LOCKED_ERR:
                message = "Card locked";
                break;
            case SLE4428_VCC_ERR:
                message = "No power";
                break;
            case SLE4428_CARD_OUT_ERR:
                message = "Card not exist";
                break;
            case SLE4428_PSC_ERR:
                message = "Card password verify error";
                break;
            case SLE4428_RDWR_ERR:
                message = "Card read/write error";
                break;
            case SLE4428_ADDR_RDWR_ERR:
                message = "Read/write address error";
                break;
            case SLE4428_LEN_RDWR_ERR:
                message = "Read/write length error";
                break;
            case SLE4428_SLOT_ERR:
                message = "Card slot error";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Uses the same classification as the String constructor, so the message always agrees with
     * the code that constructor sets.
     */
    private static String searchMessage(String message){
        boolean isNoSupport = BaseException.isNoSupportMessage(message);
        return searchMessage(isNoSupport ? NO_SUPPORT_ERROR : CONN_ERROR);
    }
}
