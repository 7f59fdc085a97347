package com.pax.sdk.service.peripheral.card;

/**
 * Card service of the older service API; nothing is called on it.
 */
public interface CardService {
}
