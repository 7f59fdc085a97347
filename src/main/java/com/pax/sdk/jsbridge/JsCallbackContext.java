/*
 * Carries one JavaScript callback id and the web view to answer on, and formats error results for
 * that callback.
 */
package com.pax.sdk.jsbridge;

import android.util.Log;

import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.webview.SdkWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js回调参数
 */
public class JsCallbackContext {
    private static final String TAG = "RounderJsCallbackContxt";

    private String callbackId;
    private SdkWebView webView;

    /**
     *  构造函数
     * @param webView
     */
    public JsCallbackContext(SdkWebView webView){
        this.webView = webView;
    }

    /**
     * 发送callback
     * @param args
     */
    public void sendCallback(JSONArray args) {
        // Uses the id set through setCallbackId; until that runs the id is null, and null is what
        // gets passed to the web view.
        String callbackId = getCallbackId();
        Log.d(TAG, "sendJsCallback mCallbackId:"+callbackId);
        webView.dispatchJsCall(callbackId, args);
    }

    /**
     * 错误信息转JSON
     * @param resultCode
     * @return
     */
    public JSONObject errorToJson(EntryMode.ResultCode resultCode) {
        // Builds {"code":...,"message":...} from the result code, the same shape
        // PluginBase.genJsErrorResult produces; a JSON failure only logs and returns the object as
        // filled so far.
        JSONObject errResult = new JSONObject();
        try {
            errResult.put("code", resultCode.getCode());
            errResult.put("message", resultCode.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errResult;
    }



    /**
     * 获取回调ID
     * @return
     */
    public String getCallbackId() {
        return callbackId;
    }

    /**
     * 设置回调ID
     * @param callbackId
     */
    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public SdkWebView getWebView() {
        return webView;
    }
}
