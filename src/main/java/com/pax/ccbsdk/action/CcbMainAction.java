/*
 * Keeps one process-wide connection to the external device service and hands out its beeper,
 * printer and scanner handles. dispatch("bind") starts an Android bind by action and package. When
 * the connection arrives, the service is locked with a new Binder token, and the registered
 * ServiceListener receives SUCCESS or FAIL. The getters fetch each handle once from the connected
 * IDeviceService and cache it until unbind or disconnect clears it through releaseHandles.
 * createInstance must run before getInstance, which otherwise returns null. The getters throw
 * RemoteException while no service is connected.
 */
package com.pax.ccbsdk.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.symetor.deviceservice.aidl.IDeviceService;
import com.symetor.deviceservice.aidl.beeper.IBeeper;
import com.symetor.deviceservice.aidl.printer.IPrinter;
import com.symetor.deviceservice.aidl.scanner.IScanner;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.engine.ServiceListener;

/**
 * 定制版主进程启动类
 */

public class CcbMainAction extends ServiceBase {

    private static final String TAG = "CCB_MainAction";

    private static CcbMainAction instance;

    private Context context;
    /**
     * The listener is read only when a result is reported, so bind results go to whichever
     * listener was registered last, even if bind was dispatched before that.
     */
    private ServiceListener callback;

    private IDeviceService deviceService;
    /**
     * Becomes BINDED only in onServiceConnected, not when bindService returns true, so
     * isServiceBound stays false until the connection callback runs.
     */
    private BindState serviceStatus = BindState.UNBINDED;

    private IBeeper beeper;
    private IPrinter printer;
    private IScanner aidlScanner;
    private IScanner inventoryScanner;

    private CcbMainAction(Context context, ServiceListener callback) {
        // Keeps the application context so the singleton does not hold an Activity; binding and
        // unbinding both go through it.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Only the first call creates the instance; later calls return it with their callback and
     * ignore their context.
     */
    public static CcbMainAction createInstance(Context context, ServiceListener callback) {

        Log.i(TAG, "createInstance");
        if (instance == null) instance = new CcbMainAction(context, callback);
        else instance.callback = callback;
        return instance;
    }

    @Override
    public void dispatch(String actionName) throws ActionException {
        Log.i(TAG, "execute, action:" + actionName);
        // Only the exact strings "bind" and "unbind" are accepted, and any other name, including
        // one in a different case, raises ActionException. A null name throws NullPointerException
        // here.
        if (actionName.equals("bind")) bindDeviceService();
        else if (actionName.equals("unbind")) unbindDeviceService();
        else throw new ActionException();
    }

    private void bindDeviceService() {

        Log.i(TAG, "bind");
        Intent intent = new Intent();
        intent.setAction("com.symetor.device_service");
        intent.setPackage("com.symetor.deviceservice");
        // A true return only means the bind was started; success is reported later from
        // onServiceConnected. BIND_AUTO_CREATE starts the service if it is not already running.
        boolean bindOk = context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // On a false return the listener gets FAIL at once, and no connection callback follows.
        if (!bindOk) {
            callback.onEngineResult(StatusCode.EngineResult.FAIL);
            serviceStatus = BindState.UNBINDED;
            Log.i(TAG, "service bind fail");
        }
    }

    private void unbindDeviceService() {

        Log.i(TAG, "unbind");
        // Unbinding is skipped unless the connection callback has set BINDED, so an unbind sent
        // before the connection arrives does nothing.
        if (serviceStatus == BindState.BINDED) {
            context.getApplicationContext().unbindService(serviceConnection);
            serviceStatus = BindState.UNBINDED;
            releaseHandles();
            Log.i(TAG, "sdk service unbind success");
        }
    }

    /**
     * Drops the device service and the handles cached from it; a new connection fetches them again.
     */
    private void releaseHandles() {
        deviceService = null;
        beeper = null;
        printer = null;
        aidlScanner = null;
        inventoryScanner = null;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.i(TAG, "sdk onServiceConnected");
            deviceService = IDeviceService.Stub.asInterface(service);
            serviceStatus = BindState.BINDED;
            // The device service serves only the app that locked it; the token stands for this app.
            callback.onEngineResult(lock() ? StatusCode.EngineResult.SUCCESS : StatusCode.EngineResult.FAIL);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The cached device handles are reset here; a reconnect fetches them again. The binding
            // stays registered, so unbindDeviceService still unbinds.
            Log.i(TAG, "sdk onServiceDisconnected");
            releaseHandles();
        }
    };


    private boolean lock() {
        try {
            // A fresh Binder is created on every connect and passed as the lock token, with an
            // empty Bundle as options. A RemoteException counts as a failed lock and is reported
            // as FAIL.
            return deviceService.lock(new Bundle(), new Binder());
        } catch (RemoteException e) {
            Log.e(TAG, "device service lock fail", e);
            return false;
        }
    }

    public static CcbMainAction getInstance() {
        return instance;
    }

    public IDeviceService getDeviceService() {
        return deviceService;
    }

    public Boolean isServiceBound() {
        Log.i(TAG, "mServiceStatus:" + serviceStatus.getCode());
        // Both checks are needed: after onServiceDisconnected the state is still BINDED but
        // deviceService is null, so this returns false.
        return serviceStatus.equals(BindState.BINDED) && deviceService != null;
    }

    /**
     * Scanner type 1 is cached separately from getAidlScanner's instance. The first successful
     * fetch is reused until the device service disconnects.
     */
    public IScanner getInventoryScanner() throws RemoteException {
        Log.i(TAG, "getAidlScannerForInventory");
        // Turns a missing connection into a RemoteException for the caller instead of a
        // NullPointerException on the service call.
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (null == this.inventoryScanner) {
            inventoryScanner = IScanner.Stub.asInterface(deviceService.getScanner(1));
            Log.i(TAG, inventoryScanner.toString());
        }
        return inventoryScanner;
    }

    public IBeeper getBeeper() throws RemoteException {
        Log.i(TAG, "getAidlBeeper");
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        // Fetched once per connection; later calls return the cached beeper until releaseHandles
        // clears it.
        if (beeper == null) {
            beeper = IBeeper.Stub.asInterface(deviceService.getBeeper());
            Log.i(TAG, beeper.toString());
        }
        return beeper;
    }

    public IPrinter getPrinter() throws RemoteException {
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        // Fetched once per connection and reused until unbind or disconnect clears it.
        if (printer == null) {
            printer = IPrinter.Stub.asInterface(deviceService.getPrinter());
            Log.i(TAG, printer.toString());
        }
        if (printer == null) {
            Log.e(TAG, "mAidlPrinter can't be null");
        }
        return printer;
    }

    /**
     * scannerType only matters on the first call after a connect; afterwards the cached scanner is
     * returned whatever type is passed.
     */
    public IScanner getAidlScanner(int scannerType) throws RemoteException {
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (null == aidlScanner) {
            aidlScanner = IScanner.Stub.asInterface(deviceService.getScanner(scannerType));
            Log.i(TAG, aidlScanner.toString());
        }
        if (null == aidlScanner) {
            Log.e(TAG, "aidlScanner can't be null");
        }
        return aidlScanner;
    }
}
