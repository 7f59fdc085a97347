/*
 * Receives map-trade results: the response map on success, or a two-character code and message on
 * error.
 */
package com.tortebex.mis.android;

import java.util.Map;

public interface TradeCallback {
	
	void onSuccess(Map<String, Object> responseParams);
	
	void onStatus(String respCode, String respMsg);
	
	void onError(String respCode, String respMsg);

}
