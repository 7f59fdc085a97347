package com.pax.sdk.service.engine;

import android.content.Context;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.BaseService;

public interface ServiceInitializer extends BaseService {
    void init(Context context, ServiceListener serviceListener) throws ActionException;

    void release() throws ActionException;
}
