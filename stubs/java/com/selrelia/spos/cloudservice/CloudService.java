package com.selrelia.spos.cloudservice;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.selrelia.cloud.aidl.AidlAppManage;
import com.selrelia.cloud.aidl.AidlSystemService;
import com.selrelia.cloud.aidl.InstallAppObserver;
import com.selrelia.cloud.aidl.UnInstallAppObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the selrelia cloud service, another app on the A920 (bound with action
 * ACTION_SPOS_CLOUD_SERVICE, package com.selrelia.spos.cloudservice). It serves AidlSystemService,
 * whose app manager installs and removes apps through the package installer and answers as the
 * package manager does: an APK path with no file is refused at once with -2 (invalid URI), an APK
 * the package manager cannot read with -4 (invalid APK), the removal of a package it does not know
 * with -2 (app not found); otherwise the observer gets the installer's status when it arrives
 * (success, or -3 install failed / -1 delete failed). A status broadcast that carries no status
 * (Robolectric's session commit sends one) is no answer and is passed over.
 */
public class CloudService extends Service {
    private static final String TAG = "CloudService";
    private static final String ACTION_STATUS = "com.selrelia.spos.cloudservice.STATUS";
    private static final String EXTRA_REQUEST = "request";

    /** What to tell the observer of one request when the installer's status arrives. */
    private interface Outcome {
        void onStatus(boolean success) throws RemoteException;
    }

    private final SparseArray<Outcome> pending = new SparseArray<>();
    private int nextRequest;

    private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
                return;
            }
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            Outcome outcome;
            synchronized (pending) {
                int request = intent.getIntExtra(EXTRA_REQUEST, -1);
                outcome = pending.get(request);
                pending.remove(request);
            }
            if (outcome == null) {
                return;
            }
            try {
                outcome.onStatus(status == PackageInstaller.STATUS_SUCCESS);
            } catch (RemoteException e) {
                Log.w(TAG, "app manager client gone", e);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(statusReceiver, new IntentFilter(ACTION_STATUS));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AidlSystemService.Stub() {
            @Override
            public IBinder getIAppManage() {
                return appManage;
            }
        };
    }

    private IntentSender statusSender(Outcome outcome) {
        int request;
        synchronized (pending) {
            request = nextRequest++;
            pending.put(request, outcome);
        }
        Intent intent = new Intent(ACTION_STATUS).setPackage(getPackageName()).putExtra(EXTRA_REQUEST, request);
        return PendingIntent.getBroadcast(this, request, intent, PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
    }

    private final AidlAppManage.Stub appManage = new AidlAppManage.Stub() {
        @Override
        public void installApp(String apkPath, final InstallAppObserver observer) throws RemoteException {
            if (!new File(apkPath).isFile()) {
                observer.onInstallError(-2);
                return;
            }
            PackageManager pm = getPackageManager();
            if (pm.getPackageArchiveInfo(apkPath, 0) == null) {
                observer.onInstallError(-4);
                return;
            }
            PackageInstaller installer = pm.getPackageInstaller();
            try {
                int id = installer.createSession(
                        new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
                try (PackageInstaller.Session session = installer.openSession(id)) {
                    try (InputStream in = new FileInputStream(apkPath);
                         OutputStream out = session.openWrite("base.apk", 0, -1)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        session.fsync(out);
                    }
                    session.commit(statusSender(new Outcome() {
                        @Override
                        public void onStatus(boolean success) throws RemoteException {
                            if (success) {
                                observer.onInstallFinished();
                            } else {
                                observer.onInstallError(-3);
                            }
                        }
                    }));
                }
            } catch (IOException e) {
                Log.w(TAG, "install " + apkPath, e);
                observer.onInstallError(-3);
            }
        }

        @Override
        public void unInstallApp(String packageName, final UnInstallAppObserver observer) throws RemoteException {
            try {
                getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                observer.onUnInstallError(-2);
                return;
            }
            getPackageManager().getPackageInstaller().uninstall(packageName, statusSender(new Outcome() {
                @Override
                public void onStatus(boolean success) throws RemoteException {
                    if (success) {
                        observer.onUnInstallFinished();
                    } else {
                        observer.onUnInstallError(-1);
                    }
                }
            }));
        }
    };
}
