/*
 * Lists three pay types, each pairing a two-digit code with a Chinese display name; only the code
 * has a getter.
 */
package com.pax.paxsdk.paytype;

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
