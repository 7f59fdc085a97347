package com.pax.sdk.service.scan;

import android.os.Bundle;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.BaseService;

public interface ScannerService extends BaseService {
    void prepare() throws ActionException;

    void startScan(Bundle params) throws ActionException;

    void stop();
}
