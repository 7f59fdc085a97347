package com.pax.sdk.service.appmgr;

import com.pax.sdk.entry.EntryMode;

/**
 * Outcome of one AppManageService.install: SUCCESS or an APP_MGR_INSTALL_* code.
 */
public interface InstallCallback {
    void onResult(EntryMode.ResultCode result);
}
