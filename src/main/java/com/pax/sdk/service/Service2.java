/*
 * Empty marker interface; AppService extends it so services share one common supertype.
 */
package com.pax.sdk.service;

public interface Service2 {
}
