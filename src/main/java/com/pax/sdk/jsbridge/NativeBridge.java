/*
 * Receives calls made from JavaScript, hands them to PluginManager2 and returns the plugin's
 * synchronous result as a JSON string.
 */
package com.pax.sdk.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * native给js回传的桥接
 */
public class NativeBridge {

    private static final String TAG = "RounderToNative";
    /**
     * 插件管理类
     */
    private PluginManager2 pluginManager;

    /**
     * NativeBridge构造函数
     *
     * @param pluginManager 插件管理类
     */
    public NativeBridge(PluginManager2 pluginManager) {
        this.pluginManager = pluginManager;
    }


    /**
     * Js通过JavascriptInterface调用该方法
     *
     * @param func       ：功能名
     * @param actionName ：动作名
     * @param parmas     ：参数
     * @return
     */
    @JavascriptInterface
    public String exec(String func, String actionName, String parmas) {
        JSONArray paramsArray = null;
        JSONObject jsonObject = new JSONObject();
        Log.i(TAG, "Js -> Native [action: " + actionName + ", args:" + parmas + "] pluginId:" + func);
        try {
            if (parmas != null) {
                // A null parmas passes a null args array to the plugin; malformed JSON throws here
                // and is caught below.
                paramsArray = new JSONArray(parmas);
            }
            PluginResult pluginResult = pluginManager.execPlugin(func, actionName, paramsArray);
            // Null data or message leave their keys out of the reply, e.g. an unknown plugin id
            // yields only code and message.
            jsonObject.put("code", pluginResult.getCode());
            jsonObject.put("data", pluginResult.getData());
            jsonObject.put("message", pluginResult.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After any exception, including a null PluginResult, the object is still returned as
        // filled so far, possibly "{}".
        return jsonObject.toString();

    }

}
