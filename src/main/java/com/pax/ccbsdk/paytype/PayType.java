/*
 * Payment methods with their two-digit codes, which CcbPayProcessor.start writes into the payType
 * extra and query, update and cancel compare against.
 */
package com.pax.ccbsdk.paytype;

public enum PayType {

    BANK_CARD("01", "银行卡"), WECHAT("02", "微信"), ALIPAY("03", "支付宝");

    private String mCode;
    private String mNameZh;

    PayType(String code, String nameZh) {
        this.mCode = code;
        this.mNameZh = nameZh;
    }

    public String getmCode() {
        return mCode;
    }
}
