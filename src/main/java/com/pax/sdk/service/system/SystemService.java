package com.pax.sdk.service.system;

/**
 * System service of the older service API; nothing is called on it.
 */
public interface SystemService {
}
