package com.pax.sdk.service.peripheral.beep;

/**
 * Beep service of the older service API; nothing is called on it.
 */
public interface BeepService {
}
