package com.tortebex.mis.trans.qr55;

import android.content.Context;

/**
 * Jni调用原生类
 *
 */
public final class MPosQR55Native {
	/** 设置配置文件 */
	public static native int QR55Init(Context ctx, String sConfigName, int nMode);

	/** 终止 */
	public static native int QR55UnInit();

	/** 添加字段到缓冲区 */
	public static native int QR55_Req_Append(String sName, byte[] sValue, int nValueLen);
	
	/** 清除已添加字段 */
	public static native int QR55_Req_Delete(String sName);
	
	/** 清除缓冲区 */
	public static native int QR55_ClrBuffer();
	
	/** 修改字段 */
	public static native int QR55_Req_Update(String sName, byte[] sValue, int nValueLen);

	/** 执行交易 */
	public static native int QR55DoTrade();

	/** 查询应答字段 */
	public static native int QR55_Rsp_Find(String sName, byte[] sValue);
}
