/*
 * A lazily created singleton that implements ServiceInitializer over DeviceMainAction. init
 * creates the DeviceMainAction for the given context and listener and dispatches "bind"; release
 * dispatches "unbind" on the instance returned by getInstance, so release is meant to follow init.
 * The scan actions reach their scanners through the same DeviceMainAction.getInstance().
 */
package com.pax.pnrsdk.service;

import android.content.Context;

import com.pax.pnrsdk.core.DeviceMainAction;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;

public class PnrEngineBridge implements ServiceInitializer {

    private PnrEngineBridge() {
    }


    private static PnrEngineBridge instance = null;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static PnrEngineBridge getInstance() {
        if (null == instance) {
            instance = new PnrEngineBridge();
        }
        return instance;
    }


    @Override
    public void init(Context context, ServiceListener listener){
        DeviceMainAction.createInstance(context, listener).dispatch("bind");
    }

    @Override
    public void release() {
        DeviceMainAction.getInstance().dispatch("unbind");
    }
}
