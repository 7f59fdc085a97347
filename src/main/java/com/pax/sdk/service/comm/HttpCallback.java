/*
 * Receives either the response body or the name of the failed method.
 */
package com.pax.sdk.service.comm;

public interface HttpCallback {
    void onSuccess(String data);

    void onError(String method);
}
