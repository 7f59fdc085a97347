/*
 * Keeps one instance per process that binds to a remote device service and hands out scanner and
 * printer handles. dispatch("bind") loads the IDAL, asks Android to bind, and reports SUCCESS or
 * FAIL to the listener. The ServiceConnection later stores a DeviceService2 in the static
 * deviceService and registers the death recipient. getRemoteScanner and getRemotePrinter wrap
 * binders taken from that service, while getPrinter and getScanner go through the IDAL and so need
 * a prior bind dispatch. dispatch("unbind") and binderDied both clear deviceService and unbind,
 * and the static fields are shared by every caller.
 */
package com.pax.zjycsdk.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;
import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.ccbsdk.aidl.AidlScanner2;
import com.pax.ccbsdk.aidl.DeviceService2;
import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.engine.ServiceListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZjycDeviceAction extends ServiceBase {

    private static final String LOG_TAG = "ZJYCE800_MainAction";
    public static IDAL dal = null;
    public static IScanner scanner = null;
    public static DeviceService2 deviceService = null;
    public static AidlScanner2 remoteScanner = null;
    public static PrinterService remotePrinter = null;
    private static ZjycDeviceAction instance = null;
    /**
     * Set to BINDED when bindService accepts the request.
     */
    private BindState state = BindState.UNBINDED;
    private ServiceListener listener;
    private IPrinter printer;
    private Context context = null;
    /**
     * Binding completes asynchronously. deviceService stays null until onServiceConnected runs,
     * and until then getRemoteScanner and getRemotePrinter return null.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Built per call, since SimpleDateFormat instances are not thread-safe.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            Log.d(LOG_TAG, "binder disconnect. tname:" + Thread.currentThread().getName() + ",time:" + df.format(new Date()));
            // Only logs here; deviceService is cleared in binderDied or by an unbind dispatch.
            Log.d("SERVER_SERVICE", "unbindScannerService");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            deviceService = DeviceService2.Stub.asInterface(service);
            try {
                // If the binder is already dead, linkToDeath throws, and the exception is only
                // printed.
                deviceService.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs when the remote process dies. It detaches itself, clears deviceService and unbinds.
     * The null check makes a repeated call do nothing.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            Log.d(LOG_TAG, "binder disconnect. tname:" + Thread.currentThread().getName() + ",time:" + df.format(new Date()));
            if (null != deviceService) {
                // The recipient is unlinked before deviceService is cleared, so a later unbind
                // dispatch finds null and skips a second unlink.
                deviceService.asBinder().unlinkToDeath(deathRecipient, 0);
                deviceService = null;
                unbindDeviceService();
            }
        }
    };

    private ZjycDeviceAction(Context context, ServiceListener listener) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context the caller passed.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * The first call fixes the context. Later calls return that instance with their listener.
     */
    public static ZjycDeviceAction createInstance(Context context, ServiceListener listener) {
        Log.i(LOG_TAG, "createInstance");
        if (instance == null) {
            instance = new ZjycDeviceAction(context, listener);
        } else {
            instance.listener = listener;
        }

        return instance;
    }

    public static ZjycDeviceAction getInstance() {
        return instance;
    }

    @Override
    public void dispatch(String name) {
        Log.i(LOG_TAG, "execute, action:" + name);
        if (name.equals("bind")) {
            try {
                // If getDal throws, the catch below reports FAIL and dal keeps its old value.
                dal = NeptuneLiteUser.getInstance().getDal(context);
                // SUCCESS is reported only when bindService accepts the request.
                if (bindDeviceService()) {
                    Log.d(LOG_TAG, "true");
                    state = BindState.BINDED;
                    listener.onEngineResult(StatusCode.EngineResult.SUCCESS);
                } else {
                    Log.d(LOG_TAG, "false");
                    // Unbinds even after a refused bind; unbindDeviceService swallows the
                    // exception Android throws for a connection that is not registered.
                    unbindDeviceService();
                    listener.onEngineResult(StatusCode.EngineResult.FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onEngineResult(StatusCode.EngineResult.FAIL);
            }
        } else if (name.equals("unbind")) {
            // Unlinks before clearing, so binderDied no longer runs for this binder once it is
            // released.
            if (null != deviceService) {
                deviceService.asBinder().unlinkToDeath(deathRecipient, 0);
                deviceService = null;
            }
            unbindDeviceService();
        }
    }

    private boolean bindDeviceService() {
        Intent intent = new Intent("com.pax.zjtobacco.DeviceService");
        // From API 21 a service is bound only through an explicit intent: the device service's package.
        intent.setPackage("com.pax.zjtobacco");
        // BIND_AUTO_CREATE starts the service if it is not running, and true means only that the
        // request was accepted, not that onServiceConnected has run.
        return this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private boolean unbindDeviceService() {
        try {
            Log.d("unbindScannerService", "unbindScannerService");
            // unbindService throws IllegalArgumentException for a connection that is not bound,
            // for example on a second unbind; the catch turns it into false.
            this.context.unbindService(connection);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public IPrinter getPrinter() {
        Log.i(LOG_TAG, "getIPrinter");
        // The printer is fetched once and cached; dal must already be set by a bind dispatch, or
        // this call throws NullPointerException.
        if (null == this.printer) {
            Log.i(LOG_TAG, "null == printer");
            this.printer = dal.getPrinter();
        }
        return printer;
    }


    public IScanner getScanner(EScannerType scannerType) {
        Log.i(LOG_TAG, "getIScanner");
        // The cache is static and ignores scannerType after the first call: asking for one type
        // and then another returns the scanner of the first type.
        if (null == scanner) {
            Log.i(LOG_TAG, "null == iScanner");
            scanner = dal.getScanner(scannerType);
        }
        return scanner;
    }

    /**
     * Wraps the primary binder again on each call and overwrites remoteScanner. Returns null while
     * no service is connected.
     */
    public AidlScanner2 getRemoteScanner() throws RemoteException {
        // getPrimaryBinder is a remote call, and a RemoteException from it reaches the caller.
        if (deviceService == null)
            return null;
        else
            remoteScanner = AidlScanner2.AidlScannerStub.asInterface(deviceService.getPrimaryBinder());
        return remoteScanner;
    }

    /**
     * Same pattern as getRemoteScanner, using the secondary binder.
     */
    public PrinterService getRemotePrinter() throws RemoteException {
        if (deviceService == null)
            return null;
        else
            remotePrinter = PrinterService.Stub.asInterface(deviceService.getSecondaryBinder());
        return remotePrinter;
    }


}
