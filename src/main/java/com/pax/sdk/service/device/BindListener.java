package com.pax.sdk.service.device;

import com.pax.sdk.service.BindResult;

/**
 * Told whether a device service was bound.
 */
public interface BindListener {
    void onBindResult(BindResult.Status status);
}
