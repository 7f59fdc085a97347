/*
 * Trade proxy that checks a request only by its length and passes it straight to the native trade
 * call, with one instance built lazily by FACTORY.
 */
package com.tortebex.mis.trans.direct;

import android.content.Context;
import android.util.Log;

import com.tortebex.mis.android.AbstractTradeProxy;
import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.TortebexMisProxyNative;

/**
 * 直接调用原生接口的交易
 *
 */
public class DirectTrans extends AbstractTradeProxy {

	private static final int MIN_LENGTH = 18;

	public static final LazyValue<DirectTrans> FACTORY = new LazyValue<DirectTrans>() {
		@Override
		protected DirectTrans newInstance() {
			return new DirectTrans();
		}
	};

	protected DirectTrans() {
	}

	@Override
	protected int checkRequest(String request) {
		Log.d(">>>", String.valueOf(request));
		// Returns -1 for null or anything under 18 characters, so a 17-character request is
		// rejected and an 18-character one passes with 0.
		return request == null || request.length() < MIN_LENGTH ? -1 : 0;
	}

	@Override
	protected int sendRequest(Context ctx, String url, byte[] reqData, byte[] rspData) {
		return TortebexMisProxyNative.pxySDoTrade_ccb(ctx, url, reqData, rspData);
	}
}
