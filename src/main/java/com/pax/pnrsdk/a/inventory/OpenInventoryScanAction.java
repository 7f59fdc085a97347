/*
 * Starts an inventory scan in two remote steps on the same scanner object. It first opens the
 * scanner with the given scan type and timeout, then hands it the listener that receives scanned
 * codes.
 */
package com.pax.pnrsdk.a.inventory;

import android.os.RemoteException;

import com.pax.inventoryscanner.aidl.AidlScannerForInventory;
import com.pax.inventoryscanner.aidl.AidlScannerForInventoryListener;
import com.pax.pnrsdk.binding.DeviceServiceManager;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;

public class OpenInventoryScanAction extends ServiceBase {

    private Integer scanType;
    private Long timeout;
    private AidlScannerForInventoryListener listener;

    /**
     * The values are stored as given and are used only when dispatch runs.
     */
    public OpenInventoryScanAction(Integer scanType,
                                   Long timeout,
                                   AidlScannerForInventoryListener listener) {
        this.scanType = scanType;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        try {
            AidlScannerForInventory inventory = DeviceServiceManager.getInstance().getScannerForInventory();
            // open must come before scanCode. If open throws, scanCode is never reached, and a
            // RemoteException from either step becomes an ActionException.
            inventory.open(scanType, timeout);
            inventory.scanCode(listener);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            throw new ActionException();
        }
    }
}
