/*
 * A lazily created singleton that implements ServiceInitializer over DeviceServiceManager, shaped
 * like PnrEngineBridge. init creates the manager for the context and listener and dispatches
 * "bind"; release dispatches "unbind" on the instance from getInstance, so it is meant to follow
 * init. Unlike the bridge, both methods log and declare ActionException.
 */
package com.pax.pnrsdk.service;

import android.content.Context;
import android.util.Log;

import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;

public class PnrEngineService implements ServiceInitializer {

    private static final String TAG = "PnrEngineService";

    private PnrEngineService() {
    }


    private static PnrEngineService instance = null;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static PnrEngineService getInstance() {
        // The instance is created on the first call, without locking.
        if (null == instance) {
            instance = new PnrEngineService();
        }
        return instance;
    }


    @Override
    public void init(Context context, ServiceListener listener) throws ActionException {
        Log.i(TAG, "start");
        DeviceServiceManager.createInstance(context, listener).dispatch("bind");
    }

    @Override
    public void release() throws ActionException {
        Log.i(TAG, "stop");
        DeviceServiceManager.getInstance().dispatch("unbind");
    }



}
