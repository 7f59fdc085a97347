package com.pax.sdk.service.operator;

import android.os.Bundle;

import com.pax.sdk.service.Service2;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OperatorService extends Service2 {
    public JSONArray listInvoices();

    public boolean addInvoice(Bundle request);

    JSONArray listArchivedInvoices();

    public JSONObject findInvoice(Bundle request);
}
