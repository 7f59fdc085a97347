/*
 * Starts a service with a context and event listener, and stops it.
 */
package com.pax.sdk.service.pay;

import android.content.Context;

public interface ServiceLauncher {
    void launch(Context context, EventListener listener);

    void stop();
}
