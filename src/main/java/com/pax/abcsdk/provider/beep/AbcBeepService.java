package com.pax.abcsdk.provider.beep;

import com.pax.sdk.callback.ServiceCallback;
import com.pax.sdk.service.peripheral.beep.BeepService;

/**
 * Beep service of the older service API; nothing is called on it.
 */
public class AbcBeepService implements BeepService {
    private ServiceCallback callback;

    public AbcBeepService(ServiceCallback callback) {
        this.callback = callback;
    }
}
