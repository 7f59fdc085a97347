package com.pax.sdk.service.scan;

import com.pax.sdk.callback.ServiceCallback;

/**
 * The shared scan service of the older service API, made per callback.
 */
public class ScanServiceImpl implements ScanService {
    private ServiceCallback callback;

    public ScanServiceImpl(ServiceCallback callback) {
        this.callback = callback;
    }
}
