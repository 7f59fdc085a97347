package com.pax.sdk.service.device;

/**
 * Device manager of the older service API; nothing is called on it.
 */
public interface DeviceManager {
}
