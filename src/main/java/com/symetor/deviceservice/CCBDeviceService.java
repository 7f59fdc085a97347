/*
 * Android bound service that, on creation, hands the application context to the client lock
 * manager and the PBOC parameter manager, builds one DeviceServiceImpl binder and returns that
 * same binder to every bind; on destruction it releases whatever client lock is still held.
 */
package com.symetor.deviceservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.landicorp.deviceservice.parameter.PBOCParameterManager;

public class CCBDeviceService extends Service {

	private static final String TAG = CCBDeviceService.class.getSimpleName();

	@Override
	public void onCreate() {
		Log.d(TAG, "------------------onCreate-----------------");
		// This must run before any lock call, because the client manager needs the context to look
		// up running processes by uid.
		ClientManager.me().init(this.getApplicationContext());
		PBOCParameterManager.me().init(this.getApplicationContext());

		mBinder = new DeviceServiceImpl(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "------------------onStartCommand-----------------");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "------------------onBind-----------------");
		outputClient("onBind");
		return mBinder;
	}

	private IBinder mBinder;

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "------------------onUnbind-----------------");
		outputClient("onUnbind");
		// Returning false means Android will not call onRebind when clients bind again.
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "------------------onDestroy-----------------");
		ClientManager.me().unregisterClient();
		Log.d(TAG, "------------------DeviceService.logout-----------------");
	}

	private void outputClient(String info) {
		int pid = Binder.getCallingPid();
		int uid = Binder.getCallingUid();
		Log.d(TAG, info + " | pid = " + pid + ", uid = " + uid);
	}
}
