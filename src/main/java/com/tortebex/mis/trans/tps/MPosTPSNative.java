package com.tortebex.mis.trans.tps;

/**
 * Every method returns a native result code; TpsTransaction.buildErrorInfo turns the negative
 * codes into response codes. TPS_Rsp_Find instead returns a value length.
 */
public final class MPosTPSNative {


    /**
     * 功能：    MPOS终端TPS交易Java接口初始化函数
     * <p>
     * 输入：     context ：       APP上下文信息等
     * iniFile ：        存储文件路径
     * Flags ：          标记
     * <p>
     * 返回：     错误码
     */
    public static native int TPSInit(android.content.Context context, String iniFile, int Flags);

    /**
     * 功能：    MPOS终端TPS交易Java接口退出函数
     * <p>
     * 返回：     错误码
     */
    public static native int TPSUnInit();

    /**
     * 功能：    MPOS终端交易的请求报文域填充
     * 输入：    szTag ：域标签字符串
     * pcTLVValue ：域值信息
     * szTLLen ：域值长度
     * 返回：    错误码
     */
    public static native int TPS_Req_Append(String szTag, byte[] pcTLVValue, int szTLLen);

    public static native int TPS_Req_Delete(String szTag);

    public static native int TPS_Req_Update(String szTag, byte[] pcTLVValue, int szTLLen);

    /**
     * 功能：    发送交易请求，并处理应答结果
     * <p>
     * 返回：     错误码
     */
    public static native int TPSDoTrade();

    /**
     * 功能：    MPOS终端交易的应答包报文域获取
     * <p>
     * 输入：    szTag ：域标签字符串
     * pcTLVValue ：域值信息
     * <p>
     * 返回：    长度，<=0表示失败
     */
    public static native int TPS_Rsp_Find(String szTag, byte[] pcTLVValue);

    /**
     * TpsTransaction.packField calls this when packing the head field, so each request starts
     * empty rather than adding to the last one.
     */
    public static native int TPS_ClrBuffer();

}
