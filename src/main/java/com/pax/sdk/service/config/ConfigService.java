/*
 * Contract for a service that returns the app configuration as one JSON object.
 */
package com.pax.sdk.service.config;

import com.pax.sdk.service.Service2;

import org.json.JSONException;
import org.json.JSONObject;

public interface ConfigService extends Service2{

    public JSONObject getConfig() throws JSONException;

}
