/*
 * A singleton ServiceInitializer that forwards the engine's lifecycle to ZjycDeviceAction. init
 * creates that action from the context and listener and dispatches "bind". release dispatches
 * "unbind" on the existing action, so it relies on an earlier init.
 */
package com.pax.zjycsdk.b.lifecycle;

import android.content.Context;

import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;
import com.pax.zjycsdk.device.ZjycDeviceAction;

/**
 * Paylib初始化服务类
 */
public class ZjycPayBinder implements ServiceInitializer {
    private static ZjycPayBinder instance;

    private ZjycPayBinder(){
    }

    public static ZjycPayBinder getInstance() {
        if (instance == null) instance = new ZjycPayBinder();
        return instance;
    }

    @Override
    public void init(Context context, ServiceListener listener) {
        ZjycDeviceAction.createInstance(context,listener).dispatch("bind");
    }

    @Override
    public void release() {
        ZjycDeviceAction.getInstance().dispatch("unbind");
    }
}
