/*
 * Runs mobile-payment trades through the native MPos library by implementing ProxyBase's hooks.
 * getConfigFile names the ini file under proxyPath and initNative initialises the library with it.
 * packField builds the native request buffer field by field, transact runs the trade, and
 * doBusiness copies the named response fields into responseData. buildErrorInfo turns the int
 * status from the native calls into "00" for 0 or a TT-prefixed code, each with a Chinese
 * description. The static initialiser loads the native library before FACTORY can create the
 * single lazily built instance.
 */
package com.tortebex.mis.trans.mpos;

import android.content.Context;

import com.tortebex.core.proxy.ProxyBase;
import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.NativeLoader;
import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 移动支付交易
 *
 */
public class MPosTrans extends ProxyBase {

    public static final String ORI_TRANS_CHECK = "OriTransCheck";
    public static final String CARD_EXPIRE_DATE = "CardExpireDate";
    public static final String SETTLE_DATE = "SettleDate";
    public static final String ORI_TRACE_NO = "OriTraceNo";
    public static final String SCAN_ORDER_ID = "ScanOrderId";
    public static final String ORI_SCAN_ORDER_ID = "OriScanOrderId";
    public static final String SCAN_USER_ID = "ScanUserId";
    public static final String PAY_TYPE = "PayType";
    public static final String APP_KEY = "AppKey";
    public static final String APP_ID = "AppId";
    public static final String APP_VER = "AppVer";
    /**
     * Appended directly to proxyPath, so the leading slash serves as the path separator.
     */
    public static final String INI_PATH = "/paxPayMPos.ini";

    /**
     * Status codes the native calls can return; ERR_NO_CONFIG has no case in buildErrorInfo and
     * ends up in its default branch as TT91.
     */
    public static final int ERR_NO_CONFIG = -201;
    public static final int ERR_INIT_COMM = -202;
    public static final int ERR_PARAM = -301;
    public static final int ERR_HANDSHAKE = -901;
    public static final int ERR_TIMEOUT = -999;
    public static final int ERR_BUSY = -3;


    public static final String POS_APP_NAME = "PosAppName";
    public static final String TRANS_TYPE = "TransType";

    public static final String AMOUNT = "Amount";
    public static final String MERCHANT_NAME = "MerchantName";
    public static final String MERCHANT_NO = "MerchantNo";
    public static final String TERMINAL_NO = "TerminalNo";
    public static final String OPERATOR_NO = "OperatorNo";
    public static final String ACQUIRER_NO = "AcquirNo";
    public static final String ISSUER_NO = "IssuerNo";
    public static final String ISSUER_NAME = "IssuerName";
    public static final String CARD_NO = "CardNo";
    public static final String TRACE_NO = "TraceNo";
    public static final String AUTH_NO = "AuthNo";
    public static final String REFERENCE_NO = "ReferenceNo";
    public static final String TRANS_DATE = "TransDate";
    public static final String TRANS_TIME = "TransTime";
    public static final String MEMO = "Memo";
    public static final String RSP_CODE = "RspCode";
    public static final String RSP_DESC = "RspDes";
    public static final String TRANS_CHECK = "TransCheck";

    private MPosTrans() {

    }

    static {
        // Runs when the class is initialised, before FACTORY can create an instance, so the native
        // methods are bound before they are called.
        NativeLoader.getInstance().loadLibrary(2);
    }

    public static final LazyValue<MPosTrans> FACTORY = new LazyValue<MPosTrans>() {
        @Override
        protected MPosTrans newInstance() {
            return new MPosTrans();
        }
    };

    /**
     * Reads one response field into a 4096-byte buffer; mPos_Rsp_Find returns the byte count, e.g.
     * 3 means the first three bytes are decoded as GBK. A result of 0 or below leaves the key
     * absent from responseData rather than storing an empty string.
     */
    private void loadField(String field) {
        byte[] value = new byte[4096];
        int len = MPosNative.mPos_Rsp_Find(field, value);
        if (len > 0) {
            try {
                responseData.put(field, new String(Arrays.copyOf(value, len), "GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();//should never happen
            }
        }
    }

    @Override
    protected void doBusiness() throws TransException {

        // The code and description are fetched first so a failed trade is reported before any
        // other field is read.
        loadField(RSP_CODE);
        loadField(RSP_DESC);

        if (!responseData.containsKey(RSP_CODE)) {
            throw new TransException("TT96", "获取响应码错误");
        } else {
            // Only "00" counts as success; any other code, say "05", becomes the TransException
            // code with RspDes as message, or an empty message if none came back.
            if (!"00".equals(responseData.get(RSP_CODE).toString())) {
                throw new TransException(responseData.get(RSP_CODE).toString(), responseData.containsKey(RSP_DESC) ? responseData.get(RSP_DESC).toString() : "");
            }
        }

        loadField(AMOUNT);
        loadField(MERCHANT_NAME);
        loadField(TERMINAL_NO);
        loadField(MERCHANT_NO);
        loadField(OPERATOR_NO);
        loadField(ACQUIRER_NO);
        loadField(ISSUER_NO);
        loadField(ISSUER_NAME);
        loadField(CARD_NO);
        loadField(CARD_EXPIRE_DATE);
        loadField(TRACE_NO);
        loadField(AUTH_NO);
        loadField(REFERENCE_NO);
        loadField(TRANS_DATE);
        loadField(TRANS_TIME);
        loadField(MEMO);
        loadField(TRANS_CHECK);
        loadField(ORI_TRANS_CHECK);

        // Fields missing from the response stay out of responseData, so readers of it have to
        // expect any of these keys to be absent.
        loadField(SETTLE_DATE);
        loadField(ORI_TRACE_NO);
        loadField(SCAN_ORDER_ID);
        loadField(ORI_SCAN_ORDER_ID);
        loadField(SCAN_USER_ID);
        loadField(PAY_TYPE);

    }

    @Override
    protected String getConfigFile() {
        return proxyPath + INI_PATH;
    }

    @Override
    protected int initNative(Context ctx, String path, int type) {
        return MPosNative.mPosInit(ctx, path, type);
    }

    @Override
    protected int packField(Boolean isClean, String tag, byte[] value, int len) {
        // When isClean is true the native buffer is emptied before appending, so a new request
        // starts without fields left from the last one; false adds to what is already there.
        if(isClean) {
            MPosNative.mPos_ClrBuffer();
        }
        return MPosNative.mPos_Req_Append(tag, value, len);
    }

    @Override
    protected int transact() {
        return MPosNative.mPosDoTrade();
    }


    @Override
    protected ErrorInfo buildErrorInfo(int code) {
        // These defaults serve code 0; every other branch overwrites them.
        String err = "00";
        String des = "交易成功";
        switch (code) {
            case ERR_TIMEOUT:
                err = "TT98";
                des = "交易超时";
                break;
            case ERR_HANDSHAKE:
                err = "TT95";
                des = "握手失败";
                break;
            case ERR_PARAM:
                err = "TT91";
                des = "入参不正确";
                break;
            case ERR_INIT_COMM:
                err = "TT97";
                des = "初始化通讯失败";
                break;
            case ERR_BUSY:
                err = "TT90";
                des = "上笔交易还在进行中";
                break;
            case 0:
                break;
            default:
                // Any unlisted status, for example -201, is logged with its number and reported as
                // TT91.
                TortebexMisProxyNative.logError(String.format("mpos trans rsp fail ret = %d", code));
                err = "TT91";
                des = "交易参数或配置文件不正确";
                break;
        }

        return new ErrorInfo(err, des);
    }
}
