package com.tortebex.mis.android;

/**
 * 异步回调的响应字节数组处理接口
 */
public interface BytesCallback {

	/**
	 * 通知响应数据
	 *
	 * @param bytes
	 */
	void onBytes(byte[] bytes);

	/**
	 * 报文发送失败或交易调用失败
	 */
	void onError(String respCode, String respMsg);
}
