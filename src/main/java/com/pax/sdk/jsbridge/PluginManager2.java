/*
 * Keeps one registry of plugins keyed by id, builds them by reflection from EntryClassMap, and
 * routes each JavaScript call to its plugin. getInstance must run before use, and loadPlugins must
 * run before execPlugin can find anything; until then every id reports UNKNOW_ENTRY. Each call
 * gets a fresh JsCallbackContext bound to the web view held at that moment.
 */
package com.pax.sdk.jsbridge;

import android.util.Log;

import com.pax.sdk.entry.EntryClassMap;
import com.pax.sdk.entry.EntryMode.ResultCode;
import com.pax.sdk.webview.SdkWebView;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * 插件管理类
 *
 */
public class PluginManager2 {
	private static final String TAG = "RounderPluginMgr";
	private HashMap<String, PluginBase> plugins;
	private static PluginManager2 instance;
	private SdkWebView webView;

	/**
	 * 构造函数
	 *
	 * @param webView WEB视图
	 */
	private PluginManager2(SdkWebView webView) {
		plugins = new HashMap<>();
		this.webView = webView;
	}

	/**
	 * One instance; it serves the web view passed last, so a new activity's web view gets the
	 * callbacks.
	 */
	public static PluginManager2 getInstance(SdkWebView webView) {
		if (instance == null) {
			instance = new PluginManager2(webView);
		} else {
			instance.webView = webView;
		}
		return instance;
	}

	/**
	 * 加载插件
	 */
	public void loadPlugins() {
		HashMap<String, String> entries = EntryClassMap.getInstance().getEntries();
		Class cls;
		PluginBase plugin;
		for (String key : entries.keySet()) {
			String className = entries.get(key);
			try {
				cls = loadClass(className);
				// Each class is built through its accessible no-argument constructor; a class that
				// cannot be found or built is logged and skipped, and a repeated load replaces the
				// plugin under the same key.
				plugin = (PluginBase) cls.newInstance();
				plugins.put(key, plugin);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	}

	private Class loadClass(String clsName) throws ClassNotFoundException {
		if (clsName != null) {
			return Class.forName(clsName);
		}
		return null;
	}


	/**
	 * 获取所有插件
	 *
	 * @return 插件集合
	 */
	public HashMap<String, PluginBase> getPlugins() {
		return plugins;
	}


	/**
	 * 插件执行
	 *
	 * @param pluginId : 插件ID
	 * @param action   ： 执行动作
	 * @param args     ： 参数信息
	 * @return PluginResult
	 */
	public PluginResult execPlugin(String pluginId, String action, JSONArray args) {
		PluginBase plugin = plugins.get(pluginId);
		if (plugin != null) {
			// The context is new for every call and has no callback id set here, so no state
			// carries between calls.
			JsCallbackContext callbackContext = new JsCallbackContext(webView);
			PluginResult pluginResult;

			Log.e(TAG, "plugin.exec");
			pluginResult = plugin.exec(action, args, callbackContext);

			return pluginResult;
		} else {
			Log.e(TAG, "pluginId:" + pluginId + ", is not defined ");
			// An unknown id returns UNKNOW_ENTRY with null data instead of throwing.
			return new PluginResult(ResultCode.UNKNOW_ENTRY.getCode(), null, ResultCode.UNKNOW_ENTRY.getMessage());
		}
	}

}
