/*
 * Runs payment trades through a native library on a background thread and reports each outcome
 * through one of three callback kinds. The string and byte entry points check their inputs with
 * the subclass's checkRequest, then sendAndDispatch encodes the request, passes it to the
 * subclass's sendRequest with a fixed reply buffer, trims the reply and routes it to whichever
 * callback is set. The map entry point instead runs runTrade, which calls initSdk, packTradeData,
 * the native trade and parseResponse in that order and always uninitialises after a successful
 * init. toResponseResult turns native result codes into two-character response codes, and both
 * dispatchBytes and TradeException use it. Per-trade state sits in instance fields that the start
 * methods write and the worker thread reads.
 */
package com.tortebex.mis.android;

import android.content.Context;
import android.util.Log;

import com.tortebex.mis.comm.log.LogSwitch;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractTradeProxy implements TradeService  
{
	
	/**
	 * The constructor appends DIR_NAME to the external storage path, and buildConfigPath adds
	 * CONFIG_FILE_NAME, so a storage path of /sdcard gives /sdcard/tortebexProxy/config.ini.
	 */
	public static final String DIR_NAME = "/tortebexProxy";
	
	public static final String CONFIG_FILE_NAME = "/config.ini";

	/**
	 * Return codes of the start methods; RET_INVALID_PARAM is also matched against native results
	 * in toResponseResult, where it maps to "91".
	 */
	public static final int RET_OK = 0;
	
	public static final int RET_ERROR = -1;
  
	public static final int RET_INVALID_PARAM = 3;
	
	public static final int RET_FAILED = -2;

	/**
	 * Native result codes that toResponseResult maps to the RSP_ strings below.
	 */
	protected static final int ERR_HANDSHAKE = -901;
	
	protected static final int ERR_TIMEOUT = -999;
	
	protected static final int ERR_COMM = -201;
	
	protected static final int ERR_IN_PROGRESS = -5;

	/**
	 * Two-character codes handed to callbacks; "00" means success.
	 */
	public static final String RSP_IN_PROGRESS = "90";

	public static final String RSP_INVALID_PARAM = "91";

	public static final String RSP_HANDSHAKE = "95";
	
	public static final String RSP_SYSTEM_ERROR = "96";

	public static final String RSP_COMM_ERROR = "97";

	public static final String RSP_TIMEOUT = "98";

	public static final String TAG = "APOS";

	/**
	 * Runs once at class initialisation; LIB_POS reaches NativeLoader's default branch, which
	 * loads paxAPos.
	 */
	static 
	{
		NativeLoader.getInstance().loadLibrary(NativeLoader.LIB_POS);
	}

	/**
	 * When both callbacks are set, sendAndDispatch uses stringCallback and ignores bytesCallback.
	 */
	protected StringCallback2 stringCallback = null;
	
	protected BytesCallback bytesCallback = null;
	
	protected TradeCallback callback = null;
	
	protected Context context = null;

	protected String request = null;
	
	protected Map<String, Object> requestParams = null;
	
	/**
	 * This one map is reused for every map trade, and parseResponse clears it before refilling it,
	 * so a callback that keeps the reference sees it change on the next trade.
	 */
	protected Map<String, Object> responseParams = new HashMap<String, Object>();
	
	private String baseDir = "";
	
	/**
	 * The boolean from ensureDirectory is not checked, so construction goes on even when storage
	 * is not mounted.
	 */
	public AbstractTradeProxy() {
		
		String storagePath = StorageUtils.getStoragePath();
		
		this.baseDir = storagePath + DIR_NAME;
		
		StorageUtils.ensureDirectory(baseDir);
	}

	/**
	 * The arguments are stored before they are checked. Any null argument returns RET_ERROR, and a
	 * nonzero checkRequest result is returned as it is. Otherwise the method returns RET_OK at
	 * once and the answer arrives later on a new thread.
	 */
	@Override
	public int startTrade(Context context, String request, StringCallback2 callback) 
	{
		int ret = RET_OK;

		// 初始化
		this.context = context;
		this.request = request;
		this.stringCallback = callback;

		// 入参检查
		if (context == null || request == null || callback == null) {
			ret = RET_ERROR;
			return ret;
		}

		ret = checkRequest(this.request);
		if (ret != RET_OK) {
			return ret;
		}

		// 发送数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendAndDispatch();
			}

		}).start();

		return ret;
	}

	/*判断交易请求数据完整性*/
	protected abstract int checkRequest(String request);
	
	@Override
	public int startTradeBytes(Context context, String request, BytesCallback callback) 
	{
		int ret = RET_OK;

		// 初始化
		this.context = context;
		this.request = request;
		this.bytesCallback = callback;
		// a string callback left from an earlier startTrade would take this trade's answer
		this.stringCallback = null;

		// 入参检查
		if (context == null || request == null || callback == null) {
			ret = RET_ERROR;
			return ret;
		}

		ret = checkRequest(this.request);
		if (ret != RET_OK) {
			return ret;
		}

		// 发送数据
		new Thread(new Runnable() {

			@Override
			public void run() {
				sendAndDispatch();
			}

		}).start();

		return ret;
	}
	
	/**
	 * Nothing is checked here and RET_OK is always returned; failures show up only on the worker
	 * thread inside runTrade.
	 */
	@Override
	public int startTradeMap(Context context,
			Map<String, Object> requestParams, TradeCallback callback) {
		
		int ret = RET_OK;
		
		// 初始化
		this.context = context;
	    this.requestParams = requestParams;
	    this.callback = callback;
	    
	    // 打开新子线程发送数据
	    new Thread(new Runnable() {

	        @Override
	        public void run() {
	        	runTrade();
	        }

	      }).start();
	    
	  return ret;
	  
	}
	
	/**
	 * Initialises the native library with the config path and ENV_PROD; a nonzero result becomes a
	 * TradeException whose code toResponseResult maps.
	 */
	protected void initSdk() throws TradeException
	{
		
		// 获取配置文件路径
		String filename = buildConfigPath();

		// 执行初始化
		int ret = TortebexMisProxyNative.paxPayInit(context, filename, TortebexMisProxyNative.ENV_PROD);
		if (ret != RET_OK) {
			throw new TradeException(ret, "初始化失败ret=" + ret);
		}
		
	}
	
	protected abstract int sendRequest(Context context, String filename, byte[] request, byte[] response);
	
	/**
	 * Each value is cast to String and encoded with the platform default charset. Empty values are
	 * skipped, and the first nonzero append result stops packing and is thrown.
	 */
	protected void packTradeData() throws TradeException
	{
		
		int ret = -1;
		
		// 清空数据
		TortebexMisProxyNative.paxPay_ClrBuffer();

		// 打包数据
		for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
			String key = entry.getKey();
			byte[] value = ((String) entry.getValue()).getBytes();
			if (value.length != 0) {
				ret = TortebexMisProxyNative.paxPay_Req_Append(key, value, value.length);
				if (ret != RET_OK) {
					throw new TradeException(ret, String.format("打包key=%s数据失败", key));
				}
			}
		}
		
	}
	
	/**
	 * The value returned by paxPay_Rsp_Find is used as the length of the value it copied into the
	 * buffer.
	 */
	protected void parseResponse() throws TradeException
	{
		
		// 获取数据
		byte[] bufRspCode = new byte[10];
		byte[] sRspDes = new byte[100];

		responseParams.clear();
		
		// 查找返回码
		int retRspCode = TortebexMisProxyNative.paxPay_Rsp_Find("RspCode", bufRspCode);
		// The code must be exactly two bytes long. Any other return, negative ones included, is
		// thrown as a native code and mapped; for example -999 becomes "98".
		if (retRspCode != 2) {
			
			throw new TradeException(retRspCode, "获取交易码错误");
		}
		
		byte[] bRspCode = Arrays.copyOf(bufRspCode, retRspCode);

		// 查找返回描述
		int retRspDes = TortebexMisProxyNative.paxPay_Rsp_Find("RspDes", sRspDes);
		// A negative length is clamped to zero, giving an empty description rather than a
		// NegativeArraySizeException from Arrays.copyOf.
		byte[] bRspDes = Arrays.copyOf(sRspDes, Math.max(0, retRspDes));

		String rspCode = new String(bRspCode);
		String rspDes = "";
		try {
			rspDes = new String(bRspDes, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i(TAG, "code=" + rspCode + " msg=" + rspDes);
		
		// A code other than "00" goes to onError unchanged, with its description, through the
		// String constructor of TradeException.
		if(!"00".equals(rspCode))
		{
			throw new TradeException(rspCode, rspDes);
		}
		
		//绑定返回码和返回信息
		responseParams.put("RspCode", rspCode);
		responseParams.put("RspDes", rspDes);

	}
	
	/**
	 * isInitResult becomes true only after initSdk returns, so paxPayUnInit runs in finally only
	 * when init succeeded, whichever later step fails.
	 */
	protected void runTrade()
	{
		
		boolean isInitResult = false;
		
		try {
			//初始化SDK
			initSdk();
			isInitResult=true;
			//打包报文
			packTradeData();
			//请求
			int retCall = TortebexMisProxyNative.paxPayDoTrade();
			// 获取错误信息
			if (retCall != RET_OK) {
				throw new TradeException(retCall, "交易失败ret=" + retCall);
			}
			//解析报文
			parseResponse();
			// The callback gets the map only after every field has been loaded.
			if (callback != null) {
				callback.onSuccess(responseParams);
			}
		} catch (TradeException e) {
			
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			
			//保存日志
			TortebexMisProxyNative.logError(e.getMessage());
			
			//提示错误信息
			if(callback!=null)
			{
				// A TradeException always holds a ResponseResult, either mapped from a native code
				// or built from the response's own code.
				callback.onError(e.getM_eRspCode().getCode(), e.getM_eRspCode().getMessage());
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
			
			//保存日志
			TortebexMisProxyNative.logError(e.getMessage());
			
			//提示错误信息
			if(callback!=null)
			{
				callback.onError(RSP_SYSTEM_ERROR, "系统错误");
			}
			
		} finally {
			
			//反初始化
			if(isInitResult)
			{
				TortebexMisProxyNative.paxPayUnInit();
			}
			
		}
		
	}
	
	/**
	 * An exception while encoding, sending or decoding sets bErr and leads to the error callback.
	 * Exceptions thrown inside the callbacks are caught and only logged, so they never cause a
	 * second, error callback.
	 */
	protected void sendAndDispatch() {
		
		boolean bErr = false;
		// The buffer has a fixed 4096 bytes; the response ends at its first zero byte.
		byte[] rBuf = new byte[4096];
		int ret=RET_OK;

		try {
			
			byte[] bBuf = toBytes(this.request);
			// 读取配置文件路径
			String filename = buildConfigPath();
			
			ret = sendRequest(this.context, filename, bBuf, rBuf);
			int rLen = 0;
			while (rLen < rBuf.length && rBuf[rLen] != 0) rLen++;
			rBuf = Arrays.copyOf(rBuf, rLen);
			
			//string字符串
			if(stringCallback!=null)
			{
				// The string path gives ret only to formatResponse and does not check it itself;
				// by default the decoded text is returned unchanged.
				String rBufStr = new String(rBuf, "GBK");
				String strRet = formatResponse(ret, rBufStr);
				try
				{
					stringCallback.onResponse(strRet);
				}
				catch(Exception ex)
				{
					//保存日志
					TortebexMisProxyNative.logError(ex.getMessage());
				}
			}
			//非string字符串
			else if(bytesCallback!=null)
			{
				try
				{
					dispatchBytes(ret, rBuf, bytesCallback);
				}
				catch(Exception ex)
				{
					//保存日志
					TortebexMisProxyNative.logError(ex.getMessage());
				}
			}
			
		} catch (Exception e) {
			
			bErr = true;
			
			//保存日志
			TortebexMisProxyNative.logError(e.getMessage());
			
		}
		
		//处理回调
		if (bErr) 
		{
			if(stringCallback!=null)
			{
				// String callers see a failure as a null response.
				stringCallback.onResponse(null);
			}
			else if(bytesCallback!=null)
			{
				//提示错误信息
				bytesCallback.onError(RSP_SYSTEM_ERROR, "系统错误");
			}

		}
		
	}
	
	/**
	 * Sets the shared native state to ENV_TEST on every call before returning the path.
	 */
	protected String buildConfigPath() {
		
		TortebexMisProxyNative.setState(TortebexMisProxyNative.ENV_TEST); 
		
		String filename = this.baseDir + CONFIG_FILE_NAME;
		
		return filename;
	}
	
	/**
	   * 格式化请求数据.
	   * 
	   * @param source
	   * @return
	   */
	protected byte[] toBytes(String source) {
		// Uses the platform default charset; subclasses may override it to change how requests are
		// encoded.
		return source.getBytes();
	}
	
	/**
	   * 格式化响应结果.
	   * 
	   * @param source
	   * @return
	   */
	protected String formatResponse(int sdkRet, String source) {
		return source;
	}
	
	/**
	 * 二进制响应派发
	 */
	protected void dispatchBytes(int ret, byte[] bytes, BytesCallback bytesCallback) {
		
		//失败交易，提示错误信息
		if (ret != RET_OK) {

			// On a nonzero ret the mapped code and message go to onError; on RET_OK the trimmed
			// bytes go to onBytes.
			ResponseResult rsp = toResponseResult(ret);

			bytesCallback.onError(rsp.getCode(), rsp.getMessage());

			return;
		}
		//成功交易，提交二进制
		bytesCallback.onBytes(bytes);
		
	}
	
	/**
	 * The listed codes are checked first, and RET_OK gives "00". Any other code is logged and
	 * reported as "91"; so -3 gives "91" with the configuration message, while 3 gives "91" with
	 * the parameter message.
	 */
	protected ResponseResult toResponseResult(int ret) {
			
			String code = "00";
			
			String message = "交易成功";
			
			if(ERR_IN_PROGRESS==ret) {
				
				code = RSP_IN_PROGRESS;
				message = "上笔交易还在进行中";
				
			} else if (RET_INVALID_PARAM == ret) {

				code = RSP_INVALID_PARAM;
				message = "入参不正确";

			} else if (ERR_COMM == ret) {

				code = RSP_COMM_ERROR;
				message = "通讯连接失败";

			} else if (ERR_HANDSHAKE == ret) {

				code = RSP_HANDSHAKE;
				message = "握手失败";

			} else if (ERR_TIMEOUT == ret) {

				code = RSP_TIMEOUT;
				message = "交易超时";

			} else if (ret != RET_OK) {

				TortebexMisProxyNative.logError(String.format(
						"bank trans rsp fail ret = %d", ret));

				code = RSP_INVALID_PARAM;

				message = "交易参数或配置文件不正确";

			}
			
			return new ResponseResult(code, message);
		}
	
	/**
	 * An inner, non-static class, so each instance belongs to an enclosing proxy.
	 */
	public class ResponseResult {
		
		private String code;

		private String message;
		
		public ResponseResult(String code, String message) {
			this.code = code;
			this.message = message;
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
	
	/**
	   * 自定义异常.
	   *
	   */
	public class TradeException extends Exception {

		private static final long serialVersionUID = 1L;

		private int m_iRet = RET_ERROR;
		private ResponseResult m_eRspCode;

		/**
		 * Maps iRet through the enclosing proxy's toResponseResult.
		 */
		public TradeException(int iRet, String msg) {
			//调用超类构造器
			super(msg);
			this.m_iRet = iRet;
			//iRet 转换ResponseResult
			this.m_eRspCode = toResponseResult(iRet);
		}

		/**
		 * Leaves m_iRet at RET_ERROR and uses the given response code directly.
		 */
		public TradeException(String rspCode, String msg) {
			//调用超类构造器
			super(msg);
			this.m_iRet = RET_ERROR;
			this.m_eRspCode = new ResponseResult(rspCode, msg);
		}

		public int getM_iRet() {
			return m_iRet;
		}

		public ResponseResult getM_eRspCode() {
			return m_eRspCode;
		}

	}
	
	/**
	   * JBIG 转 BMP.
	   * 
	   * @param inFile
	   * @param bmpFile
	   * @param param
	   * @return
	   */
	public static int convertJbig2ToBmp(String inFile, String bmpFile,
			String param) 
	{
		// These static helpers return the native result code unchanged.
		return TortebexMisProxyNative.pxyJbig2Bmp(inFile, bmpFile, param);
	}

	/**
	   * BMP 转 JBIG.
	   * 
	   * @param bmpFile
	   * @param outFile
	   * @param param
	   * @return
	   */
	public static int convertBmpToJbig2(String bmpFile, String outFile,
			String param) 
	{
		return TortebexMisProxyNative.pxyBmp2Jbig(bmpFile, outFile, param);
	}

	/**
	   * 读取 INI 配置项.
	   * 
	   * @param file
	   * @param section
	   * @param key
	   * @param defValue
	   * @return
	   */
	public static String getInString(String file, String section, String key,
			String defValue) 
	{
		return TortebexMisProxyNative.pxyInIGetString(file, section, key,
				defValue);
	}

	/**
	   * 写入 INI 配置项.
	   * 
	   * @param file
	   * @param section
	   * @param key
	   * @param value
	   * @return
	   */
	public static int setInString(String file, String section, String key,
			String value) 
	{
		return TortebexMisProxyNative.pxyInISetString(file, section, key, value);
	}
	
	
	/**
	   * 是否输出日志
	   * 
	   * @param isEnabled true：输出日志
	   *                             false：不输出日志
	   *                              
	   */
	public static void setLogEnabled(boolean isEnabled) {
		
		LogSwitch.getInstance().setEnabled(isEnabled);
		
	}
 
}
