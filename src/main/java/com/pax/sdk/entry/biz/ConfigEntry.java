/*
 * Answers the single getSystemConfig action by asking a ConfigService from ServiceLocator for its
 * configuration object and returning it in a SUCCESS result. Any other action gives
 * UNKNOW_ENTRY_ACTION. An ActionException gives the error enum it carries, and a JSONException
 * gives JSON.
 */
package com.pax.sdk.entry.biz;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.ServiceLocator;
import com.pax.sdk.service.config.ConfigService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统配置接口
 */
public class ConfigEntry extends PluginBase {
    private static final String TAG = "ConfigEntry";
    private ConfigService configServiceInterface;

    @Override
    public PluginResult exec(String action, JSONArray data, JsCallbackContext callbackContext) {
        PluginResult ret = null;
        // No callbackContext is passed to this service; the config goes back to the caller only as
        // exec's return value.
        configServiceInterface = ServiceLocator.getInstance().createConfigService();
        if (!checkServiceParamsForJS(action, data, callbackContext)) {
            return genPluginResult(EntryMode.ResultCode.PARAMS);
        } else {
            try {
                if (action.equals("getSystemConfig")) {
                    ret = getSystemConfig();
                } else {
                    ret = genPluginResult(EntryMode.ResultCode.UNKNOW_ENTRY_ACTION);
                }
            } catch (ActionException e) {
                e.printStackTrace();
                ret = genPluginResult(e.getmErrorEnum());
            } catch (JSONException e) {
                e.printStackTrace();
                ret = genPluginResult(EntryMode.ResultCode.JSON);
            }
        }
        return ret;
    }

    @Override
    public boolean checkServiceParamsForJS(String action, JSONArray data, JsCallbackContext callbackContext) {
        // Only a null action is rejected; no action here uses data or callbackContext.
        if (action == null) {
            return false;
        }
        return true;
    }

    /**
     * A null config still yields SUCCESS, just without data, so the result code alone does not
     * show whether a config was returned.
     */
    private PluginResult getSystemConfig() throws JSONException, ActionException{
        JSONObject jsonObject = configServiceInterface.getConfig();
        PluginResult result = genPluginResult(EntryMode.ResultCode.SUCCESS);
        if (jsonObject != null) {
            result.setData(jsonObject);
        }
        return result;
    }
}
