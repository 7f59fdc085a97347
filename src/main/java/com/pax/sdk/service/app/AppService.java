/*
 * Contract for app-level operations: reading package details, ending the app, and starting or
 * stopping a listener that forwards externally scanned barcodes to JavaScript.
 */
package com.pax.sdk.service.app;

import android.content.Context;

import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.Service2;

import java.util.Map;

/**
 * 应用服务
 *
 */
public interface AppService extends Service2 {
	/**
	 * 获取应用信息
	 * @param context
	 */
	Map<String, String> getAppInfo(Context context) throws ServiceException;

	/**
	 * 终止应用接口
	 * @param context
	 */
	void terminateApp(Context context);

	/**
	 * 监听外部设备输入的扫码
	 * @param jsContext
	 */
	void startBarcodeListener(JsCallbackContext jsContext);

	/**
	 * Undoes startBarcodeListener for the web view of the same context.
	 */
	void stopBarcodeListener(JsCallbackContext jsContext);

}
