/*
 * Implements ServiceInitializer as a lazy singleton that forwards lifecycle calls to MainAction:
 * init dispatches bind with the context and listener, and release dispatches unbind.
 */
package com.pax.paxsdk.lifecycle;

import android.content.Context;

import com.pax.paxsdk.action.MainAction;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;

public class PaxServiceBinder implements ServiceInitializer {

    private static PaxServiceBinder instance;

    private PaxServiceBinder() {
    }

    public static PaxServiceBinder getInstance() {
        if (instance == null) {
            instance = new PaxServiceBinder();
        }
        return instance;
    }

    @Override
    public void init(Context context, ServiceListener serviceListener) {
        MainAction.getInstance(context, serviceListener).dispatch("bind");
    }

    @Override
    public void release() {
        // Calls the no-argument MainAction.getInstance, unlike init, which passes the context and
        // listener.
        MainAction.getInstance().dispatch("unbind");
    }

}
