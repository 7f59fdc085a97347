/*
 * Starts a scan-to-cart flow on a SalesHandler from ServiceFactory for the JavaScript side.
 * checkServiceParamsForJS accepts only getGoodsByScanForCart. It requires a non-null data[0], an
 * object with scanType and timeout at data[1], and a goods array at data[2]. exec then sets the
 * callback id from data[0] and passes data[1] and data[2] to handle. SUCCESS is returned once
 * handle returns; a JSONException gives JSON and an ActionException gives its own error enum.
 */
package com.pax.sdk.entry.biz;

import android.util.Log;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.biz.sales.SalesHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售单
 */
public class SalesEntry extends PluginBase {
    private static final String TAG = "SalesEntry";


    private SalesHandler salesServiceInterface;

    @Override
    public PluginResult exec(String action, JSONArray data, JsCallbackContext callbackContext) {
        PluginResult ret = null;
        Log.e(TAG, "exec");
        // The handler is created around callbackContext on every call, before validation.
        salesServiceInterface = ServiceFactory.create().createSalesHandler(callbackContext);
        Log.e(TAG, "begin checkServiceParamsForJS");
        if (!checkServiceParamsForJS(action,data,callbackContext)) {
            ret = genPluginResult(EntryMode.ResultCode.PARAMS);
        }else {
            Log.e(TAG, "after checkServiceParamsForJS");
            try {
                if ((action.equals("getGoodsByScanForCart"))) {
                    Log.e(TAG, "is getGoodsByScanForCart");
                    getGoodsByScanForCart(data,callbackContext);
                    ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
                }else {
                    ret = genPluginResult(EntryMode.ResultCode.UNKNOW_ENTRY_ACTION);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = genPluginResult(EntryMode.ResultCode.JSON);
            } catch (ActionException e) {
                e.printStackTrace();
                ret = genPluginResult(e.getmErrorEnum());
            }
        }
        return ret;
    }

    @Override
    public boolean checkServiceParamsForJS(String action, JSONArray data,JsCallbackContext callbackContext) {
        if (action == null || data == null || callbackContext == null) {
            return false;
        }else if (action.equals("getGoodsByScanForCart")) {
            // data[0] only has to be non-null here; it is read as the callback id later, in
            // getGoodsByScanForCart.
            if (!data.isNull(0)) {
                try {
                    // data[1] must be an object with scanType and timeout, for example
                    // {"scanType":"x","timeout":"30"}. A missing data[1] makes getJSONObject
                    // throw, and the check returns false.
                    JSONObject object = data.getJSONObject(1);
                    if (object == null || !object.has("scanType")
                            || object.getString("scanType") == null
                            || !object.has("timeout")
                            || object.getString("timeout") == null){
                        return false;
                    }
                    // data[2] must exist and be an array, but it may be empty: [] skips the loop
                    // and passes.
                    JSONArray jsonArray = data.getJSONArray(2);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i ++) {
                            JSONObject goodsJson = jsonArray.getJSONObject(i);
                            // Each entry must carry goods_id, goods_name, type, stock_quantity,
                            // goods_count, price, subtotal and unit. If a key is missing, either a
                            // has test fails or getString throws, and the check returns false
                            // either way.
                            if(!(goodsJson.has("goods_id") && goodsJson.getString("goods_id") != null
                                    && goodsJson.has("goods_name") && goodsJson.getString("goods_name") != null
                                    && goodsJson.has("type")) || goodsJson.getString("type") == null
                                    || !(goodsJson.has("stock_quantity") && goodsJson.getString("stock_quantity") != null
                                    && goodsJson.has("goods_count") && goodsJson.getString("goods_count") != null)
                                    || !(goodsJson.has("price") && goodsJson.getString("price") != null
                                    && goodsJson.has("subtotal") && goodsJson.getString("subtotal") != null
                                    && goodsJson.has("unit") && goodsJson.getString("unit") != null)){
                                return false;
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }
        return true;
    }

    /**
     * Runs only after the check has passed, which already read data[1] as an object and data[2] as
     * an array; handle receives those same two values.
     */
    private void getGoodsByScanForCart(JSONArray data,JsCallbackContext callbackContext) throws JSONException, ActionException{
        callbackContext.setCallbackId(data.getString(0));
        JSONObject dataJson = data.getJSONObject(1);
        JSONArray dataJsonArray = data.getJSONArray(2);
        salesServiceInterface.handle(dataJson,dataJsonArray);
    }
}
