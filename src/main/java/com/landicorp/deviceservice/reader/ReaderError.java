/*
 * Error codes passed as the first argument of each reader onFail callback: stage codes 1 to 5,
 * plus two codes that every reader uses for failed requests and crashes.
 */
package com.landicorp.deviceservice.reader;

public interface ReaderError
{
	public static final int REQUEST_EXCEPTION = 100;			//设备服务调用错误
	public static final int SERVICE_CRASH = 99;					//设备服务崩溃
	
	public static final int MAG_SWIPE_ERROR = 1;				//磁卡刷卡错误
	public static final int IC_INSERT_ERROR = 2;				//IC卡插卡错误
	public static final int IC_POWERUP_ERROR = 3;				//IC卡上电错误
	public static final int RF_PASS_ERROR = 4;					//感应卡寻卡错误
	public static final int RF_ACTIVATE_ERROR = 5;				//感应卡激活错误
}
