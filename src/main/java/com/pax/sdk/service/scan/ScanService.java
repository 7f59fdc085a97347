package com.pax.sdk.service.scan;

/**
 * Scan service of the older service API; nothing is called on it.
 */
public interface ScanService {
}
