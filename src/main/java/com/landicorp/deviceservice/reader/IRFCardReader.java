/*
 * Wraps the platform's contactless reader. searchCard reports a detected card as a type name,
 * activate fetches the driver for that type and activates the card, and halt halts the card
 * through the driver that activate stored. That stored driver in rfDriver is the only state shared
 * between calls. Failures become onFail calls carrying a ReaderError code and a message.
 */
package com.landicorp.deviceservice.reader;

import android.util.Log;

import com.landicorp.android.eptapi.card.RFDriver;
import com.landicorp.android.eptapi.device.RFCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

public class IRFCardReader
{
	private static final String TAG = "<IRFCardReader>";
	
	private static final IRFCardReader sInstance = new IRFCardReader();
	
	private RFCardReader rfReader;
	/**
	 * Set by activate before activation is even requested, so it can hold a driver whose
	 * activation failed; halt clears it only after a successful halt.
	 */
	private RFDriver rfDriver;
	
	private IRFCardReader()
	{
		rfReader = RFCardReader.getInstance();
	}
	
	public static IRFCardReader me()
	{
		return sInstance;
	}
	
	public interface OnPassListener
	{
		void onCardPass(String cardType);
		void onFail(int error, String message);
	}
	
	public void searchCard(final OnPassListener listener)
	{
		if(listener != null)
		{
			try
			{
				Log.d(TAG, "--------------- rfReader.searchCard -----------------");
				rfReader.searchCard(new RFCardReader.OnSearchListener()
				{
					@Override
					public void onCardPass(int proto)
					{
						// Protocols 2, 3 and 4 give "PRO" and 5 gives "TYPEB"; any other value
						// keeps the initial "PRO".
						String type = "PRO";
						switch(proto)
						{
						case 2:
						case 3:
						case 4:
							type = "PRO";
							break;
						case 5:
							type = "TYPEB";
							break;
						}
						
						listener.onCardPass(type);
					}
					
					@Override
					public void onFail(int exception)
					{
						Log.d(TAG, "--------------- search rfcard fail[" + exception + "] -----------------");
						listener.onFail(ReaderError.RF_PASS_ERROR, getDescription(exception));
					}
					
					@Override
					public void onCrash()
					{
						listener.onFail(ReaderError.SERVICE_CRASH, "设备服务异常");
					}
				});
			}
			catch (RequestException e)
			{
				e.printStackTrace();
				listener.onFail(ReaderError.REQUEST_EXCEPTION, "设备服务出错");
			}
		}
	}
	
	public void stopSearch()
	{
		try
		{
			rfReader.stopSearch();
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
	}
	
	//=================================================================================================================
	public interface OnActivateListener
	{
		void onCardActivate(RFDriver rfDriver);
		void onFail(int error, String message);
	}
	
	public void activate(String cardType, final OnActivateListener listener)
	{
		try
		{
			// "TYPEB" is requested from the SDK under the name "CPU"; "PRO" and any other name
			// pass through unchanged to both getDriver and activate.
			if(cardType.equals("TYPEB")) cardType = "CPU";
			rfDriver = rfReader.getDriver(cardType);
			rfReader.activate(cardType, new RFCardReader.OnActiveListener()
			{
				@Override
				public void onUnsupport(String cardName)
				{
					Log.d(TAG, "--------------- activate unsupport rfcard[" + cardName + "] -----------------");
					listener.onFail(ReaderError.RF_ACTIVATE_ERROR, "卡片不支持");
				}
				
				@Override
				public void onCrash()
				{
					listener.onFail(ReaderError.SERVICE_CRASH, "设备服务异常");
				}
				
				@Override
				public void onCardActivate(RFDriver driver)
				{
					// Forwards the driver handed to this callback, not the one stored in rfDriver.
					listener.onCardActivate(driver);
				}
				
				@Override
				public void onActivateError(int exception)
				{
					Log.d(TAG, "--------------- activate rfcard fail[" + exception + "] -----------------");
					listener.onFail(ReaderError.RF_ACTIVATE_ERROR, "卡片激活失败");
				}
			});
		}
		catch (RequestException e)
		{
			e.printStackTrace();
			listener.onFail(ReaderError.REQUEST_EXCEPTION, "设备服务出错");
		}
	}
	
	public void halt()
	{
		if(rfDriver != null)
		{
			try
			{
				rfDriver.halt();
				// Cleared only after halt succeeds, so after a failed halt a later call retries
				// with the same driver.
				rfDriver = null;
			}
			catch (RequestException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Turns off LED indices 0 to 3 in turn; no exception is caught here.
	 */
	public void turnOffLedAll()
	{
		rfReader.turnOffLed(0);
		rfReader.turnOffLed(1);
		rfReader.turnOffLed(2);
		rfReader.turnOffLed(3);
	}
	
	/**
	 * Maps 162 to communication error, 163 to non-conforming card data, 164 to several cards in
	 * the field, 167 to no response, 179 to card not activated; others give the unknown-error
	 * text.
	 */
	private static String getDescription(int exception)
	{
		String description = null;
        switch (exception)
        {
		case 162:
			description = "通信错误";
			break;
		case 163:
			description = "卡片返回数据不符合规范要求";
			break;
		case 164:
			description = "感应区内多卡存在";
			break;
		case 167:
			description = "超时无响应";
			break;
		case 179:
			description = "Pro卡或者TypeB卡未激活";
			break;
		default:
			description = "未知错误";
        }
        
        return description;
	}
	
}
