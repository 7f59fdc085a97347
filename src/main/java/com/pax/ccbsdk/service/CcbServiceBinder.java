/*
 * Binds and unbinds the device service through CcbMainAction. init creates the shared instance
 * with the context and listener and dispatches "bind", and release dispatches "unbind" on that
 * instance, so init must run first.
 */
package com.pax.ccbsdk.service;

import android.content.Context;

import com.pax.ccbsdk.action.CcbMainAction;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;

public class CcbServiceBinder implements ServiceInitializer {

    @Override
    public void init(Context context, ServiceListener serviceListener) throws ActionException {
        CcbMainAction.createInstance(context, serviceListener).dispatch("bind");
    }

    @Override
    public void release() throws ActionException {
        CcbMainAction.getInstance().dispatch("unbind");
    }
}
