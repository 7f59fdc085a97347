/*
 * Asks the device service, through the DeviceServiceManager singleton, to install a package and
 * passes the caller's observer along. Results reach that observer, not a return value.
 */
package com.pax.pnrsdk.a.install;

import android.os.RemoteException;
import android.util.Log;

import com.selrelia.cloud.aidl.InstallAppObserver;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class InstallAppAction extends ServiceBase {

    private final static String TAG = "InstallAction";

    private String packageName;
    private InstallAppObserver observer;

    public InstallAppAction(String packageName, InstallAppObserver observer) {
        this.packageName = packageName;
        this.observer = observer;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        Log.i(TAG, "execute begin");
        try {
            // The action argument is not read. A RemoteException from this call is logged and
            // rethrown as a bare ActionException, so its cause appears only in the printed stack
            // trace.
            DeviceServiceManager.getInstance().getAppManage().installApp(packageName, observer);
        } catch (RemoteException e) {
            Log.i(TAG, "execute err");
            e.printStackTrace();
            throw new ActionException();
        }
        Log.i(TAG, "execute finish");
    }
}
