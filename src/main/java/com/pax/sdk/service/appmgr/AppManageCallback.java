package com.pax.sdk.service.appmgr;

import com.pax.sdk.entry.EntryMode;

/**
 * Outcome of one AppManageService.uninstall: SUCCESS or an APP_MGR_UNINSTALL_* code.
 */
public interface AppManageCallback {
    void onResult(EntryMode.ResultCode result);
}
