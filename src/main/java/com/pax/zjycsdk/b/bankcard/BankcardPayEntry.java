/*
 * Adapts the bank-card binder to ServiceLauncher: launch creates or reuses the singleton and
 * binds, and stop reuses it to unbind.
 */
package com.pax.zjycsdk.b.bankcard;

import android.content.Context;

import com.pax.sdk.service.pay.EventListener;
import com.pax.sdk.service.pay.ServiceLauncher;

public class BankcardPayEntry implements ServiceLauncher {

    @Override
    public void launch(Context context, EventListener callback) {
        BankcardPayBinder.getInstance(context, callback).bind();
    }

    @Override
    public void stop() {
        // The null arguments work only if launch created the instance first; otherwise the
        // constructor dereferences a null context.
        BankcardPayBinder.getInstance(null, null).unbind();
    }
}
