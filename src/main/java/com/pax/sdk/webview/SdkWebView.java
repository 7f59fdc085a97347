package com.pax.sdk.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.pax.sdk.jsbridge.JsBridge;
import com.pax.sdk.jsbridge.NativeBridge;
import com.pax.sdk.jsbridge.PluginManager2;
import com.pax.sdk.service.IntentResultListener;

import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;

/**
 * The Cordova web view of MainActivity. It loads the entry plugins and offers them to the page as
 * the JavaScript object NativeBridge; their callbacks go back to the page through JsBridge, and
 * activity results through the listener set last.
 */
public class SdkWebView extends SystemWebView {
    /**
     * Name of the JavaScript object through which the page calls NativeBridge.exec.
     */
    public static final String JS_INTERFACE = "NativeBridge";

    private final JsBridge jsBridge;
    private IntentResultListener serviceActivityCallbackListener;

    public SdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jsBridge = new JsBridge(context, this);
        PluginManager2 pluginManager = PluginManager2.getInstance(this);
        pluginManager.loadPlugins();
        addJavascriptInterface(new NativeBridge(pluginManager), JS_INTERFACE);
    }

    public void dispatchJsCall(String callbackId, JSONArray args) {
        jsBridge.sendCallback(callbackId, args);
    }

    public void setServiceActivityCallbackListener(IntentResultListener listener) {
        this.serviceActivityCallbackListener = listener;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent intent) {
        if (serviceActivityCallbackListener != null) {
            serviceActivityCallbackListener.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
