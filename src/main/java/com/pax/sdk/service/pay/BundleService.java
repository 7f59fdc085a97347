/*
 * Service driven by Bundle parameters: start and stop, plus query, update and cancel calls that
 * may throw JSONException.
 */
package com.pax.sdk.service.pay;

import android.os.Bundle;

import com.pax.sdk.service.Service2;

import org.json.JSONException;

public interface BundleService extends Service2 {
    void start(Bundle params);

    void stop();

    void query(Bundle params) throws JSONException;

    void update(Bundle params) throws JSONException;

    void cancel(Bundle params) throws JSONException;

}
