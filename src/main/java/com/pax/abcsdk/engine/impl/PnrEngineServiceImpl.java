/*
 * Adapts AbcDeviceService to the ServiceInitializer contract: init creates the device service and
 * asks it to bind, and release asks the existing instance to unbind, so init must run first.
 */
package com.pax.abcsdk.engine.impl;

import android.content.Context;

import com.pax.abcsdk.service.AbcDeviceService;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;

public class PnrEngineServiceImpl implements ServiceInitializer {

    private static final String TAG = "PnrEngineService";
    private static PnrEngineServiceImpl INSTANCE;

    private PnrEngineServiceImpl() {
    }

    public static PnrEngineServiceImpl getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PnrEngineServiceImpl();
        }
        return INSTANCE;
    }

    @Override
    public void init(Context context, ServiceListener serviceListener) throws ActionException {
        // Each status from the device service is mapped to StatusCode.EngineResult by constant
        // name; valueOf throws IllegalArgumentException if no constant has that name.
        AbcDeviceService.createInstance(context, status -> serviceListener.onEngineResult(StatusCode.EngineResult.valueOf(status.name()))).dispatch("bind");
    }

    @Override
    public void release() throws ActionException {
        AbcDeviceService.getInstance().dispatch("unbind");
    }
}
