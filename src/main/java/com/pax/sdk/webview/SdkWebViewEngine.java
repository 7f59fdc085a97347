package com.pax.sdk.webview;

import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's system web view engine, driving the SdkWebView.
 */
public class SdkWebViewEngine extends SystemWebViewEngine {
    public SdkWebViewEngine(SdkWebView webView) {
        super(webView);
    }
}
