/*
 * Drives the secondary-screen advertising display through an AdController obtained from
 * ServiceFactory on each exec call. After action and callbackContext pass a null check, the action
 * name selects a controller call. showDefPageAd calls hidePresentation and close calls
 * closePresentation. showQuickPay and showGoods pass data[1] to showQuickPay and showGoodsList
 * respectively. Each branch returns SUCCESS once its controller call returns, while an
 * ActionException maps to ACTION and a JSONException to JSON.
 */
package com.pax.sdk.entry.biz;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.ad.display.AdController;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 副屏-广告
 */
public class AuxiliaryScreenEntry extends PluginBase {

    private AdController auxiliaryScreenService;

    @Override
    public PluginResult exec(String action, JSONArray data, JsCallbackContext callbackContext) {
        PluginResult ret = null;
        // The controller is created before the parameter check, so it is built even for calls that
        // are then rejected with PARAMS.
        auxiliaryScreenService = ServiceFactory.create().createAdController(callbackContext);

        if (!checkServiceParamsForJS(action, data, callbackContext)) {
            return genPluginResult(EntryMode.ResultCode.PARAMS);
        } else {
            // This is the only branch that catches an ActionException, and it reports it as the
            // generic ACTION code.
            if (action.equals("showDefPageAd")) {
                try {
                    auxiliaryScreenService.hidePresentation();
                } catch (ActionException e) {
                    e.printStackTrace();
                    return genPluginResult(EntryMode.ResultCode.ACTION);
                }
                ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
            }else if (action.equals("close")) {
                auxiliaryScreenService.closePresentation();
                ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
            } else if (action.equals("showQuickPay")) {
                // Unlike showGoods, this branch leaves the callback id unchanged and reads only
                // data[1].
                try {
                    auxiliaryScreenService.showQuickPay(data.getJSONObject(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return genPluginResult(EntryMode.ResultCode.JSON);
                }
                ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
            } else if (action.equals("showGoods")) {
                try {
                    // A JSONException here is logged and JSON is returned. If
                    // data[0] fails, showGoodsList is not called.
                    callbackContext.setCallbackId(data.getString(0));
                    auxiliaryScreenService.showGoodsList(data.getJSONObject(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return genPluginResult(EntryMode.ResultCode.JSON);
                }
                ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
            } else {
                ret = genPluginResult(EntryMode.ResultCode.UNKNOW_ENTRY_ACTION);
            }
        }
        return ret;
    }

    /**
     * Only action and callbackContext are required here; data is left to the per-action reads in
     * exec.
     */
    @Override
    public boolean checkServiceParamsForJS(String action, JSONArray data, JsCallbackContext callbackContext) {
        if (action == null || callbackContext == null) {
            return false;
        }
        return true;
    }
}
