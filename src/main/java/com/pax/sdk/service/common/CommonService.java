package com.pax.sdk.service.common;

import com.pax.sdk.service.Service2;

/**
 * Common service of a vendor, outside the factory's contract; no vendor offers one yet.
 */
public interface CommonService extends Service2 {
}
