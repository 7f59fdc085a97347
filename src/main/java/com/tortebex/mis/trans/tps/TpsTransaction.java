/*
 * Adapts the native TPS trade functions to the ProxyBase hooks, loading the native library once
 * when the class initializes and exposing one lazily built instance. initNative hands the config
 * path from getConfigFile to TPSInit, packField fills the native request buffer field by field,
 * and transact sends it. buildErrorInfo turns native return codes into response code and text
 * pairs. doBusiness checks the host response code and copies response fields, decoded as GBK text,
 * into responseData. The request and response buffers live on the native side, so a request packed
 * without a head field is appended to whatever the buffer already holds.
 */
package com.tortebex.mis.trans.tps;

import com.tortebex.core.proxy.ProxyBase;
import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.NativeLoader;
import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class TpsTransaction  extends ProxyBase {
    static {
        // Placed in the static initializer so the library is loaded before LAZY_INSTANCE or any
        // native call made from this class can run.
        NativeLoader.getInstance().loadLibrary(4);
    }
    /**
     * The constructor is private, so this factory handed to LazyValue is the only place an
     * instance is created.
     */
    public static final LazyValue<TpsTransaction> LAZY_INSTANCE = new LazyValue<TpsTransaction>() {

        @Override
        protected TpsTransaction newInstance() {
            return new TpsTransaction();
        }
    };

    /**
     * Zero from the native calls means success and keeps response code 00 in buildErrorInfo.
     */
    public static final int RET_SUCCESS = 0;

    /**
     * Only the codes listed in buildErrorInfo get their own response code. Any other value,
     * including -500, -503, -520, -530, -550, -553, -570 and -574, falls to the default branch and
     * becomes TT96.
     */
    public static final int ERR_CODE_500 = -500;
    public static final int ERR_CODE_501 = -501;
    public static final int ERR_CODE_502 = -502;
    public static final int ERR_CODE_503 = -503;

    public static final int ERR_CODE_520 = -520;
    public static final int ERR_CODE_521 = -521;
    public static final int ERR_CODE_522 = -522;

    public static final int ERR_CODE_530 = -530;
    public static final int ERR_CODE_531 = -531;

    public static final int ERR_CODE_550 = -550;

    public static final int ERR_CODE_551 = -551;
    public static final int ERR_CODE_552 = -552;
    public static final int ERR_CODE_553 = -553;

    public static final int ERR_CODE_570 = -570;
    public static final int ERR_CODE_571 = -571;
    public static final int ERR_CODE_572 = -572;
    public static final int ERR_CODE_573 = -573;
    public static final int ERR_CODE_574 = -574;

    /**
     * Appended to proxyPath in getConfigFile, so the leading slash supplies the path separator.
     */
    public static final String INI_FILE_PATH = "/paxPayTPS.ini";

    /**
     * Tag strings for native request and response fields; fetchResponseField also uses them as
     * responseData keys.
     */
    public static final String APP_ID = "appId";
    public static final String APP_VER = "appVer";
    public static final String TERM_SOFT_VER = "termSoftVer";
    public static final String MPOS_APP_VER = "mposAppVer";
    public static final String TERM_SN = "termSN";
    public static final String INTERFACE_TYPE = "interfaceType";
    public static final String RESPONSE_CODE = "responseCode";
    public static final String RESPONSE_TEXT = "responseText";
    public static final String TRADE_CODE = "tradeCode";
    public static final String AMOUNT = "amount";
    public static final String TRADE_TIME = "tradeTime";
    public static final String TRACE_NO = "traceNo";
    public static final String TERMINAL_ID = "terminalId";
    public static final String MERCHANT_ID = "merchantId";
    public static final String BATCH_NO = "batchNo";
    public static final String OPER_ID = "operId";
    public static final String TERM_TYPE = "termType";
    public static final String HOST_TIME = "hostTime";
    public static final String HOST_DATE = "hostDate";
    public static final String REF_NO = "refNo";
    public static final String PIK = "pik";
    public static final String TDK = "tdk";
    public static final String INPUT_MODE = "inputMode";
    public static final String CARD_NO = "cardNo";
    public static final String CARD_SEQ = "cardSeq";
    public static final String CARD_EXPIRE_DATE = "cardExpireDate";
    public static final String MASKED_CARD_NO = "maskedCardNo";
    public static final String PIN_FLAG = "pinFlag";
    public static final String TRACK_DATA2 = "trackData2";
    public static final String TRACK_DATA3 = "trackData3";
    public static final String IC_CARD_DATA = "icCardData";
    public static final String PIN = "pin";
    public static final String REQ_BODY = "body";

    public static final String CURRENCY = "currency";
    public static final String PIN_FORMAT_USED = "pinFormatUsed";
    public static final String ENCRYPTION_METHOD_USED = "encryptionMethodUsed";
    public static final String TRACK_ENCRYPTION_USED = "trackEncryptionUsed";

    public static final String DEV_TYPE = "devType";
    public static final String HARD_SN = "hardSN";

    public static final String ENCRYPT_RANDOM = "encryptRandom";
    public static final String SN_ENCRYPT_DATA = "snEncryptData";

    public static final String OLD_BATCH_NO = "oldBatchNo";

    public static final String OLD_TRACE_NO = "oldTraceNo";

    public static final String OLD_TRANS_DATE = "oldTransDate";

    public static final String BALANCE = "balance";

    public static final String CARD_BIN = "cardBin";
    public static final String CARD_BIN_END_NO = "cardBinEndNo";



    public static final String KEY = "key";
    public static final String ADD_INFO = "addInfo";

    public static final String DEBIT_NUM = "debitNum";

    public static final String DEBIT_AMOUNT = "debitAmount";

    public static final String CREDIT_NUM = "creditNum";

    public static final String CREDIT_AMOUNT = "creditAmount";

    public static final String AID_NUM = "aidNum";

    public static final String AID_INFO = "aidInfo";

    public static final String AID = "aid";

    public static final String AID_DATA = "aidData";

    public static final String PUB_KEY_NUM = "pubKeyNum";

    public static final String PUB_KEY_INFO = "pubKeyInfo";

    public static final String RID = "rid";

    public static final String INDEX = "index";

    public static final String EXPIRE_DATE = "expireDate";

    public static final String PUB_KEY_DATA = "pubKeyData";

    public static final String TERM_APP_TYPE = "termAppType";

    public static final String OVER_TIME = "overTime";

    public static final String RETRY_TIMES = "retryTimes";

    public static final String TIP_FLAG = "tipFlag";

    public static final String TIP_PERCENT = "tipPercent";

    public static final String MANU_INPUT_CARD_NO_FLAG = "manuInputCardNoFlag";

    public static final String MERCHANT_NAME = "merchantName";

    public static final String RESEND_TIMES = "resendTimes";

    public static final String KEK_INDEX = "kekIndex";

    public static final String FLAG = "flag";

    public static final String CARD_BIN_START_NO = "cardBinStartNo";

    public static final String SIGN = "sign";

    private TpsTransaction() {
    }

    /**
     * Response tags copied into responseData after a successful trade, in this order.
     * RESPONSE_CODE and RESPONSE_TEXT are left out because doBusiness fetches them first. A tag
     * the host did not return is simply skipped.
     */
    private static String[] RSP_FIELD_NAMES = new String[]{
            AMOUNT,
            TRACE_NO,
            HOST_DATE,
            HOST_TIME,
            BATCH_NO,
            TERMINAL_ID,
            MERCHANT_ID,
            REF_NO,
            MASKED_CARD_NO,
            CARD_EXPIRE_DATE,
            CARD_SEQ,
            PIK,
            TDK,
            IC_CARD_DATA
            ,BALANCE
            ,AID_NUM
            ,AID_INFO
            ,AID
            ,AID_DATA


            ,PUB_KEY_NUM
            ,PUB_KEY_INFO
            ,PUB_KEY_DATA

            ,TERM_APP_TYPE
            ,OVER_TIME
            ,RETRY_TIMES
            ,TIP_FLAG
            ,TIP_PERCENT
            ,MANU_INPUT_CARD_NO_FLAG
            ,MERCHANT_NAME
            ,RESEND_TIMES
            ,KEK_INDEX
            ,FLAG
            ,CARD_BIN_END_NO
            ,CARD_BIN
    };

    /**
     * Looks up one response tag in the native response buffer and stores it in responseData as a
     * GBK-decoded string. A failed lookup leaves the map unchanged, so callers test containsKey
     * rather than a return value.
     */
    private void fetchResponseField(String fieldName){
        byte[] buffer = new byte[4096];
        // A null or empty tag fetches nothing.
        if(fieldName == null || fieldName.length() == 0){
            return;
        }

        // A value already present is kept, so repeated calls never overwrite it or query the
        // native side again for the same tag.
        if(responseData.containsKey(fieldName)){
            return;
        }

        // TPS_Rsp_Find writes into the 4096-byte buffer and returns the value length, where zero
        // or less means failure.
        int ret = MPosTPSNative.TPS_Rsp_Find(fieldName, buffer);
        if(ret > 0){
            String val = null;
            try {
                // Only the first ret bytes are decoded; for example, ret 2 with bytes '0','0'
                // stores "00". If decoding throws, the field is left out.
                val = new String(Arrays.copyOf(buffer, ret), "GBK");
                responseData.put(fieldName, val);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the host result before reading any data. A missing response code throws TT96, and a
     * code other than "00" throws that code with the response text, or an empty string if there is
     * none. Only on "00" are the RSP_FIELD_NAMES fields gathered.
     */
    @Override
    protected void doBusiness() throws TransException {
        //需要从rspdata中获取respcode 和errmsg
        fetchResponseField(RESPONSE_CODE);
        fetchResponseField(RESPONSE_TEXT);

        if(!responseData.containsKey(RESPONSE_CODE)){
            throw new TransException("TT96", "获取响应码错误");
        }

        // For example, a stored code "51" throws TransException("51", text) and the data fields
        // are never fetched.
        if(!"00".equals(responseData.get(RESPONSE_CODE).toString())) {//TPS   返回
            throw new TransException(responseData.get(RESPONSE_CODE).toString(),
                    responseData.containsKey(RESPONSE_TEXT) ? responseData.get(RESPONSE_TEXT).toString() : "");
        }

        for(String fieldName:RSP_FIELD_NAMES){
            fetchResponseField(fieldName);
        }
    }

    /**
     * For example, proxyPath "/dir" gives "/dir/paxPayTPS.ini".
     */
    @Override
    protected String getConfigFile(){
        return proxyPath + INI_FILE_PATH;

    }
    /**
     * The testMode value is passed straight through as the Flags argument of TPSInit.
     */
    @Override
    protected int initNative(android.content.Context context, String iniFile, int testMode){
        return MPosTPSNative.TPSInit(context, iniFile, testMode);

    }

    /**
     * Returns the TPS_Req_Append result; the result of TPS_ClrBuffer is not checked.
     */
    @Override
    protected int packField(Boolean isPackHead, String fieldName, byte[] fieldData, int dataLen){
        // A head field starts a new request, so the native request buffer is emptied before the
        // field is appended; later fields are added after it.
        if(isPackHead){
            MPosTPSNative.TPS_ClrBuffer();
        }

        return MPosTPSNative.TPS_Req_Append(fieldName, fieldData, dataLen);
    }

    /**
     * TPSDoTrade both sends the request and processes the reply; its return code is the value
     * buildErrorInfo maps.
     */
    @Override
    protected int transact(){
        return MPosTPSNative.TPSDoTrade();
    }

    /**
     * Maps a native return code to a response code and text. Both start as "00" and success, so
     * RET_SUCCESS keeps them unchanged. For example, -571 and -572 both give TT97, and -501 and
     * -531 both give TT91.
     */
    @Override
    protected ErrorInfo buildErrorInfo(int ret){
        String respCode = "00";
        String respText = "交易成功";

        switch (ret){
            case RET_SUCCESS:
                break;
            case ERR_CODE_501:
            case ERR_CODE_531:
                respCode = "TT91";
                respText = "入参不正确";
                break;
            case  ERR_CODE_521:
                respCode = "TT92";
                respText = "初始化配置失败";
                break;
            case ERR_CODE_551:
                respCode = "TT93";
                respText = "交易打包失败";
                break;
            case ERR_CODE_552:
                respCode = "TT94";
                respText = "交易解包失败";
                break;
            case ERR_CODE_522:
                respCode = "TT95";
                respText = "初始通讯失败";
                break;

            case ERR_CODE_502:
                respCode = "TT90";
                respText = "上笔交易还在进行中";
                break;

            case ERR_CODE_571:
            case ERR_CODE_572:
                respCode = "TT97";
                respText = "通讯失败";
                break;
            case ERR_CODE_573:
                respCode = "TT98";
                respText = "交易超时";
                break;
            // Unlisted codes are logged with their value and reported as TT96, the same code
            // doBusiness uses when the response code is missing.
            default:
                TortebexMisProxyNative.logError(String.format("tps trans rsp fail ret = %d", ret));
                respCode = "TT96";
                respText = "系统错误";
                break;



        }

        return new ErrorInfo(respCode, respText);
    }

}
