/*
 * Forwards a package name and an observer to the device service's uninstall call, and the outcome
 * is delivered to that observer.
 */
package com.pax.pnrsdk.a.install;

import android.os.RemoteException;

import com.selrelia.cloud.aidl.UnInstallAppObserver;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class UnInstallAppAction extends ServiceBase {

    private String packageName;
    private UnInstallAppObserver observer;

    public UnInstallAppAction(String packageName, UnInstallAppObserver observer) {
        this.packageName = packageName;
        this.observer = observer;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // The action string is ignored. A RemoteException is printed and replaced by an
            // ActionException that carries no cause.
            DeviceServiceManager.getInstance().getAppManage().unInstallApp(packageName, observer);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ActionException();
        }
    }
}
