package com.pax.sdk.service.biz.sales;

import com.pax.sdk.service.BaseService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface SalesHandler extends BaseService {
    void handle(JSONObject object, JSONArray args) throws JSONException;
}
