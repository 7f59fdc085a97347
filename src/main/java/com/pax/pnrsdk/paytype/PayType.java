/*
 * Payment methods, each with a two-digit code and a display name. Only the code is exposed, and
 * E500PayService maps EntryMode.PayMethod codes onto these codes.
 */
package com.pax.pnrsdk.paytype;

public enum PayType {

    BANK_CARD("01", "银行卡"),
    WECHAT("02", "微信"),
    ALIPAY("03", "支付宝"),
    WECHAT_P("04", "微信正扫"),
    ALIPAY_P("05", "支付宝正扫"),
    UNION_WALLET_P("06", "银联钱包正扫");

    private String mCode;
    private String mNameZh;

    PayType(String code, String nameZh) {
        mCode = code;
        mNameZh = nameZh;
    }

    public String getmCode() {
        return mCode;
    }

}
