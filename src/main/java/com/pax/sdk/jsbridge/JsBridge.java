/*
 * Turns a callback id and a JSON argument array into a JavaScript call, then runs that call in the
 * web view on the activity's UI thread.
 */
package com.pax.sdk.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pax.sdk.webview.SdkWebView;

import org.json.JSONArray;

/**
 * native通知js处理桥接类
 *
 */
public class JsBridge {
	private static final String TAG = "RounderToJs";

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * WEB视图
	 */
	private SdkWebView webView;
	/**
	 * 执行器
	 */
	private JsExecutor executor;

	/**
	 * 构造函数
	 *
	 * @param context 上下文实例
	 * @param webView WEB视图
	 */
	public JsBridge(Context context, SdkWebView webView) {
		this.context = context;
		this.webView = webView;
		executor = new JsExecutor();
	}

	public void sendCallback(String callbackId, JSONArray args) {
		StringBuilder sb = new StringBuilder();
		// Builds e.g. forwarderNative.callbackFromNative('cb1',[null,{"barcode":"123"}]); with the
		// id placed inside single quotes as given.
		sb.append("forwarderNative").append(".callbackFromNative('").
				append(callbackId).append("',").
				append(args.toString())
				.append(");");
		Log.i(TAG, "sendJsCallback js:" + sb.toString());
		executor.evaluate(sb.toString());
	}

	/**
	 * 通知js的执行器
	 */
	private class JsExecutor {

		/**
		 * 在UI线程中执行js
		 */
		public void evaluate(final String script) {
			Runnable runnable = new Runnable() {
				public void run() {
					try {
						if (webView != null) {
							Log.d(TAG, "message:" + script + " mSystemWebView:" + webView);
							// The script runs by loading a javascript: URL; any exception is
							// printed and swallowed, so the Java caller gets no sign of failure.
							webView.loadUrl("javascript:" + script);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The context must be an Activity for this cast; while it is finishing, the script is
			// dropped rather than posted.
			if (((Activity) context) != null && !((Activity) context).isFinishing()) {
				((Activity) context).runOnUiThread(runnable);
			}
		}

	}

}
