/*
 * Runs a trade on a background thread through a fixed sequence of steps. The steps are: initialize
 * the native SDK from a config file, pack each request entry as a GBK field, send the transaction,
 * clear the response map, and let the subclass fill it in doBusiness. Success or error is then
 * reported through the TradeCallback, and onFinish runs last. Subclasses supply the native calls
 * and map return codes to ErrorInfo. startTradeMap stores context, requestParams and callback in
 * instance fields that every later step reads.
 */
package com.tortebex.core.proxy;

import android.content.Context;
import android.util.Log;

import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.android.BytesCallback;
import com.tortebex.mis.android.StorageUtils;
import com.tortebex.mis.android.StringCallback2;
import com.tortebex.mis.android.TradeCallback;
import com.tortebex.mis.android.TradeService;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ProxyBase implements TradeService {
	
	public static final String LOG_TAG = "PAX_ALL_PAY";

	protected Context context = null;
	protected String extraInfo = null;
	
	/**
	 * 请求参数 key-value
	 */
	protected Map<String, Object> requestParams = null;
	
	/**
	 * 响应参数 key-value
	 */
	protected Map<String, Object> responseData = new HashMap<String, Object>();

	/**
	 * 交易回调
	 */
	protected TradeCallback callback = null;
	
	protected String proxyPath = "";
	
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_ERROR = -2;
	
	public static final String ERR_CODE_TT90 = "TT90";
	
	public static final String ERR_CODE_TT91 = "TT91";
	
	public static final String ERR_CODE_TT92 = "TT92";
	
	public static final String ERR_CODE_TT93 = "TT93";
	
	public static final String ERR_CODE_TT94 = "TT94";
	
	public static final String ERR_CODE_TT95 = "TT95";
	
	public static final String ERR_CODE_TT96 = "TT96";
	
	public static final String ERR_CODE_TT97 = "TT97";
	
	public static final String ERR_CODE_TT98 = "TT98";
	
	public static final String PROXY_DIR_NAME = "/tortebexProxy";
	

	/**
	 * Resolves the storage root once and makes sure the tortebexProxy directory under it exists,
	 * so subclasses can use proxyPath.
	 */
	public ProxyBase(){
		String path = StorageUtils.getStoragePath();
		this.proxyPath = path + PROXY_DIR_NAME;
		StorageUtils.ensureDirectory(this.proxyPath);
	}
	
	/**
	 * Only the map-based entry point is supported; this method and startTradeBytes throw on every
	 * call.
	 */
	@Override
	public int startTrade(Context context, String extras, StringCallback2 callback) {
		throw new RuntimeException("the interface no implements");
	}

	@Override
	public int startTradeBytes(Context context, String extras, BytesCallback callback) {
		throw new RuntimeException("the interface no implements");
	}

	/**
	 * Returns 0 as soon as the worker thread starts, so the trade result reaches the caller only
	 * through the callback.
	 */
	@Override
	public int startTradeMap(Context context, Map<String, Object> params, TradeCallback call) {
		this.context = context;
		this.requestParams = params;
		this.callback = call;
		
		new Thread(new Runnable() {
			public void run() {
				runFlow();
			}
		}).start();
		
		return 0;
	}
	
	/**
	 * Each step needs the one before it: packing needs an initialized SDK, and transact needs
	 * packed fields. responseData is cleared after the transaction, so doBusiness starts from an
	 * empty map. A TransException reports its own ErrorInfo; any other exception reports TT96 with
	 * its message appended. onFinish runs in every case.
	 */
	protected void runFlow(){
		try {
			// 3、初始化SDK
			initSdk();
			// 4、打包请求参数
			packParams();
			// 5、发送代理交易,并返回处理结果
			sendTransaction();
			// 6、组装响应参数
			responseData.clear();
			// 7、业务处理
			doBusiness();
			// 8、成功返回
			if (callback != null) {
				callback.onSuccess(responseData);
			}
		} catch (ProxyBase.TransException te) {
			te.printStackTrace();
			Log.e(LOG_TAG, te.getMessage());
			if (callback != null) {
				callback.onError(te.getErrorRspCode().getCode(), te.getErrorRspCode().getMessage());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(LOG_TAG, e.getMessage());
			if (callback != null) {
				callback.onError(ERR_CODE_TT96, "系统错误" + e.getMessage());
			}
		}finally{
			onFinish();
		}
	}
	
	/**
	 * Empty hook for subclasses; it runs after the callback, whether the trade succeeded or
	 * failed.
	 */
	protected void onFinish(){
		
	}

	/**
	 * A nonzero initNative result becomes a TransException, whose code comes from the subclass's
	 * buildErrorInfo.
	 */
	protected void initSdk() throws TransException {
		String configFile = prepareConfig();
		int ret = 0;
		ret = initNative(context, configFile, 1);
		if (ret != 0) {
			throw new TransException(ret, "初始化失败ret=" + ret);
		}
	}

	/**
	 * Sets the native state before the config lookup, because FileManager reads that state to
	 * choose between assets and plain files.
	 */
	protected String prepareConfig() {
		// 0-assets, 1-storage
		TortebexMisProxyNative.setState(TortebexMisProxyNative.ENV_TEST);
		
		return getConfigFile();
	}
	
	/**
	 * Each value is cast to String and encoded as GBK; a non-String value throws
	 * ClassCastException, which runFlow reports as TT96. Empty values are skipped without clearing
	 * isFirst. For example, with entries a="" and b="x", only b is packed, and it is packed with
	 * isFirst true.
	 */
	protected void packParams() throws TransException{
		// set operator params
		Iterator<Map.Entry<String, Object>> entries = requestParams.entrySet().iterator();
		Boolean isFirst = true;
		while (entries.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) entries
					.next();
			String key = entry.getKey();
			byte[] value = new byte[0];
			try {
				value = ((String) entry.getValue()).getBytes("GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(value.length == 0){
				continue;
			}
			// The first nonzero packField result stops packing and names the failing key.
			int ret = packField(isFirst, key, value, value.length);
			if(ret != 0){
				throw new TransException(ret, String.format("打包key=%s数据失败", key));
			}
			isFirst = false;
		}
	}
	
	/**
	 * Returns only 0; any other result is thrown instead.
	 */
	protected int sendTransaction() throws TransException{
		int ret=transact();
		if(ret!=0){
			throw new TransException(ret, "交易失败ret="+ret);
		}
		
		return ret;
	}
	
	protected abstract int initNative(Context context, String configFile, int RPCType);
	
	protected abstract String getConfigFile();
	
	protected abstract int transact();
	
	protected abstract void doBusiness() throws TransException;

	protected abstract int packField(Boolean isFrist, String tag, byte[] tlvData, int len);
	
	protected abstract ErrorInfo buildErrorInfo(int ret);
	
	/**
	 * Inner, not static, so its int constructor can call the enclosing proxy's buildErrorInfo. The
	 * String constructor leaves iRet at STATUS_ERROR.
	 */
	public class TransException extends Exception {

		private static final long serialVersionUID = 1L;
		private int iRet = STATUS_ERROR;
		private ErrorInfo errorRspCode;

		public TransException(int ret, String message) {
			super(message);
			iRet = ret;

			// runFlow calls getCode on this value, so buildErrorInfo must return a non-null
			// ErrorInfo.
			errorRspCode = buildErrorInfo(ret);
		}

		public TransException(String errorCode, String errorMsg) {
			super(errorMsg);
			errorRspCode = new ErrorInfo(errorCode, errorMsg);
		}
		
		public int getiRet() {
			return iRet;
		}

		public ErrorInfo getErrorRspCode() {
			return errorRspCode;
		}
	}

	/**
	 * Code and message pair passed unchanged to callback.onError.
	 */
	public class ErrorInfo {
		private String code;
		private String message;

		public ErrorInfo(String code, String msg) {
			this.code = code;
			this.message = msg;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}
	}
}
