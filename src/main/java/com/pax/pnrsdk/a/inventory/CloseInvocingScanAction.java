/*
 * Closes the inventory scanner held by the device service and turns a remote failure into an
 * ActionException.
 */
package com.pax.pnrsdk.a.inventory;

import android.os.RemoteException;
import android.util.Log;

import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class CloseInvocingScanAction extends ServiceBase {

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            DeviceServiceManager.getInstance().getScannerForInventory().close();
            // This is logged only after close returns without throwing, so a missing line in the
            // log marks a failed close.
            Log.i("CloseInvocingScanAction", "is close");
        } catch (RemoteException ex) {
            ex.printStackTrace();
            throw new ActionException();
        }
    }
}
