/*
 * Service contract taking a JSON request object and an arguments array for handling.
 */
package com.pax.sdk.service.biz.sales;

import com.pax.sdk.service.Service2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface SalesHandler extends Service2 {
    void handle(JSONObject object, JSONArray args) throws JSONException;
}
