/*
 * Service set up with a context and an engine-result listener, then released; both steps may throw
 * ActionException or ServiceException.
 */
package com.pax.sdk.service.engine;

import android.content.Context;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.service.Service2;

public interface ServiceInitializer extends Service2 {
    void init(Context context, ServiceListener serviceListener) throws ActionException, ServiceException;

    void release() throws ActionException, ServiceException;
}
