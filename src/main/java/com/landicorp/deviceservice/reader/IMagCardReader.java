/*
 * Wraps the platform's magnetic stripe reader: it enables tracks, waits for a swipe and packs the
 * track strings into MagCardData. Card number, service code and expiry are parsed from track 2
 * through TrackUtil. Swipe failures, service crashes and request exceptions all become onFail
 * calls carrying a ReaderError code and a message.
 */
package com.landicorp.deviceservice.reader;

import android.util.Log;

import com.landicorp.android.eptapi.device.MagCardReader;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.deviceservice.data.MagCardData;

public class IMagCardReader
{
	private static final String TAG = "<IMagCardReader>";
	
	private static final IMagCardReader sInstance = new IMagCardReader();
	
	private MagCardReader magReader;
	
	private IMagCardReader()
	{
		magReader = MagCardReader.getInstance();
	}
	
	public static IMagCardReader me()
	{
		return sInstance;
	}
	
	public interface OnSwipeListener
	{
		void onCardSwiped(MagCardData magData);
		void onFail(int error, String message);
	}
	
	public void searchCard(final OnSwipeListener listener)
	{
		// With a null listener nothing happens: no search is started and no error is reported.
		if(listener != null)
		{
			try
			{
				Log.d(TAG, "--------------- magReader.searchCard -----------------");
				// Tracks are enabled again on every search, before the search request is made.
				magReader.enableTrack(7);
				magReader.searchCard(new MagCardReader.OnSearchListener()
				{
					@Override
					public void onCardStriped(boolean[] hasTracks, String[] tracks)
					{
						// Absent tracks become empty strings, so MagCardData never holds a null
						// track, and an absent track 2 gives an empty card number, service code
						// and expiry.
						String track1 = hasTracks[0] ? tracks[0] : "";
						String track2 = hasTracks[1] ? tracks[1] : "";
						String track3 = hasTracks[2] ? tracks[2] : "";
						
						// track data is card holder data, only its length is logged
						Log.d(TAG, "/// onCardStriped | track1 length = " + track1.length());
						Log.d(TAG, "/// onCardStriped | track2 length = " + track2.length());
						Log.d(TAG, "/// onCardStriped | track3 length = " + track3.length());
						
						MagCardData magData = new MagCardData();
						magData.setTrack1(track1);
						magData.setTrack2(track2);
						magData.setTrack3(track3);
						
						magData.setPAN(TrackUtil.getCardNo(track2));
						magData.setServiceCode(TrackUtil.getServiceCode(track2));
						magData.setExpireDate(TrackUtil.getExpireDate(track2));
						
						listener.onCardSwiped(magData);
					}
					
					@Override
					public boolean checkValid(int[] trackStates, String[] tracks)
					{
						// Accepts every swipe, so no track data is rejected at this stage.
						return true;
					}
					
					@Override
					public void onFail(int exception)
					{
						Log.d(TAG, "--------------- search magcard fail[" + exception + "] -----------------");
						// The SDK code is only logged; the listener gets MAG_SWIPE_ERROR and the
						// text from getDescription.
						listener.onFail(ReaderError.MAG_SWIPE_ERROR, getDescription(exception));
					}
					
					@Override
					public void onCrash()
					{
						listener.onFail(ReaderError.SERVICE_CRASH, "设备服务异常");
					}
				});
			}
			catch(RequestException e)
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
			magReader.stopSearch();
		}
		catch (RequestException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Passed straight to the SDK reader; searchCard does not call it.
	 */
	public void setLRCCheckEnable(boolean enable)
	{
		magReader.setLRCCheckEnabled(enable);
	}
	
	/**
	 * Maps code 2 to a blank-card text, 3 to a retry text and 65281 to a track-check failure text;
	 * any other code gives the unknown-error text.
	 */
	private static String getDescription(int exception)
	{
		String description = null;
        switch (exception)
        {
		case 2:
			description = "空卡";
			break;
		case 3:
			description = "需要重试";
			break;
		case 65281:
			description = "磁道或数据校验不过";
			break;
		default:
			description = "未知错误";
			break;
		}
        
        return description;
	}
	
}
