package com.pax.sdk.service;

/**
 * Outcome of binding a device service; its names are those of StatusCode.EngineResult.
 */
public class BindResult {
    public enum Status {
        SUCCESS,
        FAIL
    }
}
