/*
 * Callback that receives a StatusCode.EngineResult from an engine.
 */
package com.pax.sdk.service.engine;

import com.pax.sdk.service.StatusCode;

public interface ServiceListener {
    void onEngineResult(StatusCode.EngineResult bizInfo);
}
