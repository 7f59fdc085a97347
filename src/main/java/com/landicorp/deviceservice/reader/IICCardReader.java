/*
 * Wraps the platform's inserted-card reader and its CPU card driver, turning their callbacks and
 * exceptions into the (error code, message) pair used across this package. searchCard reports an
 * insertion, powerUp then powers the card up and returns its ATR, and powerDown reverses it. A
 * RequestException becomes an onFail callback for search and power-up, but is only printed for
 * stop and power-down.
 */
package com.landicorp.deviceservice.reader;

import android.util.Log;

import com.landicorp.android.eptapi.card.InsertCpuCardDriver;
import com.landicorp.android.eptapi.device.InsertCardReader;
import com.landicorp.android.eptapi.exception.RequestException;

public class IICCardReader
{
	private static final String TAG = "<IICCardReader>";
	
	private static final IICCardReader sInstance = new IICCardReader();
	
	private InsertCardReader icReader;
	private InsertCpuCardDriver cpuDriver;
	
	private IICCardReader()
	{
		icReader = InsertCardReader.getInstance();
		// Fetched once under the name "CPU"; power-up and power-down both go through this one
		// driver.
		cpuDriver = (InsertCpuCardDriver) icReader.getDriver("CPU");
	}
	
	public static IICCardReader me()
	{
		return sInstance;
	}
	
	public interface OnInsertListener
	{
		public void onCardInsert();
		public void onFail(int error, String message);
	}
	public void searchCard(final OnInsertListener listener)
	{
		// Rejects a null listener with an exception, whereas the magnetic and RF wrappers silently
		// skip the search.
		if(listener == null)
			throw new IllegalArgumentException("listener is null");
		
		try
		{
			Log.d(TAG, "--------------- icReader.searchCard -----------------");
			icReader.searchCard(new InsertCardReader.OnSearchListener()
			{
				@Override
				public void onCardInsert()
				{
					listener.onCardInsert();
				}
				@Override
				public void onFail(int exception)
				{
					Log.d(TAG, "--------------- search iccard fail[" + exception + "] -----------------");
					// The SDK code is only logged; the listener gets IC_INSERT_ERROR and a text
					// chosen by getDescription.
					listener.onFail(ReaderError.IC_INSERT_ERROR, getDescription(exception));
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
			// A request that cannot be issued is reported through the same listener, synchronously
			// within searchCard, so callers need only handle onFail.
			listener.onFail(ReaderError.REQUEST_EXCEPTION, "设备服务出错");
		}
	}
	
	public void stopSearch()
	{
		try
		{
			icReader.stopSearch();
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
	}
	
	//=================================================================================================================
	public interface OnPowerUpListener
	{
		public void onCardPowerUp(int validLen, byte[] atrData);
		public void onFail(int error, String message);
	}
	
	public void powerUp(final OnPowerUpListener listener)
	{
		try
		{
			cpuDriver.powerup(new InsertCpuCardDriver.OnPowerupListener()
			{
				@Override
				public void onPowerup(int validLen, byte[] atrData)
				{
					listener.onCardPowerUp(validLen, atrData);
				}
				@Override
				public void onCrash()
				{
					listener.onFail(ReaderError.SERVICE_CRASH, "设备服务异常");
				}
				@Override
				public void onFail(int exception)
				{
					Log.d(TAG, "--------------- powerup iccard fail[" + exception + "] -----------------");
					// Every power-up failure becomes IC_POWERUP_ERROR with a fixed message; the
					// SDK code appears only in the log.
					listener.onFail(ReaderError.IC_POWERUP_ERROR, "IC卡上电失败");
				}
			});
		}
		catch (RequestException e)
		{
			e.printStackTrace();
			listener.onFail(ReaderError.REQUEST_EXCEPTION, "设备服务出错");
		}
	}
	
	public void powerDown()
	{
		try
		{
			cpuDriver.powerdown();
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps SDK code 138 to a detection-timeout text and 143 to a detection-failure text; any other
	 * code gives the unknown-error text.
	 */
	private static String getDescription(int exception)
	{
		String description = null;
        switch (exception)
        {
		case 138:
			description = "检测卡片超时";
			break;
		case 143:
			description = "检测卡失败";
			break;
		default:
			description = "未知错误";
        }
        
        return description;
	}
}
