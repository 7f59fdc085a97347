package com.tortebex.mis.android;

/**
 * 异步回调的响应结果处理接口
 * 
 * 响应为 string 字符串，不做解析，由调用方自由解析
 * 
 */
public interface StringCallback2 {
	
	/**
	 * 通知响应结果.
	 * 
	 * @param responseStr
	 */
	void onResponse(String responseStr);

}
