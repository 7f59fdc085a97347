/*
 * Enum pairing a code, returned by getmCode, with a second name string for each constant.
 */
package com.pax.abcsdk.paymethod;

public enum PayMethodCode {
    ;
    private PayMethodCode(String code, String nameZh) {
        this.mCode = code;
        this.mNameZh = nameZh;
    }

    public String getmCode() {
        return mCode;
    }

    private String mCode;

    private String mNameZh;
}
