package com.pax.sdk.callback;

/**
 * Callback the services of the older service API were created with; no method of it is called.
 */
public interface ServiceCallback {
}
