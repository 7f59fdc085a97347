/*
 * Checked exception that tags a service failure with an EntryMode.ResultCode, read back through
 * getmErrorEnum.
 */
package com.pax.sdk.exception;

import com.pax.sdk.entry.EntryMode;

/**
 * 服务异常
 */
public class ServiceException extends Exception {
    private EntryMode.ResultCode mErrorEnum;

    public ServiceException(){
        // The no-argument form falls back to SERVICE.
        mErrorEnum  = EntryMode.ResultCode.SERVICE;
    }

    public ServiceException(EntryMode.ResultCode resultCode) {
        mErrorEnum = resultCode;
    }

    public EntryMode.ResultCode getmErrorEnum() {
        return mErrorEnum;
    }
}
