package com.tortebex.mis.trans.ccb;

import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.trans.direct.DirectTrans;

/**
 * 建行交易: the 0x1C-separated pay orders, sent as DirectTrans sends them, on an instance of its own.
 *
 */
public class CcbTrans extends DirectTrans {

	public static final LazyValue<CcbTrans> FACTORY = new LazyValue<CcbTrans>() {
		@Override
		protected CcbTrans newInstance() {
			return new CcbTrans();
		}
	};

	private CcbTrans() {
	}
}
