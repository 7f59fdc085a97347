/*
 * AIDL endpoint that hands out device binders to the client app holding the device lock. Lock and
 * unlock pass straight to ClientManager. Every getter first calls checkClient, then checks the
 * Android permission for its device, and only then returns a binder. Most device binders are built
 * once in the constructor and shared by all callers, while scanners and pinpads are built on first
 * request per type and then cached. getVersion needs no lock.
 */
package com.symetor.deviceservice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseArray;

import com.symetor.deviceservice.aidl.IDeviceService;
import com.symetor.deviceservice.impl.DeviceFactory;
import com.symetor.deviceservice.impl.ParamFileImpl;
import com.symetor.deviceservice.permission.Permission;

public class DeviceServiceImpl extends IDeviceService.Stub {

    /**
     * Appended to the package version name by getVersion.
     */
    private static final String VERSION_DATE = "20161205";

    private static final String TAG = DeviceServiceImpl.class.getSimpleName();

    private Context mContext;

    private IBinder mBeeper;
    private IBinder mLed;
    private IBinder mSerialPort;

    private IBinder mMagCardReader;
    private IBinder mICCardReader;
    private IBinder mRFCardReader;

    private IBinder mPrinter;

    private IBinder mPBOC;
    private IBinder mDeviceInfo;

    /**
     * Keyed by the type argument of getScanner and getPinpad; each array is also the monitor for
     * its own lazy fill.
     */
    private SparseArray<IBinder> mScanner = new SparseArray<IBinder>();
    private SparseArray<IBinder> mPinpad = new SparseArray<IBinder>();

    public DeviceServiceImpl(Context context) {
        mContext = context;

        mBeeper = DeviceFactory.getBeeper();
        mLed = DeviceFactory.getLed();
        mSerialPort = DeviceFactory.getSerialPort();

        mMagCardReader = DeviceFactory.getMagCardReader();
        mICCardReader = DeviceFactory.getInsertCardReader();
        mRFCardReader = DeviceFactory.getRFCardReader();

        mPrinter = DeviceFactory.getPrinter();

        mPBOC = DeviceFactory.getPBOC(context);
        mDeviceInfo = DeviceFactory.getDeviceInfo(context);

    }

    @Override
    public boolean lock(Bundle param, IBinder binder) {
        // Returns true if the caller now holds the lock or already held it, and false when the
        // device login fails; it throws SecurityException when another app holds the lock.
        return ClientManager.me().login(binder);
    }

    @Override
    public void unlock() {
        // Throws SecurityException if a different app holds the lock; otherwise it releases the
        // lock.
        ClientManager.me().logout();
    }

    @Override
    public String getVersion() {
        // This is the fallback for a failed package lookup. Example: versionName 2.1 gives V2.1-
        // followed by VERSION_DATE, and a failed lookup gives V1.0.0- with the same suffix.
        String appVersion = "1.0.0";
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "V" + appVersion + "-" + VERSION_DATE;
    }

    @Override
    public IBinder getBeeper() {
        Log.d(TAG, "----------------getBeeper---------------");

        // The lock check runs before the permission check, so an app without the lock is refused
        // here before its permission is looked at.
        ClientManager.me().checkClient();

        String beeperPermission = "smartpos.deviceservice.permission.Beeper";
        Permission.checkCallAppPermission(mContext, beeperPermission);

        return mBeeper;
    }

    @Override
    public IBinder getLed() {
        Log.d(TAG, "----------------getLed---------------");

        ClientManager.me().checkClient();

        String ledPermission = "smartpos.deviceservice.permission.Led";
        Permission.checkCallAppPermission(mContext, ledPermission);

        return mLed;
    }

    @Override
    public IBinder getSerialPort() {
        Log.d(TAG, "----------------getSerialPort---------------");

        ClientManager.me().checkClient();

        String serialPortPermission = "smartpos.deviceservice.permission.SerialPort";
        Permission.checkCallAppPermission(mContext, serialPortPermission);

        return mSerialPort;
    }

    @Override
    public IBinder getScanner(int type) {
        Log.d(TAG, "----------------getScanner(" + type + ")---------------");

        ClientManager.me().checkClient();

        String scannerPermission = "smartpos.deviceservice.permission.Scanner";
        Permission.checkCallAppPermission(mContext, scannerPermission);

        // Synchronizing on the array stops two concurrent first requests for one type from each
        // building a scanner; later calls for that type return the cached binder.
        synchronized (mScanner) {
            IBinder scanner = mScanner.get(type);
            if (scanner == null) {
                scanner = DeviceFactory.getScanner(mContext, type);
                mScanner.put(type, scanner);
            }

            return scanner;
        }
    }

    @Override
    public IBinder getMagCardReader() {
        Log.d(TAG, "----------------getMagCardReader---------------");

        ClientManager.me().checkClient();

        String magCardReaderPermission = "smartpos.deviceservice.permission.MagReader";
        Permission.checkCallAppPermission(mContext, magCardReaderPermission);

        return mMagCardReader;
    }

    @Override
    public IBinder getInsertCardReader() {
        Log.d(TAG, "----------------getInsertCardReader---------------");

        ClientManager.me().checkClient();

        String insertCardReaderPermission = "smartpos.deviceservice.permission.ICReader";
        Permission.checkCallAppPermission(mContext, insertCardReaderPermission);

        return mICCardReader;
    }

    @Override
    public IBinder getRFCardReader() {
        Log.d(TAG, "----------------getRFCardReader---------------");

        ClientManager.me().checkClient();

        String RFCardReaderPermission = "smartpos.deviceservice.permission.RFReader";
        Permission.checkCallAppPermission(mContext, RFCardReaderPermission);

        return mRFCardReader;
    }

    @Override
    public IBinder getPinpad(int type) {
        Log.d(TAG, "----------------getPinpad(" + type + ")---------------");

        ClientManager.me().checkClient();

        String pinpadPermission = "smartpos.deviceservice.permission.Pinpad";
        Permission.checkCallAppPermission(mContext, pinpadPermission);

        synchronized (mPinpad) {
            IBinder pinpad = mPinpad.get(type);

            if (pinpad == null) {
                // The binder is cached per type for the life of this object, so all clients share
                // one pinpad per type.
                pinpad = DeviceFactory.getPinpad(type);
                mPinpad.put(type, pinpad);
            }

            return pinpad;
        }
    }

    @Override
    public IBinder getPrinter() {
        Log.d(TAG, "----------------getPrinter---------------");

        ClientManager.me().checkClient();

        String printerPermission = "smartpos.deviceservice.permission.Printer";
        Permission.checkCallAppPermission(mContext, printerPermission);

        return mPrinter;
    }

    @Override
    public IBinder getPBOC() {
        Log.d(TAG, "----------------getPBOC---------------");

        ClientManager.me().checkClient();

        String magCardReaderPermission = "smartpos.deviceservice.permission.MagReader";
        String insertCardReaderPermission = "smartpos.deviceservice.permission.ICReader";
        String RFCardReaderPermission = "smartpos.deviceservice.permission.RFReader";
        String pbocPermission = "smartpos.deviceservice.permission.PBOC";
        // The PBOC binder is checked against the three card reader permissions plus the PBOC one,
        // all passed to a single check call.
        Permission.checkCallAppPermission(mContext,
                magCardReaderPermission,
                insertCardReaderPermission,
                RFCardReaderPermission,
                pbocPermission);

        return mPBOC;
    }

    @Override
    public IBinder getDeviceInfo() {
        Log.d(TAG, "----------------getDeviceInfo---------------");

        ClientManager.me().checkClient();

        String deviceInfoPermission = "smartpos.deviceservice.permission.DeviceInfo";
        Permission.checkCallAppPermission(mContext, deviceInfoPermission);

        return mDeviceInfo;
    }

    @Override
    public IBinder getParamFile(String fileName, String encoding) {
        Log.d(TAG, "----------------getParamFile---------------");
        ClientManager.me().checkClient();
        // Only the lock is checked here, with no permission check. A new ParamFileImpl is created
        // on every call rather than cached, and fileName and encoding are passed to it unchanged.
        return new ParamFileImpl(fileName, encoding);
    }

}
