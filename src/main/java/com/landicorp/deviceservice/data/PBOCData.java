package com.landicorp.deviceservice.data;

/**
 * 智能卡(接触或非接)终端交易返回字段
 */
public interface PBOCData {
    /** 卡借记(贷记)应用类型 */
    String CARD_ORG = "CARD_ORG";
    /** 卡持卡人姓名 */
    String CARD_HOLDER_NAME = "CARD_HOLDER_NAME";
    /** 卡序列号 */
    String CARD_SN = "CARD_SN";
    /** 过期日期 */
    String EXPIRED_DATE = "EXPIRED_DATE";
    /** 服务码 */
    String SERVICE_CODE = "SERVICE_CODE";
    /** 卡号 */
    String PAN = "PAN";
    /** 1磁道数据 */
    String TRACK1 = "TRACK1";
    /** 2磁道数据 */
    String TRACK2 = "TRACK2";
    /** 3磁道数据 */
    String TRACK3 = "TRACK3";
    /** 时间 */
    String TIME = "TIME";
    /** 日期 */
    String DATE = "DATE";
    /** 结果码 */
    String RESULT = "RESULT";
    /** 返回原因代码 */
    String AARESULT = "AARESULT";
    /** ARQC数据 */
    String ARQC_TLV = "ARQC_TLV";
    /** 脚本数据 */
    String SCRIPT_TLV = "SCRIPT_TLV";
    /** 余额 */
    String EC_BALANCE = "EC_BALANCE";
    /** 货币代码 */
    String EC_CURRENCY = "EC_CURRENCY";
    /** 第二余额 */
    String SEC_EC_BALANCE = "SEC_EC_BALANCE";
    /** 第二货币代码 */
    String SEC_EC_CURRENCY = "SEC_EC_CURRENCY";
    /** 错误代码 */
    String ERROR = "ERROR";
    /** 上一笔交易结果TAG域 */
    String UPCARD_TLV = "UPCARD_TLV";
    /** 交易成功后卡片返回的数据TAG域 */
    String RESULT_TLV = "RESULT_TLV";
    /** 冲正时相关的数据TAG域 */
    String REVERSAL_TLV = "REVERSAL_TLV";
}
