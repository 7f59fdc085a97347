/*
 * Adapts PaxPayServiceConnector to ServiceLauncher: launch binds both pay services, and stop
 * unbinds them.
 */
package com.pax.paxsdk.binding;

import android.content.Context;

import com.pax.sdk.service.pay.EventListener;
import com.pax.sdk.service.pay.ServiceLauncher;

public class PaxPayServiceLauncher implements ServiceLauncher {

    @Override
    public void launch(Context context, EventListener payCallback) {
        PaxPayServiceConnector.getInstance(context, payCallback).bindAll();
    }

    @Override
    public void stop() {
        // The arguments are ignored once the singleton exists, so stop needs an earlier launch.
        PaxPayServiceConnector.getInstance(null,null).unbindAll();
    }
}
