package com.pax.sdk.service.auxiliary;

import com.pax.sdk.service.Service2;

/**
 * Auxiliary service of a vendor; no vendor offers one yet.
 */
public interface AuxService extends Service2 {
}
