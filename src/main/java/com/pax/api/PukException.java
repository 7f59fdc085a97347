package com.pax.api;

/**
 * @brief the exception of PukManager
 * @details This exception will be thrown when encounter errors on using PukManager.
 * In this case, the caller can get the code and message from the field exceptionCode and the method getMessage()
 * in the catch block
 */
public class PukException extends Exception {

    // Exception code definition
    public static final int PUK_RET_NULL_ERR = -2;           /**< PUK为空 */
    /**
     * Negative codes come from the native PUK calls. The positive codes 99 and 100 are set by the
     * Java layer.
     */
    public static final int PUK_RET_SIG_ERR = -3;            /**< PUK签名错误 */
    public static final int PUK_RET_WRITE_ERR = -4;          /**< PUK写错误 */
    public static final int PUK_RET_LEVEL_ERR = -5;          /**< Puk Level错误 */
    public static final int PUK_RET_NO_SUPPORT_ERR = -6;        /**< PUK不支持的错误 */
    public static final int PUK_RET_SIG_EXPIRATION_ERR = -7;     /**< PUK签名过期错误 */
    public static final int PUK_RET_PUK1_EXPIRATION_ERR = -8;    /**< PUK1过期错误 */
    public static final int PUK_RET_PUK2_EXPIRATION_ERR = -9;   /**< PUK2过期错误 */
    public static final int PUK_RET_PUK3_EXPIRATION_ERR = -10;    /**< PUK3过期错误 */
    public static final int PUK_RET_SIG_TYPE_ERR = -11;    /**< PUK签名类型错误 */

    public static final int PUK_RET_PARAM_ERR = -1;            /**< 传入参数为空 */
    public static final int CONN_ERROR = 99;            /**< internal error.*/
    public static final byte NO_SUPPORT_ERROR = 100;        /**< error for no supporting device*/

    /**
     * Stays 99 only in the message-only constructor, unless that message is recognized as a
     * no-support message.
     */
    public int exceptionCode = CONN_ERROR;

    /**
     * 序列化版本uid
     */
    private static final long serialVersionUID = 1L;

    /**
     * @fn PukException(int exceptionCode)
     * @brief construction method
     * @param exceptionCode exception code
     *
     */
    public PukException(int exceptionCode) {
        super(searchMessage(exceptionCode));
        this.exceptionCode = exceptionCode;
    }

    /**
     * @fn PukException(int exceptionCode, String message)
     * @brief construction method
     * @param exceptionCode exception code
     * @param message exception message
     *
     */
    public PukException(int exceptionCode,String message){
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /**
     * @fn PukException(String message)
     * @brief construction method
     * @param message exception message
     */
    public PukException(String message){
        super(searchMessage(message));
        // Any other message keeps code 99. The text passed in is replaced by the standard one, so
        // the original message is not kept.
        boolean isNoSupport = BaseException.isNoSupportMessage(message);
        if(isNoSupport){
            this.exceptionCode = NO_SUPPORT_ERROR;
        }
    }

    /**
     * An unknown code returns its number as text, e.g. -12 gives "-12".
     */
    private static String searchMessage(int exceptionCode){
        String message = "" + exceptionCode;
        switch(exceptionCode){
            case CONN_ERROR:
                message = "RPC I/O error";
                break;
            case NO_SUPPORT_ERROR:
                message = "Not Support for this device";
                break;
            case PUK_RET_PARAM_ERR: // -1
                message = "Invalid param";
                break;
            case PUK_RET_NULL_ERR: // -2
                message = "PUK is invalid";
                break;
            case PUK_RET_SIG_ERR: // -3
                message = "PUK signature error";
                break;
            case PUK_RET_WRITE_ERR: // -4
                message = "PUK write error";
                break;
            case PUK_RET_LEVEL_ERR: // -5
                message = "PUK level error";
                break;
            case PUK_RET_NO_SUPPORT_ERR: // -6
                message = "PUK not support error";
                break;
            case PUK_RET_SIG_EXPIRATION_ERR: // -7
                message = "PUK signature expiration error";
                break;
            case PUK_RET_PUK1_EXPIRATION_ERR: // -8
                message = "PUK1 expiration error";
                break;
            case PUK_RET_PUK2_EXPIRATION_ERR: // -9
                message = "PUK2 expiration error";
                break;
            case PUK_RET_PUK3_EXPIRATION_ERR: // -10
                message = "PUK3 expiration error";
                break;
            case PUK_RET_SIG_TYPE_ERR: // -11
                message = "PUK signature type error";
                break;
            default:
                break;
        }
        return message;
    }

    private static String searchMessage(String message){
        boolean isNoSupport = BaseException.isNoSupportMessage(message);
        // A message can only map to 100 or 99, matching the code chosen in the constructor.
        return searchMessage(isNoSupport ? NO_SUPPORT_ERROR : CONN_ERROR);
    }


}
