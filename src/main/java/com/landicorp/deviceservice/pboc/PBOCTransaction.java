package com.landicorp.deviceservice.pboc;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.utils.PausableHandler;

import java.util.List;

/**
 * Result codes share one int space, grouped by offset. EMV errors sit above EMV_RESULT_OFFSET
 * (10), online results above ONLINE_RESULT_OFFSET (100), QPBOC results above QPBOC_OFFSET (200)
 * and PayPass results above PAYPASS_OFFSET (300). A new code belongs in the band of its group.
 */
public interface PBOCTransaction {
    interface ApplicationSelectionHandler {
        /**
         * ECRecordReader treats selectedAppIndex as 1-based and subtracts 1 before indexing.
         */
        void select(int selectedAppIndex);
    }

    interface DialogInterface {
        void clickButton(int index);
    }

    public interface CertInfoConfirmHandler {
        void cancel();

        void confirm();

        void notmatch();
    }

    interface AmountInputHandler {
        void finish();
    }

    interface PBOCTransactionHandler {
        void showDialog(String title, String message,
                        String[] buttonNames, int noUseIgnoreSet,
                        int timeout, DialogInterface dialogInterface);

        /**
         * select an application
         *
         * @param appInfoList    : Application information list, you can get application name(Application Preferred Name), app index(Application Label).<br>
         *                       Parameter should be ignored if the PBOC process is for <strong>ECRecordReader</strong>
         * @param appSelectionHandler use this to return app index
         * @see CandidateAppInfo
         */
        void onSelectApplication(List<CandidateAppInfo> appInfoList,
                                 ApplicationSelectionHandler appSelectionHandler);

        /**
         * @param arqcData : use this to get ARQC(9F26)
         */
        void onActionAnalysisResult(int aaResult, String arqcData);

        /**
         * require transaction amount input
         *
         * @param amountInputHandler you can use it to return amount back
         */
        void requireAmount(AmountInputHandler amountInputHandler);

        void onPBOCTransactionFinish(int finishResult, String transactionDataTLV);

        /**
         * @param pinInputHandler you can use it to return pin back
         */
        void cardHolderValidateOfflinePin(int lastTryCount, PinConfirmHandler pinInputHandler);

        void cardHolderValidateOnlinePin(PinConfirmHandler pinInputHandler);

        /**
         * confirm cardholder certificate information
         *
         * @param certInfoConfirmHandler use this to confirm if doing next step
         */
        void confirmCertInfo(String certType, String certNo,
                             CertInfoConfirmHandler certInfoConfirmHandler);

        void confirmCardInfo(String maskedCardNo, String cardholderName,
                             String expiredDate,
                             CardInfoConfirmHandler cardInfoConfirmHandler);

    }

    interface PinConfirmHandler {
        void confirm(byte[] encryptedPin);

        void cancel();
    }

    interface CardInfoConfirmHandler {
        void confirm();
    }

    interface PaypassEventListener {
        void onProcessOut(String content);

        void onProcessMsg(String content);
    }

    void setTransactionHandler(PBOCTransactionHandler handler);

    //设定商户号
    void setMerchantId(String merchantId);
    //设定终端号
    void setTerminalId(String terminalId);
    //设定商户名
    void setMerchantName(String merchantName);

    /**
     * Transaction categories, numbered 1 to 5. These are a separate set of values from the
     * transaction types below.
     */
    int CATEGORY_PURCHASE = 1;                                    // 消费
    int CATEGORY_EC_LOAD = 2;                                      // EC圈存
    int CATEGORY_QUERY = 3;                                       // 查询
    int CATEGORY_VOID = 4;                                        // 撤销
    int CATEGORY_AUTH = 5;                                        // 预授权
    int TRANSFER   = 2;

    void start(int type);

    void setTransactionTime(String transactionTime);

    /**
     * Transaction types do not overlap the category values 1 to 5, so a type value cannot be
     * mistaken for a category.
     */
    int PURCHASE = 7;  // 消费
    int Q_PURCHASE = 8;        // 快速消费
    int CHECK_BALANCE = 9;      // 余额查询
    int PRE_AUTH = 10; // 预授权
    int SALE_VOID = 11;        // 消费撤销
    int SIMPLE_PROCESS = 12;     // 简化流程
    int Q_QUERY = 13;            // QPBOC查询
    int ICC_QUERY = 20;  // 电子现金查询
    /**
     * These fall in the 200 band next to the QPBOC_OFFSET codes. QPBOC_ERROR is 203, QPBOC_NO_APP
     * 206 and QPBOC_NOT_CPU_CARD 207, so no value repeats.
     */
    int QPBOC_AAC = 202;
    int QPBOC_ARQC = 201;
    int QPBOC_CONT = 205;
    int QPBOC_TC = 204;

    int getTransType();

    void setTransType(int type);

    void setCardType(int cardType);

    /**
     * ECRecordReader uses these to pick the protocol (1 only for CARD_RF) and the kernel kind (0
     * only for CARD_INSERT).
     */
    int CARD_INSERT = 0x00;
    int CARD_RF = 0x01;

    int getCardType();

    /**
     * ICC or RF card driver
     */
    RFCpuCardDriver getCardDriver();

    boolean abort();

    /**
     * set whether QPBOC is used
     */
    void setUseQPBOC(boolean isAllowEC);

    /**
     * @return TLV string :Organization code
     */
    String getCardOrg();

    /**
     * @return whether the inner QPBOC is used
     */
    boolean isUseInnerQPBOC();

    /**
     * @return transaction result data
     */
    String getTransData(String tag);

    /**
     * @return application data
     */
    byte[] getAppData(String tag);

    byte[] getDataFromCard(String tag);

    /**
     * start QPBOC query
     */
    void startQPBOCQuery();

    /**
     * @return TLV string
     */
    String getResultTLV();

    /**
     * @return TLV string
     */
    String getAppTLVList(String[] tl);

    /**
     * only support EC
     */
    void setOnlySupportEC();

    int getTransCategory();

    CandidateAppInfo getCandidateAppInfo();

    /**
     * @return whether QPBOC is used
     */
    boolean isUseQPBOC();

    /**
     * set whether EC is supported
     */
    void setSupportEC(boolean isZSUnit);

    /**
     * @return whether the transaction was started before
     */
    boolean isStartBefore();

    void setNeedCDCVM(boolean need);

    /**
     * start QPBOC transaction
     */
    @Deprecated
    void startQPBOCSale();

    void startQPBOCSaleInBackground();

    void startQPBOCSaleInBackground(int type);

    /**
     * set EMV TLV list
     *
     * @return true as success
     */
    boolean setEMVTLVList(List<String> tlvList);

    /**
     * Support GM Cert
     */
    void setSupportGM(boolean isGM);

    void setSupportPBOCFirst(boolean invokePboc);

    void startQPBOCSimple();

    void setPaypassEventListener(PaypassEventListener mPaypassEventListener);

    /**
     * set emv transaction amount
     */
    void setTransAmount(int amount);

    /**
     * output kernel log
     */
    void setOutputEmvLog(boolean isOutput);

    void setProcCode(String procCode);

    void setSkipSriptErrorCheck(boolean isSkip);

    /**
     * enable balance limit check
     */
    void setCheckBalanceLimitEnabled(boolean enabled);

    /**
     * @return script upload TLV
     */
    String getUploadScriptTLV();

    /**
     * @return get script error
     */
    boolean isScriptError();

    /**
     * @return reversal TLV
     */
    String getReversalTLV();

    /**
     * @return get ARQC data
     */
    String getARQCTLV();

    /**
     * @return whether there is a script result
     */
    boolean hasScriptResult();

    /**
     * set QPBOC force online flag
     */
    void setQPBOCForceOnline(boolean forceOnlineQpboc);

    /**
     * EMVL2 , set force online flag
     */
    void setPBOCForceOnline(boolean isForceOnline);

    int onlineDataProcess(byte onlineResult, byte integerScriptResult,
                          String scriptResultList, StringBuilder
                                  unexecutedScriptMap);

    /**
     * get if it is simple process
     */
    boolean isSimpleProcess();

    /**
     * EC transaction
     */
    boolean isECTransaction();

    /**
     * set whether RF limit check is needed
     */
    void setNeedCheckRFLimit(boolean needCheckRFLimit);

    PausableHandler getUIHandler();

    /**
     * These are action analysis outcomes numbered 0 to 2. They are distinct from the QPBOC_ codes
     * of the same names, which are 201, 202 and 204.
     */
    int AARESULT_TC = 0;
    int AARESULT_AAC = 1;
    int AARESULT_ARQC = 2;

    // PBOC交易成功
    int EMV_SUCCESS = 0;
    /**
     * Both values lie below EMV_RESULT_OFFSET, outside the error band that starts at 11.
     */
    int EMV_COMPLETE = 9;

    int EMV_RESULT_OFFSET = 10;

    // 交易出错
    int EMV_ERROR = 11;
    // 降级到接触式接口
    int EMV_FALLBACK = 12;
    // 数据认证失败
    int EMV_DATA_AUTH_FAIL = 13;
    // 应用被锁
    int EMV_APP_BLOCKED = 14;
    // 卡号不能匹配二磁道
    int EMV_PAN_NOT_MATCH_TRACK2 = 19;
    // 持卡人验证错误
    int EMV_CARD_HOLDER_VALIDATE_ERROR = 20;
    // 不支持电子现金卡
    int EMV_UNSUPPORT_ECCARD = 16;
    // 非电子现金卡
    int EMV_NOT_ECCARD = 15;
    // 纯电子现金卡下，脱机金额超限，不能走联机
    int EMV_AMOUNT_EXCEED_ON_PURELYEC = 17;
    // 设置参数错误
    int EMV_SET_PARAM_ERROR = 18;
    // 纯电子现金卡拒绝
    int EMV_PURELYEC_REJECT = 21;
    // EMV交易, 电子现金余额不足
    int EMV_BALANCE_INSUFFICIENT = 22;
    // 卡片无法使用, 请使用其他界面或其他介质
    int EMV_RFCARD_PASS_FAIL = 60;
    // 无应用
    int EMV_NO_APPLICATION = 61;
    // 无IC卡记录
    int EMV_NO_ICC_RECORD = 62;
    // 查询余额时, 读取电子现金相关数据错误
    int EMV_QUERY_ICC_ERROR = 63;
    // 读二磁道失败
    int EMV_READ_TRACK2_FAIL = 64;
    /**
     * EMV result
     */
    // EMV流程未完成
    int EMV_NOT_FINISHED = 70;
    int EMV_SEE_PHONE = 80;
    int REFER_TO_DEVICE = 150;

    /**
     * These are the plain online outcomes. The detailed ones below start at ONLINE_RESULT_OFFSET +
     * 1 and run from 101 to 108.
     */
    int ONLINE_RESULT_TC = 0;
    int ONLINE_RESULT_AAC = 1;

    int ONLINE_RESULT_OFFSET = 100;

    //离线终端批准
    int ONLINE_RESULT_OFFLINE_TC = ONLINE_RESULT_OFFSET + 0x01;
    // 脚本未执行
    int ONLINE_RESULT_SCRIPT_NOT_EXECUTE = ONLINE_RESULT_OFFSET + 0x02;
    // 脚本执行失败
    int ONLINE_RESULT_SCRIPT_EXECUTE_FAIL = ONLINE_RESULT_OFFSET + 0x03;
    //无脚本指令
    int ONLINE_RESULT_NO_SCRIPT = ONLINE_RESULT_OFFSET + 0x04;
    //脚本指令过多
    int ONLINE_RESULT_TOO_MANY_SCRIPT = ONLINE_RESULT_OFFSET + 0x05;
    //请求终止
    int ONLINE_RESULT_TERMINATE = ONLINE_RESULT_OFFSET + 0x06;

    //错误
    int ONLINE_RESULT_ERROR = ONLINE_RESULT_OFFSET + 0x07;
    //数据错误
    int ONLINE_RESULT_DATA_ERROR = ONLINE_RESULT_OFFSET + 0x08;

    /**
     * QPBOC result
     */

    int QPBOC_OFFSET = 200;

//    QPBOC交易终止
    int QPBOC_TERMINATED = 224;

    /**
     * QPBOC_TERMINATED is the literal 224, which equals QPBOC_OFFSET + 0x18.
     */
    int QPBOC_ERROR = QPBOC_OFFSET + 0x03;
    int QPBOC_NO_APP = QPBOC_OFFSET + 0x06;        // 无应用
    int QPBOC_NOT_CPU_CARD = QPBOC_OFFSET + 0x07;  // 非CPU卡
    /**
     * These EMV codes, 23 to 29, continue the EMV_RESULT_OFFSET band even though they are declared
     * here.
     */
    int EMV_BALANCE_EXCEED = 27;
    int EMV_MULTI_CARD_ERROR = 26;    // MULTI_CARD_ERROR
    int EMV_CARD_BLOCKED = 25;        // 卡片被锁
    int EMV_CARD_BIN_CHECK_FAIL = 24; // 卡BIN不合
    int EMV_AMOUNT_EXCEED_ON_RFLIMIT_CHECK = 23;//超过非接限额
    int EMV_NEED_TERMINATE_TRANSACTION = 28;
    int EMV_NEED_SEARCH_AGAIN = 29;   // 需要重新寻卡

    /**
     * Paypass result
     */
    int PAYPASS_OFFSET = 300;

    /**
     * PayPass codes run from 301 (PAYPASS_COMPLETE) to 308 (PAYPASS_TRYOTHER).
     */
    int PAYPASS_COMPLETE = PAYPASS_OFFSET + 0x01;
    /* 磁条卡的ARQC */
    int PAYPASS_MAG_ARQC = PAYPASS_OFFSET + 0x02;
    /* ICC卡ARQC */
    int PAYPASS_EMV_ARQC = PAYPASS_OFFSET + 0x03;
    int PAYPASS_EMV_TC = PAYPASS_OFFSET + 0x04;
    int PAYPASS_EMV_AAC = PAYPASS_OFFSET + 0x05;
    int PAYPASS_EMV_ERROR = PAYPASS_OFFSET + 0x06;
    // 结束应用
    int PAYPASS_END_APP = PAYPASS_OFFSET + 0x07;
    // 尝试其他界面
    int PAYPASS_TRYOTHER = PAYPASS_OFFSET + 0x08;

}
