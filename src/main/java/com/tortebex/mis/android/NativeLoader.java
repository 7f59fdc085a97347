/*
 * Loads one of four native libraries by numeric id through a lazily created, synchronized
 * singleton. Any id other than LIB_MPOS, LIB_QR55 or LIB_TPS, LIB_POS included, loads paxAPos.
 */
package com.tortebex.mis.android;

import android.util.Log;

public class NativeLoader 
{
	public static final int LIB_POS = 1;
	public static final int LIB_MPOS = 2;
	public static final int LIB_QR55 = 3;
	public static final int LIB_TPS = 4;
	public static final String LIB_NAME_POS = "paxAPos";
	public static final String LIB_NAME_MPOS = "paxAMPos";
	public static final String LIB_NAME_QR55 = "paxAQR55";
	public static final String LIB_NAME_TPS = "paxATPS";
	private static final String TAG = "PaxAPOS";
	private static NativeLoader instance = null;
	
	private NativeLoader()
	{
		
	}
	
	public static synchronized NativeLoader getInstance()
	{
		if (instance == null)
		{
			instance = new NativeLoader();
		}
		return instance;
	}
	
	public void loadLibrary(int libid)
	{
		try
		{
			switch (libid)
			{
				case LIB_MPOS:
					Log.d(TAG,"loadLibrary " + LIB_NAME_MPOS);
					System.loadLibrary(LIB_NAME_MPOS);
					break;
				case LIB_QR55:
					Log.d(TAG,"loadLibrary " + LIB_NAME_QR55);
					System.loadLibrary(LIB_NAME_QR55);
					break;
				case LIB_TPS:
					Log.d(TAG,"loadLibrary " + LIB_NAME_TPS);
					System.loadLibrary(LIB_NAME_TPS);
					break;
				default:
					Log.d(TAG,"loadLibrary " + LIB_NAME_POS);
					System.loadLibrary(LIB_NAME_POS);
					break;
			}
			
		}
		catch(Exception ex)
		{
			// A library that cannot be loaded raises UnsatisfiedLinkError, which is an Error, so
			// it passes this Exception handler and reaches the caller.
			ex.printStackTrace();
		}
	}

}
