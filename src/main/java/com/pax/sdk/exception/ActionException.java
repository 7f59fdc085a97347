/*
 * Checked exception carrying an EntryMode.ResultCode, so callers can report which failure
 * occurred.
 */
package com.pax.sdk.exception;

import com.pax.sdk.entry.EntryMode;

/**
 * 操作异常
 */
public class ActionException extends Exception {

    private EntryMode.ResultCode mErrorEnum;

    /**
     * Without an explicit code the failure reports ACTION.
     */
    public ActionException(){
        mErrorEnum = EntryMode.ResultCode.ACTION;
    }

    public ActionException(EntryMode.ResultCode errorEnum) {
        this.mErrorEnum = errorEnum;
    }

    public EntryMode.ResultCode getmErrorEnum() {
        return mErrorEnum;
    }
}
