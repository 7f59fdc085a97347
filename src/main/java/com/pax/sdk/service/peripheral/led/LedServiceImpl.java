package com.pax.sdk.service.peripheral.led;

import com.pax.sdk.callback.ServiceCallback;

/**
 * The shared LED service of the older service API: one instance, made on the first request.
 */
public class LedServiceImpl implements LedService {
    private static LedServiceImpl instance;

    private LedServiceImpl() {
    }

    public static synchronized LedServiceImpl getInstance(ServiceCallback callback) {
        if (instance == null) {
            instance = new LedServiceImpl();
        }
        return instance;
    }
}
