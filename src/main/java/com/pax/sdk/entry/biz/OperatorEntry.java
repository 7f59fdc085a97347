/*
 * Routes operator actions from the JavaScript side to an OperatorService from ServiceLocator. The
 * actions are saveOperator, listOperators, findOperator and listOperatorsWithPassword. exec first
 * runs checkServiceParamsForJS, which inspects data[0] only for the save and lookup actions. It
 * then calls a private helper that turns the service's boolean, array or object answer into a
 * PluginResult. A JSONException from a helper maps to JSON, and an ActionException maps to the
 * exception's own error enum.
 */
package com.pax.sdk.entry.biz;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.jsbridge.PluginBase;
import com.pax.sdk.jsbridge.PluginResult;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.service.ServiceLocator;
import com.pax.sdk.service.operator.OperatorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作员
 */
public class OperatorEntry extends PluginBase {
    private static final String TAG = "OperatorEntry";


    private OperatorService operatorServiceInterface;




    @Override
    public PluginResult exec(String action, JSONArray data, JsCallbackContext callbackContext) {
        PluginResult ret = null;
        // The service is built around callbackContext on every call, before the arguments are
        // checked.
        operatorServiceInterface = ServiceLocator.getInstance().createOperatorService(callbackContext);
        if (!checkServiceParamsForJS(action, data, callbackContext)) {
            ret = genPluginResult(EntryMode.ResultCode.PARAMS);
        } else {
            try {
                // Action names map to helpers; queryOperByOpercode is served by queryOperByParam.
                if (action.equals("saveOrUpdate")) {
                    ret = saveOrUpdate(data);
                }else if (action.equals("queryAllOper")) {
                    ret = queryAllOper();
                }else if (action.equals("queryOperByOpercode")) {
                    ret = queryOperByParam(data);
                }else if (action.equals("selectOperatorAllByPw")) {
                    ret = selectOperatorAllByPw();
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
    public boolean checkServiceParamsForJS(String action, JSONArray data, JsCallbackContext callbackContext) {
        boolean ret = false;
        if (action == null) {
            return ret;
        }else if (action.equals("saveOrUpdate")) {
            if (data == null || data.isNull(0)) {
                return ret;
            }
            try {
                JSONObject object = data.getJSONObject(0);
                if (!object.has("userName") || object.getString("userName") == null
                        || !object.has("password") || object.getString("password") == null){
                    return ret;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return ret;
            }
        } else if (action.equals("queryOperByOpercode")) {
            if (data == null || data.isNull(0)) {
                return ret;
            }
            try {
                JSONObject object = data.getJSONObject(0);
                if (!object.has("userName") || object.getString("userName") == null){
                    return ret;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return ret;
            }
        }
        // queryAllOper, selectOperatorAllByPw and unknown names reach here and pass, so exec
        // answers unknown names with UNKNOW_ENTRY_ACTION rather than PARAMS.
        return true;
    }


    /**
     * The data[0] object is converted to a Bundle for saveOperator; a false return gives FAIL
     * rather than an exception.
     */
    private PluginResult saveOrUpdate(JSONArray data) throws JSONException, ActionException {
        PluginResult ret;
        JSONObject dataJson = data.getJSONObject(0);
        if (operatorServiceInterface.saveOperator(jsonObj2BundleForService(dataJson))) {
            ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        } else {
            ret = genPluginResult(EntryMode.ResultCode.FAIL);
        }
        return ret;
    }

    /**
     * A null array from the service still gives SUCCESS without data; queryOperByParam and
     * selectOperatorAllByPw follow the same rule.
     */
    private PluginResult queryAllOper() {
        JSONArray jsonArray = operatorServiceInterface.listOperators();
        PluginResult ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        if(jsonArray != null) {
            ret.setData(jsonArray);
        }
        return ret;
    }

    /**
     * Passes data[0], already known by the check to contain userName, to findOperator as a Bundle.
     */
    private PluginResult queryOperByParam(JSONArray data)throws JSONException {
        JSONObject dataJson = data.getJSONObject(0);
        JSONObject jsonObject = operatorServiceInterface.findOperator(jsonObj2BundleForService(dataJson));
        PluginResult ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        if(jsonObject != null) {
            ret.setData(jsonObject);
        }
        return ret;
    }

    private PluginResult selectOperatorAllByPw() {
        JSONArray jsonArray = operatorServiceInterface.listOperatorsWithPassword();
        PluginResult ret = genPluginResult(EntryMode.ResultCode.SUCCESS);
        if(jsonArray != null) {
            ret.setData(jsonArray);
        }
        return ret;
    }
}
