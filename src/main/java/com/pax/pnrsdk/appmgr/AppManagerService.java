/*
 * Wraps InstallAppAction and UnInstallAppAction as the app-management service. Each method builds
 * the action with an observer stub and dispatches it with null data. The stub then turns the
 * outcome into an EntryMode.ResultCode for the caller's callback: specific negative error numbers
 * map to specific codes, and any other value becomes FAIL.
 */
package com.pax.pnrsdk.appmgr;

import android.util.Log;

import com.selrelia.cloud.aidl.InstallAppObserver;
import com.selrelia.cloud.aidl.UnInstallAppObserver;
import com.pax.pnrsdk.a.install.InstallAppAction;
import com.pax.pnrsdk.a.install.UnInstallAppAction;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.appmgr.AppManageCallback;
import com.pax.sdk.service.appmgr.AppManageService;
import com.pax.sdk.service.appmgr.InstallCallback;

public class AppManagerService implements AppManageService{

    private static final String TAG = "PnRAppMgrService";

    @Override
    public void install(String apkPath, final InstallCallback callback) throws ActionException {
        Log.d(TAG, "apk path:" + apkPath);

        // The callback is final so that the anonymous observer can capture it. install returns
        // nothing itself; the result reaches the caller only through callback, which is invoked
        // from this observer.
        InstallAppAction action = new InstallAppAction(apkPath, new InstallAppObserver.Stub() {
            @Override
            public void onInstallFinished() {
                Log.i(TAG, " install success ");
                callback.onResult(EntryMode.ResultCode.SUCCESS);
            }

            @Override
            public void onInstallError(int i) {
                Log.i(TAG, " install err, i=" + i);
                // The code starts at FAIL so that unmapped values keep it. For example, -6 becomes
                // APP_MGR_INSTALL_NO_SPACE, while 0 or -9 stay FAIL.
                EntryMode.ResultCode ret = EntryMode.ResultCode.FAIL;
                if(i == - 1){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_ALREADY_EXISTS;
                }else if(i == -2){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_INVALID_URI;
                }else if(i == -3){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_FAILED;
                }else if(i == -4){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_INVALID_APK;
                }else if(i == - 5){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_PERMISSION_FAILED;
                }else if(i == -6){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_NO_SPACE;
                }else if(i == -7){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_SIGNATURE_FAILED;
                }else if(i == -8){
                    ret = EntryMode.ResultCode.APP_MGR_INSTALL_VERSION_DOWNGRADE;
                }
                callback.onResult(ret);
            }
        });

        // The action runs with null data because its path and observer were already given to the
        // constructor.
        action.dispatch(null);

    }

    @Override
    public void uninstall(String packageName, final AppManageCallback callback) throws ActionException {
        UnInstallAppAction action = new UnInstallAppAction(packageName, new UnInstallAppObserver.Stub() {
            @Override
            public void onUnInstallFinished() {
                callback.onResult(EntryMode.ResultCode.SUCCESS);
            }

            @Override
            public void onUnInstallError(int i) {
                // Only -1 and -2 have their own uninstall codes; for example, -3 reports FAIL.
                EntryMode.ResultCode ret = EntryMode.ResultCode.FAIL;
                if(i == -1){
                  ret = EntryMode.ResultCode.APP_MGR_UNINSTALL_DELETE_FAILED;
                }else if(i == -2){
                  ret = EntryMode.ResultCode.APP_MGR_UNINSTALL_DELETE_FAILED_APP_NOT_FOUND;
                }
                callback.onResult(ret);
            }
        });

        action.dispatch(null);
    }
}
