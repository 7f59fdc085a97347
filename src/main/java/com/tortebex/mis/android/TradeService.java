package com.tortebex.mis.android;

import android.content.Context;

import java.util.Map;

/**
 * 交易处理服务接口
 * 
 */
public interface TradeService {
	
	/**
	 * 发起交易请求.
	 * 
	 * @param context
	 *            Context 对象
	 * @param request
	 *            交易请求单据
	 * @param callback
	 *            交易处理完成的回调事件
	 * @return 0:成功;
	 */
	int startTrade(Context context, String request, StringCallback2 callback);
	
	/**
	 * 发起交易请求.
	 * 
	 * @param context
	 *            Context 对象
	 * @param requestParams
	 *            交易请求参数
	 * @param callback
	 *            交易处理完成的回调事件
	 * @return 0:成功;
	 */
	int startTradeMap(Context context, Map<String, Object> requestParams, TradeCallback callback);

	/**
	 * 发起交易请求.
	 * 
	 * @param context
	 *            Context 对象
	 * @param request
	 *            交易请求单据
	 * @param callback
	 *            交易处理完成的回调事件
	 * @return 0:成功;
	 */
	int startTradeBytes(Context context, String request, BytesCallback callback);

}
