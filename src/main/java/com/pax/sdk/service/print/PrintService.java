/*
 * Contract for printing a trade receipt from an order JSON object; implementations may fail with
 * ActionException or JSONException.
 */
package com.pax.sdk.service.print;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.Service2;

import org.json.JSONException;
import org.json.JSONObject;

public interface PrintService extends Service2 {

    void printTradeReceipt(JSONObject object) throws ActionException, JSONException;

}
