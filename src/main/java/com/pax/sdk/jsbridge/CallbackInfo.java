package com.pax.sdk.jsbridge;

/**
 * 回调信息类
 */
public class CallbackInfo {
	/**
	 * 服务类型
	 */
	private int type;
	/**
	 * 上下文
	 */
	private JsCallbackContext context;
	/**
	 * 回调ID
	 */
	private String callbackId;

	/**
	 * 获取服务类型
	 * @return 服务类型
	 */
	public int getType() {
		// A plain holder with no checks. Until set, type is 0, and context and callbackId are
		// null.
		return type;
	}

	/**
	 * 设置服务类型
	 * @param type 服务类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取上下文实例
	 * @return 上下文实例
	 */
	public JsCallbackContext getContext() {
		return context;
	}

	/**
	 * 设置上下文实例
	 * @param context 上下文实例
	 */
	public void setContext(JsCallbackContext context) {
		this.context = context;
	}

	/**
	 * 获取回调 ID
	 * @return 回调ID
	 */
	public String getCallbackId() {
		return callbackId;
	}

	/**
	 * 设置回调ID
	 * @param callbackId 回调ID
	 */
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}
}
