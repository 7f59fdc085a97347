package com.pax.sdk.service.peripheral.led;

/**
 * LED service of the older service API; nothing is called on it.
 */
public interface LedService {
}
