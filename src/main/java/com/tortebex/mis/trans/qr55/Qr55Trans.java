/*
 * Runs QR55 trades through their own native library by implementing ProxyBase's hooks. initNative
 * loads the ini file named by getConfigFile, packField fills the native request buffer and
 * transact runs the trade. doBusiness then checks rspCode against "9000" before copying the fields
 * listed in FIELD_NAMES into responseData. buildErrorInfo maps the negative status codes declared
 * here onto TT-prefixed codes with Chinese descriptions. The static initialiser loads the library
 * before FACTORY can create the single instance.
 */
package com.tortebex.mis.trans.qr55;

import android.content.Context;

import com.tortebex.core.proxy.ProxyBase;
import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.NativeLoader;
import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * QR55 交易
 *
 */
public class Qr55Trans extends ProxyBase {

    /**
     * Private, so instances come only from FACTORY.
     */
    private Qr55Trans() {
    }


    static {
        // Runs at class initialisation, so the QR55 native methods are bound before any instance
        // calls them.
        NativeLoader.getInstance().loadLibrary(3);
    }

    public static final LazyValue<Qr55Trans> FACTORY = new LazyValue<Qr55Trans>() {
        @Override
        protected Qr55Trans newInstance() {
            return new Qr55Trans();
        }
    };

    /**
     * Keys are lower camel case and looked up by these exact strings. displayText and displaySign
     * are read back after a success, but readCardMode through qpbocFlag are not in FIELD_NAMES and
     * are never read here.
     */
    public static final String DISPLAY_TEXT = "displayText";
    public static final String DISPLAY_SIGN = "displaySign";
    public static final String READ_CARD_MODE = "readCardMode";
    public static final String CURRENCY = "currency";
    public static final String ONLINE_FLAG = "onlineFlag";
    public static final String ELE_CASH_FLAG = "eleCashFlag";
    public static final String ELE_BALANCE_FLAG = "eleBalanceFlag";
    public static final String QPBOC_FLAG = "qpbocFlag";

    /**
     * pbocTag is not in FIELD_NAMES; every other key from emvResult to icCardData is read back
     * after a successful trade.
     */
    public static final String PBOC_TAG = "pbocTag";
    public static final String EMV_RESULT = "emvResult";
    public static final String INPUT_MODE = "inputMode";
    public static final String CARD_NO = "cardNo";
    public static final String CARD_EXPIRE_DATE = "cardExpireDate";
    public static final String TRACK_DATA1 = "trackData1";
    public static final String TRACK_DATA2 = "trackData2";
    public static final String TRACK_DATA3 = "trackData3";
    public static final String SCAN_CODE = "scanCode";
    public static final String BALANCE = "balance";
    public static final String BALANCE_FLAG = "balanceFlag";
    public static final String ENCRYPTION_METHOD_USED = "encryptionMethodUsed";
    public static final String TRACK_ENCRYPTION_USED = "trackEncryptionUsed";
    public static final String PIN_FLAG = "pinFlag";
    public static final String PIN_FORMAT_USED = "pinFormatUsed";
    public static final String PIN = "pin";
    public static final String IC_CARD_DATA = "icCardData";


    /**
     * rspCode and rspDes are read before the others to decide success. cardSeq, transDate,
     * transTime and every key from terProName to terHardwareVer are read after it, while transType
     * is never read back.
     */
    public static final String CARD_SEQ = "cardSeq";               //卡片序列号
    public static final String RSP_CODE = "rspCode";                //返回码
    public static final String RSP_DESC = "rspDes";                //返回描述
    public static final String TRANS_TYPE = "transType";               //交易类型
    public static final String TRANS_DATE = "transDate";               //交易日期
    public static final String TRANS_TIME = "transTime";               //交易时间
    public static final String TER_PRO_NAME = "terProName";            //厂商简称
    public static final String TER_MODEL = "terModel";               //终端型号
    public static final String TER_SN = "terSN";                   //终端序列号
    public static final String TER_TRANS_STATE = "terTransState";         //终端交易状态
    public static final String TER_INPUT_STATE = "terInputState";         //终端输入状态
    public static final String TER_RETAIN_STATE = "terRetainState";        //终端保留字
    public static final String TER_SOFT_VER = "terSoftVer";             //终端软件版本信息
    public static final String TER_SETTING_VER = "terSettingVer";         //终端参数版本信息
    public static final String TRANS_SETTING_VER = "transSettingVer";      //交易参数版本信息
    public static final String TER_HARDWARE_NAME = "terHardwareName";       //硬件信息简称
    public static final String TER_HARDWARE_VER = "terHardwareVer";        //硬件信息版本信息
    /**
     * buzzerType through displayInterval are absent from FIELD_NAMES, so none is read back; in
     * this group only displayResult is.
     */
    public static final String BUZZER_TYPE = "buzzerType";            //蜂鸣器类型
    public static final String LED_TYPE = "ledType";                //LED灯类型
    public static final String DISPLAY_UI_TYPE = "displayUIType";          //显示类型
    public static final String DISPLAY_ICON_TYPE  = "displayICONType";       //显示图标
    public static final String DISPLAY_TITLE1 = "displayTitle1";           //显示标题行1
    public static final String DISPLAY_TITLE2 = "displayTitle2";           //显示标题行2
    public static final String DISPLAY_CONTENT  = "displayContent";         //显示内容
    public static final String DISPLAY_SCAN_CODE  = "displayScanCode";        //显示二维码
    public static final String DISPLAY_INTERVAL  = "displayInterval";        //显示时间间隔
    public static final String DISPLAY_RESULT  = "displayResult";          //显示结果标志


    /**
     * devType through mposAppVer are read back after success; transCode to tdk are not in
     * FIELD_NAMES.
     */
    public static final String DEV_TYPE = "devType";                 //设备类型
    public static final String HARD_SN = "hardSN";                  //硬件序列号
    public static final String ENCRYPT_RANDOM = "encryptRandom";          //加密随机数
    public static final String SN_ENCRYPT_DATA = "snEncryptData";         //SN 加密数据
    public static final String MPOS_APP_VER = "mposAppVer";             //MPOS 应用版本号
    public static final String TRANS_CODE = "transCode";               //交易码
    public static final String PLATFORM_CODE = "platformCode";           //平台代码
    public static final String TRANS_NAME = "transName";               //交易名
    public static final String TRANS_BATCH_NO  = "transBathNo";           //交易批号
    public static final String TRANS_TRACE = "transTrace";              //交易流水号
    public static final String TRANS_INTERVAL  = "transInterval";          //交易间隔时间
    public static final String TRANS_AMOUNT  = "transAmount";             //交易金额
    public static final String ONLINE_RESULT  = "onlineResult";            //联机结果
    public static final String ONLINE_SCRIPT  = "onlineScript";            //联机脚本
    public static final String PIK  = "pik";                    //PINKEY
    public static final String TDK  = "tdk";                    //TDK

    /**
     * None of the AID, CA or BIN keys, nor paramMKIndex, is in FIELD_NAMES.
     */
    public static final String AID_IS_CLEAR  = "aidIsClear";              //AID 是否清除
    public static final String AID_INDEX  = "aidIndex";                 //AID 序号
    public static final String AID_DATA  = "aidData";                  //AID 数据
    public static final String CA_IS_CLEAR  = "caIsClear";               //CA 是否清除
    public static final String CA_INDEX  = "caIndex";                  //CA 序号
    public static final String CA_DATA  = "caData";                   //CA 数据
    public static final String BIN_IS_CLEAR  = "binIsClear";              //Bin 是否清除
    public static final String BIN_COUNT  = "binCount";                 //BIN 个数
    public static final String BIN_DATA  = "binData";
    public static final String PARAM_MK_INDEX  = "paramMKIndex";

    /**
     * Status codes from the native calls; buildErrorInfo names only some of them. The rest, such
     * as ERR_GENERAL, ERR_NOT_READY, ERR_INIT, ERR_ARG, ERR_PACK, ERR_CHECK, ERR_LINK, ERR_CANCEL
     * and ERR_ABORT, land in its default TT96 branch.
     */
    public static final int SUCCESS           =  0;     //       成功
    public static final int ERR_GENERAL       =  -900;   //      通用错误
    public static final int ERR_PARAM         =  -901;   //     入参错误
    public static final int ERR_BUSY          =  -902;   //     忙
    public static final int ERR_NOT_READY     =  -903;     //   未就绪
    public static final int ERR_INIT          =  -920;  //    初始化错误
    public static final int ERR_INIT_CONFIG   =  -921;  //       初始化配置错误
    public static final int ERR_INIT_COMM     =  -922;   //      初始化通讯错误
    public static final int ERR_ARG           =  -930;     //   参数获取错误
    public static final int ERR_ARG_INVALID   =  -931;     //   参数非法
    public static final int ERR_PACK          =  -950;       // 打包错误
    public static final int ERR_PACK_FAIL     =  -951;       // 打包失败
    public static final int ERR_UNPACK         = -952;       // 解包错误
    public static final int ERR_CHECK         =  -953;       //  检查错误
    public static final int ERR_LINK          =  -960;          //链接错误
    public static final int ERR_COMM          =  -961;           //    通讯错误
    public static final int ERR_COMM_FAIL     =  -962;      //     通讯失败
    public static final int ERR_TIMEOUT       =  -963;      //     超时错误
    public static final int ERR_CANCEL        =  -964;       //    取消交易


    public static final int ERR_ABORT         =  -965;        //   终止交易

    /**
     * Appended to proxyPath in getConfigFile; the leading slash is the separator.
     */
    public static final String INI_PATH = "/paxPayQR55.ini";


    /**
     * Reads one response field unless the key is null, empty or already in responseData; an
     * existing entry is kept as is, not refreshed. QR55_Rsp_Find fills a 4096-byte buffer and
     * returns the byte count, and only a positive count stores the GBK-decoded bytes, e.g. 4 keeps
     * bytes 0 to 3.
     */
    private void loadField(String field) {
        byte[] value = new byte[4096];
        if(field == null || field.length() == 0 || responseData.containsKey(field)) return;
        int len = MPosQR55Native.QR55_Rsp_Find(field, value);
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

        // The code and description come first so a failure is thrown before any other field is
        // read.
        loadField(RSP_CODE);
        loadField(RSP_DESC);

        // A missing rspCode, meaning the lookup gave back no bytes for it, becomes TT96.
        if (!responseData.containsKey(RSP_CODE)) {
            throw new TransException("TT96", "获取响应码错误");
        } else {
            // Only "9000" counts as success; a code such as "6a80" is thrown upper-cased as
            // "6A80", with rspDes as message or an empty one when it is absent.
            if (!"9000".equals(responseData.get(RSP_CODE).toString())) {
                throw new TransException(responseData.get(RSP_CODE).toString().toUpperCase(),
                        responseData.get(RSP_DESC) == null ? "" : responseData.get(RSP_DESC).toString());
            }
        }

        // Runs only after success; loadField leaves keys the response lacks out of responseData.
        for (String field : FIELD_NAMES) {
            loadField(field);
        }
    }

    @Override
    protected String getConfigFile() {
        return proxyPath + INI_PATH;
    }

    @Override
    protected int initNative(Context ctx, String path, int type) {
        return MPosQR55Native.QR55Init(ctx, path, type);
    }

    @Override
    protected int packField(Boolean isClean, String tag, byte[] value, int len) {
        // isClean true empties the native buffer before the append so a new request carries no
        // fields from the previous one; false appends to what is there.
        if(isClean) {
            MPosQR55Native.QR55_ClrBuffer();
        }
        return MPosQR55Native.QR55_Req_Append(tag, value, len);
    }

    @Override
    protected int transact() {
        return MPosQR55Native.QR55DoTrade();
    }

    @Override
    protected ErrorInfo buildErrorInfo(int code) {
        // Defaults serve code 0; each other branch replaces both values.
        String err = "00";
        String des = "交易成功";
        switch (code) {
            case ERR_TIMEOUT:
                err = "TT98";
                des = "交易超时";
                break;
            // Both communication failures share TT97.
            case ERR_COMM:
            case ERR_COMM_FAIL:
                err = "TT97";
                des = "通讯失败";
                break;
            case ERR_INIT_CONFIG:
                err = "TT92";
                des = "初始化配置失败";
                break;
            case ERR_INIT_COMM:
                err = "TT95";
                des = "初始通讯失败";
                break;
            case ERR_BUSY:
                err = "TT90";
                des = "上笔交易还在进行中";
                break;
            // A bad input parameter and an invalid argument both map to TT91.
            case ERR_PARAM:
            case ERR_ARG_INVALID:
                err = "TT91";
                des = "入参不正确";
                break;
            case ERR_PACK_FAIL:
                err = "TT93";
                des = "交易打包失败";
                break;
            case ERR_UNPACK:
                err = "TT94";
                des = "交易解包失败";
                break;
            case 0:
                break;
            default:
                // Any unlisted status, e.g. ERR_CANCEL at -964, is logged with its number and
                // reported as TT96.
                TortebexMisProxyNative.logError(String.format("mpos qr55 trans rsp fail ret = %d", code));
                err = "TT96";
                des = "系统错误";
                break;
        }
        return new ErrorInfo(err, des);
    }

    /**
     * Response keys doBusiness reads after a success, in this order: 38 entries with no
     * duplicates, and any already in responseData are skipped by loadField.
     */
    private static String[] FIELD_NAMES = {
            TER_PRO_NAME        ,
            TER_MODEL           ,
            TER_SN              ,
            TER_TRANS_STATE     ,
            TER_INPUT_STATE     ,
            TER_RETAIN_STATE    ,
            TER_SOFT_VER        ,
            TER_SETTING_VER     ,
            TRANS_SETTING_VER   ,
            TER_HARDWARE_NAME   ,
            TER_HARDWARE_VER    ,

            DISPLAY_RESULT      ,
            DISPLAY_TEXT        ,
            DISPLAY_SIGN        ,

            EMV_RESULT          ,
            INPUT_MODE          ,
            CARD_NO             ,
            CARD_EXPIRE_DATE    ,
            TRACK_DATA1         ,
            TRACK_DATA2         ,
            TRACK_DATA3         ,
            SCAN_CODE           ,
            BALANCE             ,
            BALANCE_FLAG        ,
            ENCRYPTION_METHOD_USED,
            TRACK_ENCRYPTION_USED,
            PIN_FLAG              ,
            PIN_FORMAT_USED       ,
            PIN                   ,
            IC_CARD_DATA          ,
            CARD_SEQ,

            DEV_TYPE,
            HARD_SN,
            ENCRYPT_RANDOM,
            SN_ENCRYPT_DATA,
            MPOS_APP_VER,
            TRANS_DATE,
            TRANS_TIME
    };
}
