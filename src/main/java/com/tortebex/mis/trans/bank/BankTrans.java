/*
 * Performs a bank transaction by inheriting DirectTrans and replacing only how a request is sent.
 */
package com.tortebex.mis.trans.bank;

import android.content.Context;

import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.trans.direct.DirectTrans;

/**
 * 银行交易: the same 0x1C-separated messages as DirectTrans, through the library's plain trade entry.
 *
 */
public class BankTrans extends DirectTrans {

	public static final LazyValue<BankTrans> FACTORY = new LazyValue<BankTrans>() {
		@Override
		protected BankTrans newInstance() {
			return new BankTrans();
		}
	};

	private BankTrans() {
	}

	@Override
	protected int sendRequest(Context ctx, String url, byte[] reqData, byte[] rspData) {
		// Passes the request bytes and the caller's response buffer to the native library and
		// returns its int result unchanged; the caller supplies both arrays.
		return TortebexMisProxyNative.pxySDoTrade(ctx, url, reqData, rspData);
	}
}
