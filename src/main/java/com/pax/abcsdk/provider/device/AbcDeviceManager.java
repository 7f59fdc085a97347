package com.pax.abcsdk.provider.device;

import com.pax.sdk.service.device.DeviceManager;

/**
 * Device manager of the older service API: one instance; nothing is called on it.
 */
public class AbcDeviceManager implements DeviceManager {
    private static AbcDeviceManager instance;

    private AbcDeviceManager() {
    }

    public static synchronized AbcDeviceManager getInstance() {
        if (instance == null) {
            instance = new AbcDeviceManager();
        }
        return instance;
    }
}
