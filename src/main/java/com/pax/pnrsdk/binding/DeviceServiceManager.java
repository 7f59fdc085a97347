/*
 * Owns the bindings to the external device, cloud and inventory AIDL services and hands their
 * interfaces to the rest of the SDK as a singleton. dispatch("bind") starts a chain of
 * asynchronous steps. First the device service connects; on A920 terminals the cloud service is
 * then bound, its connection triggers a check that installs or reinstalls the bundled inventory
 * APK if needed, and the inventory service is bound last. The ServiceListener hears SUCCESS when
 * the chain ends and FAIL from a failing step. Getters lazily wrap and cache sub-interfaces, and
 * dispatch("unbind") clears them and releases each binding that is held.
 */
package com.pax.pnrsdk.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.selrelia.aidl.deviceInfo.AidlDeviceInfo;
import com.selrelia.aidl.deviceService.AidlDeviceService;
import com.selrelia.aidl.printer.AidlPrinter;
import com.selrelia.aidl.scanner.AidlScanner;
import com.selrelia.cloud.aidl.AidlAppManage;
import com.selrelia.cloud.aidl.AidlSystemService;
import com.pax.inventoryscanner.aidl.AidlScannerForInventory;
import com.pax.invoicing.MainActivity;
import com.pax.invoicing.util.FileUtils;
import com.pax.pnrsdk.PnrServiceFactory;
import com.pax.sdk.base.ServiceBase;
import com.pax.sdk.entry.EntryMode;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.StatusCode.EngineResult;
import com.pax.sdk.service.appmgr.AppManageCallback;
import com.pax.sdk.service.appmgr.AppManageService;
import com.pax.sdk.service.appmgr.InstallCallback;
import com.pax.sdk.service.engine.ServiceListener;

public class DeviceServiceManager extends ServiceBase {

    private static final String LOG_TAG = "MainAction";

    //npos
    private static final String DEVICE_SERVICE_ACTION = "com.selrelia.DeviceService";
    /**
     * The device-service intent is limited to this package, so only that app's service can answer
     * the bind.
     */
    private static final String NPOS_PACKAGE = "com.selrelia.npos.service";
    //spos
    private static final String CLOUD_ACTION = "ACTION_SPOS_CLOUD_SERVICE";
    private static final String CLOUD_PACKAGE = "com.selrelia.spos.cloudservice";
    /**
     * The inventory package is also the one that checkInventoryService uninstalls and reinstalls.
     */
    private static final String INVENTORY_SERVICE_ACTION = "com.pax.InventoryService";
    private static final String INVENTORY_PACKAGE = "com.pax.inventoryscanner.service";
    /**
     * Set by the first createInstance call; getInstance returns null before that.
     */
    private static DeviceServiceManager instance;
    private Context context;
    /**
     * Receives FAIL from a failing bind or install step and SUCCESS when the last needed service
     * connects. It is replaced by each later createInstance call.
     */
    private ServiceListener callback;
    private AidlDeviceService deviceService;
    private AidlSystemService systemService;
    private com.pax.inventoryscanner.aidl.AidlDeviceService inventoryDeviceService;
    private AidlDeviceInfo deviceInfo;
    private AidlScanner scanner;
    private AidlPrinter printer;
    private AidlAppManage appManage;
    private AidlScannerForInventory scannerForInventory;
    /**
     * Each state becomes BINDED only in its connection's onServiceConnected. It returns to
     * UNBINDED after a failed bindService or in unbindAll, and unbindAll uses it to unbind only
     * the connections actually held.
     */
    private BindState deviceBindState = BindState.UNBINDED;
    private BindState cloudBindState = BindState.UNBINDED;
    private BindState inventoryBindState = BindState.UNBINDED;


    private DeviceServiceManager(Context context, ServiceListener callback) {
        // Keeps the application context so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Only the first call builds the manager. Later calls keep the original context and only swap
     * in the new callback.
     */
    public static DeviceServiceManager createInstance(Context context,
                                                      ServiceListener callback) {
        Log.i(LOG_TAG, "createInstance");
        if (instance == null) {
            instance = new DeviceServiceManager(context, callback);
        } else {
            instance.callback = callback;
        }
        return instance;
    }

    @Override
    public void dispatch(String action) throws ActionException {
        Log.i(LOG_TAG, "execute, action:" + action);
        // Any action other than "bind" or "unbind" is rejected with ActionException.
        if (action.equals("bind")) {
            bindDeviceService();
        } else if (action.equals("unbind")) {
            unbindAll();
        } else {
            throw new ActionException();
        }
    }


    private void bindDeviceService() {
        Log.i(LOG_TAG, "bind");
        // The action string has the same value as DEVICE_SERVICE_ACTION. The last bindService
        // argument, 1, is Context.BIND_AUTO_CREATE, which creates the service if it is not
        // running.
        Intent intent = new Intent("com.selrelia.DeviceService");
        intent.setPackage(NPOS_PACKAGE);
        Boolean isSuccess = context.getApplicationContext().bindService(intent,
                deviceConnection, 1);
        // A false return means no connection callback will arrive, so the failure is reported
        // here. On true, the chain continues in deviceConnection.
        if (!isSuccess) {
            callback.onEngineResult(EngineResult.FAIL);
            deviceBindState = BindState.UNBINDED;
            Log.i(LOG_TAG, "service bind fail");
        }
    }

    private void bindCloudService() {
        Intent intent = new Intent(CLOUD_ACTION);
        intent.setPackage(CLOUD_PACKAGE);
        Boolean isSuccess = context.getApplicationContext().bindService(intent,
                cloudConnection, 1);
        if (!isSuccess) {
            callback.onEngineResult(EngineResult.FAIL);
            cloudBindState = BindState.UNBINDED;
            Log.i(LOG_TAG, "cloud bind fail");
        }
    }

    private void bindInventoryService() {
        Intent intent = new Intent(INVENTORY_SERVICE_ACTION);
        intent.setPackage(INVENTORY_PACKAGE);
        // Lets the intent reach the inventory package even while it is in the stopped state, which
        // is where a freshly installed, never-launched app is.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Boolean isSuccess = context.getApplicationContext().bindService(intent,
                inventoryConnection, 1);
        if (!isSuccess) {
            callback.onEngineResult(EngineResult.FAIL);
            inventoryBindState = BindState.UNBINDED;
            Log.i(LOG_TAG, "service bind fail");
        }
    }

    /**
     * Cached sub-interfaces are dropped first, so no getter hands out an interface from a released
     * binding.
     */
    private void unbindAll() {
        Log.i(LOG_TAG, "unbind");
        deviceInfo = null;
        scanner = null;
        printer = null;
        appManage = null;
        scannerForInventory = null;
        // unbindService is called only for connections marked BINDED, because unbinding a
        // connection that is not registered throws IllegalArgumentException.
        if (deviceBindState == BindState.BINDED) {
            context.getApplicationContext().unbindService(deviceConnection);
            deviceBindState = BindState.UNBINDED;
            deviceService = null;
            Log.i(LOG_TAG, "sdk service unbind success");
        }
        if (cloudBindState == BindState.BINDED) {
            context.getApplicationContext().unbindService(cloudConnection);
            cloudBindState = BindState.UNBINDED;
            systemService = null;
            Log.i(LOG_TAG, "cloud service unbind success");
        }
        if (inventoryBindState == BindState.BINDED) {
            context.getApplicationContext().unbindService(inventoryConnection);
            inventoryBindState = BindState.UNBINDED;
            inventoryDeviceService = null;
            Log.i(LOG_TAG, "inv service unbind success");
        }
    }

    public static DeviceServiceManager getInstance() {
        return instance;
    }

    public AidlDeviceService getDeviceService() {
        return deviceService;
    }

    public AidlSystemService getSystemService() {
        return systemService;
    }

    public com.pax.inventoryscanner.aidl.AidlDeviceService getInventoryDeviceService() {
        return inventoryDeviceService;
    }

    /**
     * Throws RemoteException while the device service is not connected. Otherwise it wraps the
     * service's device-info binder once and caches it until unbindAll or a disconnect clears it; a
     * null result is only logged and then returned.
     */
    public AidlDeviceInfo getDeviceInfo() throws RemoteException {
        Log.i(LOG_TAG, "getmAidlDeviceInfo");
        if (deviceService == null) {
            Log.e(LOG_TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (deviceInfo == null) {
            deviceInfo = AidlDeviceInfo.Stub.asInterface(deviceService
                    .getDeviceInfo());
        }
        if (deviceInfo == null) {
            Log.e(LOG_TAG, "mAidlDeviceInfo can't be null");
        }
        return deviceInfo;
    }

    public Boolean isBinded() {
        Log.i(LOG_TAG, "mServiceStatus:"
                + deviceBindState.getCode());
        // Checks both the BINDED state and a live interface, because onServiceDisconnected nulls
        // deviceService but leaves the state BINDED.
        if (deviceBindState.equals(BindState.BINDED) && deviceService != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same lazy, cached pattern as getDeviceInfo, for the scanner binder.
     */
    public AidlScanner getScanner() throws RemoteException {
        Log.i(LOG_TAG, "getmAidlScanner");
        if (deviceService == null) {
            Log.e(LOG_TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (scanner == null) {
            scanner = AidlScanner.Stub.asInterface(deviceService.getScanner());
            Log.i(LOG_TAG, String.valueOf(scanner));
        }
        if (scanner == null) {
            Log.e(LOG_TAG, "mAidlScanner can't be null");
        }
        return scanner;
    }

    /**
     * Follows the same lazy, cached pattern for the printer binder.
     */
    public AidlPrinter getPrinter() throws RemoteException {
        Log.i(LOG_TAG, "getmAidlPrinter");
        if (deviceService == null) {
            Log.e(LOG_TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (printer == null) {
            printer = AidlPrinter.Stub.asInterface(deviceService.getPrinter());
            Log.i(LOG_TAG, String.valueOf(printer));
        }
        if (printer == null) {
            Log.e(LOG_TAG, "mAidlPrinter can't be null");
        }
        return printer;
    }

    /**
     * Reads from the cloud system service, which is bound only on A920 terminals, and throws
     * RemoteException until it connects. Unlike the device getters, a null result is not logged.
     */
    public AidlAppManage getAppManage() throws RemoteException {
        Log.i(LOG_TAG, "getmAidlScannerForInventory");
        if (systemService == null) {
            Log.e(LOG_TAG, "mCloudAidlSystemService is null");
            throw new RemoteException("mCloudAidlSystemService is null");
        }
        if (appManage == null) {
            appManage = AidlAppManage.Stub.asInterface(systemService
                    .getIAppManage());
            Log.i(LOG_TAG, String.valueOf(appManage));
        }
        return appManage;
    }

    /**
     * Uses the inventory service bound at the end of the A920 chain. The result is cached until
     * unbindAll or the inventory disconnect clears it.
     */
    public AidlScannerForInventory getScannerForInventory() throws RemoteException {
        Log.i(LOG_TAG, "getAidlScannerForInventory");
        if (inventoryDeviceService == null) {
            Log.e(LOG_TAG, "mService is null");
            throw new RemoteException("mService is null");
        }
        if (scannerForInventory == null) {
            scannerForInventory = AidlScannerForInventory.Stub.asInterface(inventoryDeviceService
                    .getScannerForInventory());
            Log.i(LOG_TAG, String.valueOf(scannerForInventory));
        }
        return scannerForInventory;
    }

    private ServiceConnection deviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(LOG_TAG, "sdk onServiceConnected");
            deviceService = AidlDeviceService.Stub.asInterface(service);
            deviceBindState = BindState.BINDED;
            // Only A920 terminals go on to the cloud and inventory steps. Other models report
            // SUCCESS as soon as the device service connects.
            if (MainActivity.configBundle.getString("machineType").equals(EntryMode.TerminalModel.A920.getmCode())) {
                bindCloudService();
            } else {

                callback.onEngineResult(EngineResult.SUCCESS);
            }
        }

        // Clears only the device interface and the interfaces derived from it. The binding stays
        // registered, so deviceBindState stays BINDED and unbindAll still releases it.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LOG_TAG, "sdk onServiceDisconnected");
            deviceService = null;
            deviceInfo = null;
            scanner = null;
            printer = null;
        }
    };

    private ServiceConnection inventoryConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(LOG_TAG, "sdk onServiceConnected");
            inventoryDeviceService = com.pax.inventoryscanner.aidl.AidlDeviceService.Stub.asInterface(service);
            inventoryBindState = BindState.BINDED;
            // This is the last link on A920 terminals: the chain reports SUCCESS once the
            // inventory service connects.
            callback.onEngineResult(EngineResult.SUCCESS);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LOG_TAG, "sdk onServiceDisconnected mInvConnection");
            inventoryDeviceService = null;
            scannerForInventory = null;
        }
    };

    private ServiceConnection cloudConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(LOG_TAG, "cloud service onServiceConnected");
            systemService = AidlSystemService.Stub.asInterface(service);
            cloudBindState = BindState.BINDED;
            // Continues the chain: once the cloud service connects, the inventory package is
            // checked, installed if needed, and bound.
            checkInventoryService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LOG_TAG, "cloud service onServiceDisconnected");
            // Clears the cloud interface and the app manager derived from it.
            systemService = null;
            appManage = null;
        }
    };

    /**
     * Decides how to reach the inventory service from the "isReplaced" value in the private "sp"
     * preferences.
     */
    private void checkInventoryService() {
        // The cast is needed because createAppManageService exists only on PnrServiceFactory. It
        // returns null on non-A920 models, which ends the chain with FAIL.
        PnrServiceFactory factory = (PnrServiceFactory) ServiceFactory.create();
        final AppManageService appMgrServiceInterface = factory.createAppManageService();
        if (appMgrServiceInterface != null) {
            Log.i(LOG_TAG, " appMgrServiceInterface is not null ");
            SharedPreferences sharedPreferences = context.getSharedPreferences("sp", context.MODE_PRIVATE);
            try {
                // Flag "1" uninstalls the inventory package, then installs the bundled copy
                // whatever the uninstall result. Flag "2" means the bundled copy is already
                // installed, so the service is bound directly. Any other value, including the "0"
                // default for a missing key, installs it.
                if (sharedPreferences.getString("isReplaced", "0").equals("1")) {
                    Log.i(LOG_TAG, "isReplaced is 1");
                    appMgrServiceInterface.uninstall(INVENTORY_PACKAGE, new AppManageCallback() {
                        @Override
                        public void onResult(EntryMode.ResultCode result) {
                            Log.i(LOG_TAG, result.getMessage());
                            installInventoryService();
                        }
                    });
                } else if (sharedPreferences.getString("isReplaced", "0").equals("2")) {
                    Log.i(LOG_TAG, "isReplaced is 2");
                    bindInventoryService();
                } else {
                    Log.i(LOG_TAG, "isReplaced is 0");
                    installInventoryService();
                }
            } catch (ActionException e) {
                // A rejected uninstall or install request ends the chain with FAIL.
                e.printStackTrace();
                callback.onEngineResult(EngineResult.FAIL);
            }

        } else {
            callback.onEngineResult(EngineResult.FAIL);
        }
    }

    /**
     * Copies the bundled APK from assets to a path under the app's external data directory, then
     * asks the app manager to install it from there.
     */
    private void installInventoryService() {
        PnrServiceFactory factory = (PnrServiceFactory) ServiceFactory.create();
        AppManageService appMgrServiceInterface = factory.createAppManageService();
        if (appMgrServiceInterface != null) {

            try {
                Log.i(LOG_TAG, " begin install InventoryScannerService_171229 ");
                String packageName = context.getPackageName();
                String des = "/sdcard/Android/data/" + packageName + "/InventoryScannerService_171229.apk";
                FileUtils.copyAsset(this.context, "apk/InventoryScannerService_171229.apk", des);
                Log.i(LOG_TAG, " InventoryScannerService_171229 copy is finished ");
                appMgrServiceInterface.install(des, new InstallCallback() {

                    @Override
                    public void onResult(EntryMode.ResultCode result) {
                        // After a successful install the flag is set to "2" so that later bind
                        // chains skip the install. commit writes it synchronously before the
                        // inventory service is bound.
                        if (result == EntryMode.ResultCode.SUCCESS) {
                            SharedPreferences sharedPreferences = ((Context) context).getSharedPreferences("sp", context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("isReplaced", "2");
                            editor.commit();
                            bindInventoryService();
                        } else {
                            // Any install result other than SUCCESS ends the chain with FAIL.
                            callback.onEngineResult(EngineResult.FAIL);
                        }
                    }
                });
            } catch (ActionException ex) {
                // An ActionException from the install request also ends the chain with FAIL.
                callback.onEngineResult(EngineResult.FAIL);
            }
        } else {
            callback.onEngineResult(EngineResult.FAIL);
        }
    }
}
