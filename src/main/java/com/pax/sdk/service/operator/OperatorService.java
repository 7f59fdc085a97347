/*
 * Declares the operator operations offered to callers: listing operators with or without
 * passwords, saving one from a Bundle, and finding one by name, with results as org.json values.
 */
package com.pax.sdk.service.operator;

import android.os.Bundle;

import com.pax.sdk.service.Service2;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OperatorService extends Service2 {
    public JSONArray listOperators();

    public boolean saveOperator(Bundle request);

    JSONArray listOperatorsWithPassword();

    public JSONObject findOperator(Bundle request);
}
