/*
 * JNI entry points for the mobile-payment native library: initialise from a config file, append or
 * clear named request fields, run the trade, look up named response fields, and uninitialise. Each
 * returns an int status.
 */
package com.tortebex.mis.trans.mpos;

import android.content.Context;

/**
 * Jni调用原生类
 * 
 * 
 */
public final class MPosNative {
	/** 设置配置文件 */
	public static native int mPosInit(Context ctx, String configName, int nMode);

	/** 终止 */
	public static native int mPosUnInit();

	/** 添加字段到缓冲区 */
	public static native int mPos_Req_Append(String sName, byte[] sValue, int nValueLen);
	
	/** 清除已添加字段 */
	public static native int mPos_Req_Delete(String sName);
	
	/** 清除缓冲区 */
	public static native int mPos_ClrBuffer();

	public static native int mPos_Req_Update(String sName, byte[] sValue, int nValueLen);

	/** 执行交易 */
	public static native int mPosDoTrade();

	/** 查询应答字段 */
	public static native int mPos_Rsp_Find(String sName, byte[] sValue);
}
