package com.pax.sdk.service.peripheral.pinpad;

/**
 * PIN pad service of the older service API; nothing is called on it.
 */
public interface PinpadService {
}
