/*
 * Holds a plugin's synchronous reply, which NativeBridge turns into JSON with code, data and
 * message keys.
 */
package com.pax.sdk.jsbridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件返回结果类
 */
public class PluginResult {

	/**
	 * 调用结果码
	 */
	private String code;
	/**
	 * 错误信息提示
	 */
	private String message;
	/**
	 * 数据内容
	 */
	private Object data;

	public PluginResult() {

	}

	public PluginResult(String code) {
		this.code = code;
	}

	public PluginResult(String code, String data) {
		this.code = code;
		this.data = data;
	}

	/**
	 * The constructors accept data only as a String; JSONObject, JSONArray and boolean data go
	 * through the setters.
	 */
	public PluginResult(String code, String data, String message) {
		this.code = code;
		this.data = data;
		this.message = message;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	/**
	 * A boolean is stored boxed, so the reply's data becomes a JSON true or false.
	 */
	public void setData(boolean data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}

	public void setMessage(String msg) {
		this.message = msg;
	}

	public String getMessage() {
		return this.message;
	}

}
