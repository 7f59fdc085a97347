/*
 * Trade proxy that sends nothing itself and reads the trade result through the native paxPay
 * response lookup. checkRequest accepts everything and sendRequest only returns 0, so the work
 * happens in parseResponse. It runs the base parsing and then copies up to 24 named fields into
 * responseParams. FACTORY builds the one lazily created instance.
 */
package com.tortebex.mis.trans.pos;

import android.content.Context;

import com.tortebex.mis.android.AbstractTradeProxy;
import com.tortebex.mis.android.LazyValue;
import com.tortebex.mis.android.TortebexMisProxyNative;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 专用交易，读取应答字段
 *
 */
public class PosTrans extends AbstractTradeProxy {

	public static final String AMOUNT = "Amount";
	public static final String MERCHANT_NAME = "MerchantName";
	public static final String MERCHANT_NO = "MerchantNo";
	public static final String TERMINAL_NO = "TerminalNo";
	public static final String OPERATOR_NO = "OperatorNo";
	public static final String ACQUIRER_NO = "AcquirNo";
	public static final String ISSUER_NO = "IssuerNo";
	public static final String ISSUER_NAME = "IssuerName";
	public static final String CARD_NO = "CardNo";
	public static final String TRACE_NO = "TraceNo";
	public static final String AUTH_NO = "AuthNo";
	public static final String REFERENCE_NO = "ReferenceNo";
	public static final String TRANS_DATE = "TransDate";
	public static final String TRANS_TIME = "TransTime";
	public static final String MEMO = "Memo";
	public static final String RSP_CODE = "RspCode";
	public static final String RSP_DESC = "RspDes";
	public static final String TRANS_CHECK = "TransCheck";
	public static final String ORI_TRANS_CHECK = "OriTransCheck";
	public static final String CARD_EXPIRE_DATE = "CardExpireDate";
	public static final String SETTLE_DATE       = "SettleDate";
	public static final String ORI_TRACE_NO      = "OriTraceNo";
	public static final String SCAN_ORDER_ID     = "ScanOrderId";
	public static final String ORI_SCAN_ORDER_ID = "OriScanOrderId";
	public static final String SCAN_USER_ID      = "ScanUserId";
	public static final String PAY_TYPE          = "PayType";
	public static final String POS_APP_NAME      = "PosAppName";
	public static final String TRANS_TYPE        = "TransType";


	/**
	 * Private, so FACTORY is the only way to get an instance.
	 */
	private PosTrans(){
	}

	public static final LazyValue<PosTrans> FACTORY = new LazyValue<PosTrans>() {
		@Override
		protected PosTrans newInstance() {
			return new PosTrans();
		}
	};

	@Override
	protected int checkRequest(String request) {
		// Accepts every request, null included.
		return 0;
	}

	@Override
	protected int sendRequest(Context ctx, String url, byte[] reqData,
			byte[] rspData) {
		// Leaves rspData untouched; the response data is read later in parseResponse.
		return 0;
	}
	
	/**
	 * Looks up one field in a 4096-byte buffer; paxPay_Rsp_Find returns the byte count, and only a
	 * positive count stores the GBK-decoded bytes, e.g. 8 keeps bytes 0 to 7. Otherwise the key
	 * stays out of responseParams.
	 */
	private void loadResponse(String field){
		byte[] value = new byte[4096];
		int len = TortebexMisProxyNative.paxPay_Rsp_Find(field, value);
		if(len>0) {
			try {
				responseParams.put(field,new String(Arrays.copyOf(value, len),"GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();//should never happen
			}
		}
	}

	@Override
	protected void parseResponse() throws TradeException {
		// The base parsing runs first; if it throws TradeException, none of the fields below is
		// read.
		super.parseResponse();
		
		loadResponse(AMOUNT);
		loadResponse(MERCHANT_NAME);
		loadResponse(TERMINAL_NO);
		loadResponse(MERCHANT_NO);
		loadResponse(OPERATOR_NO);
		loadResponse(ACQUIRER_NO);
		loadResponse(ISSUER_NO);
		loadResponse(ISSUER_NAME);
		loadResponse(CARD_NO);
		loadResponse(CARD_EXPIRE_DATE);
		loadResponse(TRACE_NO);
		loadResponse(AUTH_NO);
		loadResponse(REFERENCE_NO);
		loadResponse(TRANS_DATE);
		loadResponse(TRANS_TIME);
		loadResponse(MEMO);
		loadResponse(TRANS_CHECK);
		loadResponse(ORI_TRANS_CHECK);

		// POS_APP_NAME and TRANS_TYPE are declared above but not read back here.
		loadResponse(SETTLE_DATE);
		loadResponse(ORI_TRACE_NO);
		loadResponse(SCAN_ORDER_ID);
		loadResponse(ORI_SCAN_ORDER_ID);
		loadResponse(SCAN_USER_ID);
		loadResponse(PAY_TYPE);
	}
}
