package com.pax.sdk.service.appmgr;

import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.Service2;

/**
 * 应用管理服务: installs and removes apps on the terminal. Both answer later, through the callback;
 * an ActionException means the request could not be made.
 */
public interface AppManageService extends Service2 {

    void install(String apkPath, InstallCallback callback) throws ActionException;

    void uninstall(String packageName, AppManageCallback callback) throws ActionException;
}
