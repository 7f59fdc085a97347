/*
 * handle registers a result listener on the JS bridge's WebView and then logs the current
 * activity; the request JSON and the menu array are not used. When the listener fires, it reads
 * the cartInfo extra from the delivered activity result and sends [null, cart array] to JS through
 * payContext.
 */
package com.pax.pnrsdk.sales;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.pax.pnrsdk.constant.ResultConstants;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.IntentResultListener;
import com.pax.sdk.service.biz.sales.SalesHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesService implements SalesHandler {

    private static final String TAG = "PnRSalesService";
    private JsCallbackContext payContext;

    public SalesService(JsCallbackContext payContext) {
        this.payContext = payContext;
    }

    public SalesService() {

    }

    @Override
    public void handle(JSONObject requestJSON, JSONArray menuArray) {
        // Both requestCode and resultCode are ignored, so any result delivered to this listener is
        // treated as a cart result.
        IntentResultListener salesResultListener = new IntentResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                String cartInfo = data == null ? null : data.getStringExtra(ResultConstants.CART_INFO_KEY);
                JSONArray result = new JSONArray();
                JSONArray cartInfoArray = new JSONArray();
                // A missing intent, a missing extra, or text that is not a JSON array each give an
                // empty array; for example, "{}" fails to parse and [] is sent.
                if (cartInfo != null) {
                    try {
                        cartInfoArray = new JSONArray(cartInfo);
                    } catch (JSONException e) {
                        Log.e(TAG, "cart info is not a JSON array", e);
                    }
                }

                // The first slot is the error, which is null because this path reports no failure.
                result.put(null);
                result.put(cartInfoArray);

                payContext.sendCallback(result);
            }
        };
        payContext.getWebView().setServiceActivityCallbackListener(salesResultListener);
        Activity activity = (Activity) payContext.getWebView().getContext();
        Log.i(TAG, "nowActivity:" + activity.toString());
    }
}
