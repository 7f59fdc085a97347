/*
 * Changes the timeout of the inventory scanner through the device service and reports remote
 * failures as ActionException.
 */
package com.pax.pnrsdk.a.inventory;

import android.os.RemoteException;

import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class ResetTimeoutAction extends ServiceBase {

    private Long timeout;

    public ResetTimeoutAction(Long timeout) {
        this.timeout = timeout;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            // The stored timeout is sent as is, with no range check here, and the action argument
            // is not read.
            DeviceServiceManager.getInstance().getScannerForInventory().resetTimeout(timeout);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            throw new ActionException();
        }
    }
}
