/*
 * Starts an external ID-card reader app through an implicit intent and passes its results back to
 * a listener through a broadcast receiver registered on the caller's context. getInstance keeps
 * one shared manager but replaces its listener and context on every call, so only the latest
 * caller gets callbacks. startIDReader must follow getInstance: it drops any earlier receiver,
 * registers a new one, then starts the activity. If the package is not installed, it unregisters
 * the receiver and shows a toast instead. Broadcasts that carry an "action" extra are control
 * messages. Those without one carry card fields, which are copied into a new IDReadResult and
 * handed to IDReaderOnRead.
 */
package com.pax.api.idreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * Basic usage :
 *
 * first   , IDReaderManager.getInstance(Context context, IDReaderListener listener)
 * Second  , startIDReader()
 */
public class IDreaderManager {
	private final static String TAG = "IDReaderTest";
	private final static String IDREADER_RECEIVE_ACTION = "com.pax.idreader.receiver";
	private Context mContext;
	private BroadcastReceiver idReaderReciver = null;
	private IDReaderListener mIDReaderListener;
	private IDReadResult mIDReadResult = null;

	static IDreaderManager instance = null;

	/**
	 * detecting results
	 */
	public boolean isReadComplete = false;

	private IDreaderManager() {

	}

	public static IDreaderManager getInstance(Context context,
			IDReaderListener listener) {
		if (instance == null) {
			instance = new IDreaderManager();
		}

		// These are overwritten even when the instance already exists, so an earlier caller's
		// listener stops receiving results.
		instance.mIDReaderListener = listener;
		instance.mContext = context;
		return instance;
	}

	/**
	 * start idreader activity
	 */
	public void startIDReader() {

		isReadComplete = false;
		// Removing the old receiver first keeps repeated starts from leaving two receivers that
		// would each report every read.
		unRegisterIDReaderReciver();
		idReaderReciver = new IDReaderReciver();
		registerIDReaderReceiver(idReaderReciver);
		startIDReaderActivity();
	}

	class IDReaderReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null)
				return;

			// A non-null "action" extra marks a control broadcast, and a missing one marks a card
			// read.
			String action = intent.getStringExtra("action");
			if (action != null) {
				Log.d(TAG, action);
				if (action.equals("cancel")) {

				}
				else if (action.equals("destroy")) {
					// The receiver is removed before IDReaderOnComplete, so no read can be
					// delivered after completion is reported.
					unRegisterIDReaderReciver();
					mIDReaderListener.IDReaderOnComplete();
				}
				else if (action.equals("resume")) {

				}
				// Control broadcasts never fall through to result parsing.
				return;
			}
			setIDReadResult(intent);
			mIDReaderListener.IDReaderOnRead(mIDReadResult);
		}

	}

	private void setIDReadResult(Intent intent) {
		mIDReadResult = new IDReadResult();
		mIDReadResult.setName(intent.getStringExtra("name"));
		mIDReadResult.setSex(intent.getStringExtra("sex"));
		mIDReadResult.setEthnicity(intent.getStringExtra("ethnicity"));
		mIDReadResult.setBirth(intent.getStringExtra("birth"));
		mIDReadResult.setAddress(intent.getStringExtra("address"));
		mIDReadResult.setCardNo(intent.getStringExtra("cardNo"));
		mIDReadResult.setAuthority(intent.getStringExtra("authority"));
		mIDReadResult.setPeriod(intent.getStringExtra("period"));
		mIDReadResult.setDn(intent.getStringExtra("dn"));

		// The avatar extra is looked up under the card number string itself, so it can only be
		// found when the "cardNo" extra is present.
		Bitmap bitmap = intent.getParcelableExtra(intent.getStringExtra("cardNo"));
		mIDReadResult.setAvatar(bitmap);
		mIDReadResult.setOnImage(getOnAndOffImage("/tmp/on.jpg"));
		mIDReadResult.setOffImage(getOnAndOffImage("/tmp/off.jpg"));
	}

	private Bitmap getOnAndOffImage(String path) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			Log.e(TAG, path + " EXISTS");
			bitmap = BitmapFactory.decodeFile(path);
			// The file is deleted after decoding so that a later read cannot pick up a stale
			// image; a missing file gives a null bitmap.
			file.delete();
		}

		return bitmap;
	}

	/**
	 * start idreader activity
	 */
	private void startIDReaderActivity() {
		if (checkIDReaderExit()) {
			Intent i = new Intent();
			i.setAction("com.pax.idreader");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
					| Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mContext.startActivity(i);
		} else {
			// No reader activity will broadcast back, so the receiver registered just before is
			// released here.
			unRegisterIDReaderReciver();
			Toast.makeText(mContext, "身份证应用不存在", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	/**
	 * check the idreader application is exist
	 */
	private boolean checkIDReaderExit() {
		boolean bExist = false;
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> apps = manager.getInstalledPackages(0);
		for (int i = 0; i < apps.size(); i++) {
			PackageInfo info = apps.get(i);
			// The package name is matched without regard to case against every installed package.
			if (info.packageName.equalsIgnoreCase("com.pax.idreader")) {
				bExist = true;
				break;
			}
		}

		return bExist;
	}

	private void registerIDReaderReceiver(BroadcastReceiver receiver) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(IDREADER_RECEIVE_ACTION);
		mContext.registerReceiver(receiver, filter);
	}

	private void unRegisterIDReaderReciver() {
		// This guard lets it run safely before any start and more than once.
		if(mContext == null || idReaderReciver == null)
			return;

		try {
			mContext.unregisterReceiver(idReaderReciver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		idReaderReciver = null;
	}
}
