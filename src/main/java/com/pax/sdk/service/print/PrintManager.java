package com.pax.sdk.service.print;

/**
 * Print manager of the older service API; nothing is called on it.
 */
public interface PrintManager {
}
