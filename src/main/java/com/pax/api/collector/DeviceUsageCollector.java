/*
 * Reads per-service usage and failure counters from a smart-card manager system service looked up
 * by name through ServiceManager. getInstance keeps one shared instance, but only once the binder
 * lookup succeeds; otherwise it returns null and the next call tries again. Each query looks the
 * binder up afresh instead of caching it. A missing service, a remote failure and an absent remote
 * method each become a DeviceUsageException.
 */
package com.pax.api.collector;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pax.smartcardmanager.aidl.ISmartCardManager;

public class DeviceUsageCollector {
    private static DeviceUsageCollector uniqueInstance = null;

    public static DeviceUsageCollector getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new DeviceUsageCollector();
            // The new instance is only a probe here, and it is dropped when the service is absent
            // so that callers get null.
            if (uniqueInstance.getSCMBinder() == null)
                uniqueInstance = null;
        }

        return uniqueInstance;
    }

    protected ISmartCardManager getSCMBinder() {
        IBinder b = ServiceManager.getService("SmartCardServcie");
        ISmartCardManager scm = null;
        if (b != null)
            scm = ISmartCardManager.Stub.asInterface(b);
        return scm;
    }

    public long getUsageCount(int svcId) throws DeviceUsageException {
        ISmartCardManager scm = getSCMBinder();
        // Code 1 marks that the service is not registered.
        if (scm == null)
            throw new DeviceUsageException((byte) 1);
        try {
            return scm.getUsageCount(svcId);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new DeviceUsageException(e.getMessage());
        } catch (NoSuchMethodError nm) {
            nm.printStackTrace();
            throw new DeviceUsageException((byte) 100);
        }
    }

    public long getFailCount(int svcId) throws DeviceUsageException {
        ISmartCardManager scm = getSCMBinder();
        if (scm == null)
            throw new DeviceUsageException((byte) 1);
        try {
            return scm.getFailCount(svcId);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new DeviceUsageException(e.getMessage());
        } catch (NoSuchMethodError nm) {
            nm.printStackTrace();
            throw new DeviceUsageException((byte) 100);
        }
    }
}
