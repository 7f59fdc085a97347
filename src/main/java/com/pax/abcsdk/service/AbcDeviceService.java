/*
 * Keeps one process-wide connection to an external device service over AIDL and hands out its
 * scanner, beeper and printer handles. Call createInstance first, because getInstance returns null
 * until then. After that, dispatch("bind") starts an asynchronous bind. The outcome reaches the
 * BindListener: SUCCESS from onServiceConnected, or FAIL straight away when bindService refuses.
 * The handle getters work only once the connection exists and cache each handle until a disconnect
 * or unbind clears them.
 */
package com.pax.abcsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.BindResult;
import com.pax.sdk.service.device.BindListener;
import com.zacloud.deviceservice.aidl.IBeeper;
import com.zacloud.deviceservice.aidl.IDeviceService;
import com.zacloud.deviceservice.aidl.IPrinter;
import com.zacloud.deviceservice.aidl.IScanner;

/**
 * 设备通讯服务
 */
public class AbcDeviceService extends ServiceBase {
    private final static String TAG = "ABC_MainAction";

    private static final String SYSTEM_SERVICE_PACKAGE = "com.zacloud.system_service";
    /**
     * Used as the bind intent's action; bind also pins the intent to a fixed package so only that
     * app's service matches.
     */
    private static final String DEVICE_SERVICE_ACTION = "com.zacloud.device_service";

    private Context context;
    private BindListener callback;

    private static AbcDeviceService instance;

    // 当前服务绑定状态
    private BindState status = BindState.UNBINDED;

    private IDeviceService deviceService;
    private IBeeper beeper;
    private IPrinter printer;
    private IScanner scanner;

    private AbcDeviceService(Context context, BindListener callback) {
        // The application context is stored, so this long-lived singleton does not keep the
        // caller's Activity alive.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * service运行上下文环境，用于保持当前service上下文环境信息
     * @param context 上下文环境
     * @return AbcDeviceService 实例
     */
    public static AbcDeviceService createInstance(Context context, BindListener callback) {
        Log.i(TAG, "createInstance");
        // Only the first call's context is kept. Later calls return that same instance with
        // their callback.
        if (instance == null) {
            instance = new AbcDeviceService(context, callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        Log.i(TAG, "execute, action:" + action);
        if (action.equals("bind")) {
            bind();
        } else if (action.equals("unbind")) {
            unbind();
        } else {
            throw new ActionException();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        /*
        * Called once the device service is bound.
        */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "sdk onServiceConnected");
            // The status is set before the listener is told SUCCESS, so isBinded already returns
            // true inside onBindResult.
            deviceService = IDeviceService.Stub.asInterface(service);
            status = BindState.BINDED;
            callback.onBindResult(BindResult.Status.SUCCESS);
        }

        /*
         * Called when the connection to the device service is lost.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "sdk onServiceDisconnected");
            // The status is left as BINDED here, but isBinded still reports false because
            // deviceService is now null.
            releaseHandles();
        }
    };

    private void bind() {
        Log.i(TAG, "bind");
        Intent intent = new Intent();
        intent.setAction(DEVICE_SERVICE_ACTION);
        intent.setPackage("com.zacloud.deviceservice");
        // A true result only means binding has started; success is reported later by
        // onServiceConnected, and only a false result reports FAIL here.
        boolean isBind = context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if(!isBind){
            callback.onBindResult(BindResult.Status.FAIL);
            status = BindState.UNBINDED;
            Log.i(TAG, "service bind fail");
        }
    }

    private void unbind() {
        Log.i(TAG, "unbind");
        // If onServiceConnected has not yet run, the status is still UNBINDED and this call does
        // nothing.
        if (status == BindState.BINDED) {
            context.getApplicationContext().unbindService(serviceConnection);
            status = BindState.UNBINDED;
            releaseHandles();
            Log.i(TAG, "sdk service unbind success");
        }
    }

    /**
     * Drops the device service and the handles cached from it; a new connection fetches them again.
     */
    private void releaseHandles() {
        deviceService = null;
        scanner = null;
        beeper = null;
        printer = null;
    }

    public static AbcDeviceService getInstance() {
        return instance;
    }

    public IDeviceService getDeviceService(){
        return deviceService;
    }

    public Boolean isBinded() {
        Log.i(TAG, "mServiceStatus:" + status.getCode());
        // Both checks are needed because after a disconnect the status can still read BINDED while
        // deviceService is null.
        return status.equals(BindState.BINDED) && deviceService != null;
    }

    public IScanner getScanner() throws RemoteException {
        Log.i(TAG,"getAidlScannerForInventory");
        // Without a live connection the getter throws RemoteException rather than returning null;
        // callers such as actions convert it to their own failure.
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        // Scanner, beeper and printer handles are fetched once and cached until the service
        // disconnects or is unbound.
        if (scanner == null) {
            scanner = IScanner.Stub.asInterface(deviceService.getScanner(1));
            Log.i(TAG, scanner.toString());
        }
        return scanner;
    }
    public IBeeper getBeeper() throws RemoteException {
        Log.i(TAG,"getAidlBeeper");
        if (deviceService == null) {
            Log.e(TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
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
        if (printer == null) {
            printer = IPrinter.Stub.asInterface(deviceService.getPrinter());
            Log.i(TAG, printer.toString());
        }
        // This check only logs, and the null handle is still returned to the caller.
        if (printer == null) {
            Log.e(TAG, "mAidlPrinter can't be null");
        }
        return printer;
    }
}
