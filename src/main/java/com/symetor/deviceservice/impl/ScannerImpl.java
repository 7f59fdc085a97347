/*
 * Runs a barcode scan for a remote client by launching a scanning activity and listening for its
 * result broadcasts. startScan saves the listener, registers the receiver and starts the activity,
 * and isStarted blocks a second scan while one is active. The activity reports success, timeout,
 * error or cancel by broadcast; each path calls the listener and then stopScanner clears the
 * listener, unregisters the receiver and resets isStarted. stopScan only broadcasts a stop
 * request, so the session state is reset only when one of the result broadcasts arrives.
 */
package com.symetor.deviceservice.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.scanner.IScanner;
import com.symetor.deviceservice.aidl.scanner.OnScanListener;
import com.landicorp.deviceservice.scan.CaptureActivity;
import com.landicorp.deviceservice.scan.FrontScanActivity;

public class ScannerImpl extends IScanner.Stub {
	private static final String TAG = "<ScannerImpl>";

	private OnScanListener mListener;
	private Context mContext;

	private boolean isStarted;
	private int mCameraID;

	/**
	 * One receiver instance is reused across scans, so each session's register and unregister act
	 * on the same object.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "action = " + action);
			if (action.equalsIgnoreCase("com.zacloud.action.scan.SUCCESS")) {
				// A missing PAYTYPE extra defaults to 0, and a missing RESULT gives a null barcode
				// in the bundle.
				int payType = intent.getIntExtra("PAYTYPE", 0);
				String barcode = intent.getStringExtra("RESULT");
				Bundle result = new Bundle();
				result.putInt("payType", payType);
				result.putString("barcode", barcode);
				notifySuccess(result);
			} else if (action.equalsIgnoreCase("com.zacloud.action.scan.TIMEOUT")) {
				notifyTimeout();
			} else if (action.equalsIgnoreCase("com.zacloud.action.scan.ERROR")) {
				// A missing ERROR extra defaults to 1.
				int errorCode = intent.getIntExtra("ERROR", 1);
				String errorMsg = intent.getStringExtra("MESSAGE");
				notifyError(errorCode, errorMsg);
			} else if (action.equalsIgnoreCase("com.zacloud.action.scan.CANCEL")) {
				notifyCancel();
			}
		}
	};

	public ScannerImpl(Context context, int cameraID) {
		mContext = context;
		mCameraID = cameraID;
	}

	@Override
	public void startScan(Bundle params, OnScanListener listener) {
		if (!isStarted) {
			mListener = listener;
			registerReceiver();
			startScanner(params);
			isStarted = true;
		}
	}

	@Override
	public void stopScan() {
		if (isStarted) {
			Intent intent = new Intent("com.zacloud.action.scan.STOP");
			mContext.sendBroadcast(intent);
		}
	}

	private void stopScanner() {
		if (isStarted) {
			mListener = null;
			unregisterReceiver();
			isStarted = false;
			Log.d(TAG, "-----------------stopScanner----------------");
		}
	}

	private void startScanner(Bundle params) {
		// Defaults to 10 and is raised to at least 10 before being cast to int: 5 becomes 10,
		// while 30 stays 30.
		long timeout = params.getLong("timeout", 10);
		int payType = params.getInt("payType");
		String defTitle = params.getString("title");

		Intent intent = new Intent();
		intent.putExtra("CAMERA_ID", mCameraID);
		intent.putExtra("PAYTYPE", payType);
		intent.putExtra("TITLE", defTitle);
		intent.putExtra("TIMEOUT", (int)Math.max(timeout, 10));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// camera 0 uses the front scanner, any other id the capture activity
		switch (mCameraID) {
		case 0:
			intent.setClass(mContext, FrontScanActivity.class);
			break;
		default:
			intent.setClass(mContext, CaptureActivity.class);
		    break;
		}

		mContext.startActivity(intent);
	}

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("com.zacloud.action.scan.SUCCESS");
		filter.addAction("com.zacloud.action.scan.ERROR");
		filter.addAction("com.zacloud.action.scan.CANCEL");
		filter.addAction("com.zacloud.action.scan.TIMEOUT");

		// From API 33 the receiver is registered as not exported, so only broadcasts from inside
		// this app reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Before API 33, only senders holding this app's signature permission are heard.
			mContext.registerReceiver(resultReceiver, filter, mContext.getPackageName() + ".permission.SCAN_RESULT", null);
		}
	}

	private void unregisterReceiver() {
		if (resultReceiver != null) {
			mContext.unregisterReceiver(resultReceiver);
		}
	}

	private void notifySuccess(Bundle result) {
		try {
			if (mListener != null) {
				mListener.onSuccess(result);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally so the session is torn down even when the remote listener call
			// throws.
			stopScanner();
		}
	}

	private void notifyTimeout() {
		try {
			if (mListener != null) {
				mListener.onTimeout();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			stopScanner();
		}
	}

	private void notifyError(int error, String msg) {
		try {
			if (mListener != null) {
				mListener.onError(error, msg);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			stopScanner();
		}
	}

	private void notifyCancel() {
		try {
			if (mListener != null) {
				mListener.onCancel();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			stopScanner();
		}
	}
}
