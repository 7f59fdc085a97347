/*
 * Keeps a single process-wide lock on the device for one client app, which it identifies by caller
 * uid and process name. A lock call reaches login, which admits the current holder, or anyone when
 * nobody holds the lock. It then logs in to DeviceService and links to the caller's token, so the
 * lock is dropped if that process dies. Logout, binderDied and service destruction all release the
 * lock through unregisterClient, which resets the stored identity and logs out of the device.
 * checkClient guards the device getters and throws unless the caller matches the stored holder.
 */
package com.symetor.deviceservice;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;

import java.util.List;

public class ClientManager implements IBinder.DeathRecipient {

	private static final String TAG = ClientManager.class.getSimpleName();

	private static ClientManager INSTANCE = new ClientManager();

	private int pid;
	private IBinder token;
	private boolean isLogin;
	private int uid;
	private String appName;
	private Context context;

	private ClientManager() {
	}

	public static ClientManager me() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context;
	}

	public boolean login(IBinder token) {
		int pid = Binder.getCallingPid();
		int uid = Binder.getCallingUid();
		String appName = getAppNameByUid(uid);
		Log.d(TAG, " login | pid = " + pid + ", uid = " + uid + ", appName = "
				+ appName);

		if (!isSameApplication(uid, appName)) {
			Log.d(TAG, " #client | pid = " + this.pid + ", uid = " + this.uid
					+ ", appName = " + this.appName);
			throw new SecurityException("Application( " + appName
					+ ") has no access permission!\n" + this.appName
					+ " has lock device.");
		}
		return registerClient(token, pid, uid);
	}

	public void logout() {
		int pid = Binder.getCallingPid();
		int uid = Binder.getCallingUid();
		String appName = getAppNameByUid(uid);
		Log.d(TAG, " logout | pid = " + pid + ", uid = " + uid + ", appName = "
				+ appName);

		if (!isSameApplication(uid, appName)) {
			throw new SecurityException("Application( " + appName
					+ ") has no access permission!");
		}
		unregisterClient();
	}

	// Returns true when already logged in or when the login succeeds.
	private boolean registerClient(IBinder token, int pid, int uid) {
		// When a client is already registered this returns true without touching the stored token,
		// so a repeated lock by the holder keeps the first token's death link.
		if (!isLogin) {
            try {
				DeviceService.login(context);
				isLogin = true;

				this.token = token;
				this.pid = pid;
				this.uid = uid;
				this.appName = getAppNameByUid(uid);

				// Linking comes last, so a caller whose process has already died raises
				// RemoteException here, and the catch below rolls back the login just made.
				this.token.linkToDeath(this, 0);
			} catch (RequestException e) {
				e.printStackTrace();
                return false;
			} catch (ServiceOccupiedException e) {
				e.printStackTrace();
                return false;
			} catch (ReloginException e) {
				e.printStackTrace();
                return false;
			} catch (UnsupportMultiProcess unsupportMultiProcess) {
				unsupportMultiProcess.printStackTrace();
                return false;
			} catch (RemoteException e) {
                e.printStackTrace();
                unregisterClient();
                return false;
            }
		}
		return true;
	}

	/**
	 * This is package-private so the service can release the lock on destroy; it does nothing when
	 * nobody is logged in.
	 */
	void unregisterClient() {
		if (isLogin) {
			isLogin = false;
			this.token.unlinkToDeath(this, 0);
			this.token = null;
			this.pid = 0;
			this.uid = 0;
			this.appName = "";
			DeviceService.logout();
		}
	}

	public void checkClient() {
		int pid = Binder.getCallingPid();
		int uid = Binder.getCallingUid();
		String appName = getAppNameByUid(uid);
		Log.d(TAG, " checkClient | pid = " + pid + ", uid = " + uid
				+ ", appName = " + appName);

		if (!isClientAccepted(uid, appName)) {
			throw new SecurityException("Application( " + appName
					+ ") login fail!");
		}
	}

	private boolean isSameApplication(int uid, String appName) {
		// Both ids are reset to 0 when nobody holds the lock, so any caller passes then.
		if (pid == 0 || this.uid == 0) {
			return true;
		}

        // Example: the holder has uid 10050 and process name com.a; a caller with uid 10050
        // passes, and so does a caller with any uid whose process name is COM.A, while uid 10060
        // named com.b is refused.
        return this.uid == uid
                || (!appName.isEmpty() && this.appName.equalsIgnoreCase(appName));
	}

	private boolean isClientAccepted(int uid, String appName) {
		boolean ret = true;
		// There is no free pass here when nobody holds the lock: the stored uid is then 0, so only
		// a caller with uid 0 is accepted, and an empty caller name never matches.
		if (this.uid != uid && (appName.isEmpty() || !appName.equalsIgnoreCase(this.appName))) {
			ret = false;
		}
		return ret;
	}

	private String getAppNameByUid(int uid) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = am
				.getRunningAppProcesses();
		// Returns the name of the first running process with that uid, or an empty string when
		// none is running, which then rules out the name match.
		for (ActivityManager.RunningAppProcessInfo info : apps) {
			if (info.uid == uid) {
				return info.processName;
			}
		}
		return "";
	}

	@Override
	public void binderDied() {
		Log.d(TAG, "-------------------- binderDied --------------------");
		Log.d(TAG, "/// pid: " + pid + ", uid: " + uid + ", appName: "
				+ appName);
		unregisterClient();
	}
}
