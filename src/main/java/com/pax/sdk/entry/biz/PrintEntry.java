/*
 * Sends trade receipts to a PrintService from ServiceFactory for the JavaScript side. exec returns
 * BIZ_PRINT_UNSUPPORT when the factory gives null. Otherwise checkServiceParamsForJS validates the
 * whole receipt object before anything is printed. Only printTradeReceipt can pass that check, so
 * every other action ends as PARAMS. For a valid receipt, exec sets the callback id from data[0]
 * and hands data[1] to printTradeReceipt, answering SUCCESS once that call returns.
 */
package com.pax.sdk.entry.biz;

import android.util.Log;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.print.PrintService;
import com.pax.sdk.service.print.PubPrintServiceImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印接口
 */
public class PrintEntry extends PluginBase {
    private static final String TAG = "PrintEntry";

    private PrintService printServiceInterface = null;

    @Override
    public PluginResult exec(String action, JSONArray data,JsCallbackContext callbackContext) {
        PluginResult ret = null;
        Log.e(TAG, "exec");
        printServiceInterface = ServiceFactory.create().createPrintService(callbackContext);

        // This test comes before the parameter check, so a null service reports
        // BIZ_PRINT_UNSUPPORT even for malformed or unknown calls.
        if (printServiceInterface == null) {
            Log.d(TAG, "printServiceInterface is null ");
            return genPluginResult(EntryMode.ResultCode.BIZ_PRINT_UNSUPPORT);
        }
        Log.e(TAG, "exec"+"   2111");
        if (!checkServiceParamsForJS(action, data,callbackContext)) {
            ret = genPluginResult(EntryMode.ResultCode.PARAMS);
        }else {
            if (action.equals("printTradeReceipt")) {
                try {
                    callbackContext.setCallbackId(data.getString(0));
                    printServiceInterface.printTradeReceipt(data.getJSONObject(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return genPluginResult(EntryMode.ResultCode.JSON);
                } catch (ActionException e) {
                    e.printStackTrace();
                    return genPluginResult(EntryMode.ResultCode.ACTION);
                }
            }
            // Only printTradeReceipt gets here, because the check rejects every other action.
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        }

        return ret;
    }

    @Override
    public boolean checkServiceParamsForJS(String action, JSONArray data, JsCallbackContext callbackContext) {
        boolean ret = false;
        // The check fails by returning false, which exec turns into PARAMS; a JSONException while
        // reading any required field also counts as a failed check.
        if (action == null || data == null || callbackContext == null){
           return ret;
        }else if (action.equals("printTradeReceipt")) {
            if (!data.isNull(0)) {
                if (!data.isNull(1)) {
                    try {
                        if(action.equals("printTradeReceipt")){
                            // optJSONObject gives null when data[1] is not an object, so a string
                            // there fails here instead of throwing.
                            JSONObject object = data.optJSONObject(1);
                            if (object == null) {
                                return ret;
                            }
                            // Each getString or getJSONArray throws when its key is missing, so a
                            // receipt lacking, for example, actualSum is rejected through the
                            // catch below. Keys are case-sensitive, so the count must be under
                            // totalcount.
                            String merName = object.getString("merName");
                            String orderNo = object.getString("orderNo");
                            String userName = object.getString("userName");
                            JSONArray listGoods = object.getJSONArray("goodsInfo");
                            String totalCount = object.getString("totalcount");
                            String transType = object.getString("transType");
                            String payType = object.getString("totalSum");
                            String transSum = object.getString("actualSum");

                            // goodsInfo must hold at least one item: a receipt with "goodsInfo":
                            // [] fails here.
                            if (merName == null || orderNo == null || userName == null
                                    || listGoods == null ||listGoods.length() <= 0
                                    || totalCount == null || transType == null
                                    || payType == null || transSum == null){
                                return ret;
                            }
                            // Every goods entry must be an object with goodsName, count, price and
                            // subtotal; a non-object entry makes getJSONObject throw and the check
                            // fails.
                            for (int i = 0; i < listGoods.length(); i ++) {
                                JSONObject jsonObject = listGoods.getJSONObject(i);
                                if (jsonObject == null) {
                                    return ret;
                                }
                                String goodsName = jsonObject.getString("goodsName");
                                String goodsCount = jsonObject.getString("count");
                                String price = jsonObject.getString("price");
                                String subtotal = jsonObject.getString("subtotal");

                                if (goodsName == null || goodsCount == null
                                        || price == null ||subtotal == null) {
                                    return ret;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        return ret;
                    }
                }else {
                    return ret;
                }
            }else {
                return ret;
            }
        }else {
            return ret;
        }
        return true;
    }

}
