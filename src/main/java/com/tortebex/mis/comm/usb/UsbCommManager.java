/*
 * Finds a USB device on Android, gets permission for it and manages the life of its
 * UsbBulkTransport connection. A BroadcastReceiver handles permission answers and attach and
 * detach events. requestPermission, ensureConnected and connectAndWait scan the device list and
 * either connect a device that already has permission or ask the user for it. connectDevice opens
 * the transport and starts a UsbReadThread, which polls every 200 ms and passes each received
 * block to CommNative.pxyUsbReadCallback; send writes through the same transport. The connected
 * flag, readThread and transport are shared by the calling thread, the receiver callbacks and the
 * read thread.
 */
package com.tortebex.mis.comm.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import com.tortebex.mis.android.TortebexMisProxyNative;
import com.tortebex.mis.comm.CommLink;
import com.tortebex.mis.comm.CommNative;

public class UsbCommManager {

    private static final String TAG = "CommUsb";
    private static final boolean DEBUG_ENABLED = true;

    /**
     * Only connectAndWait filters on these ids; requestPermission, ensureConnected and the attach
     * event accept any listed device.
     */
    private static final int PAX_VENDOR_ID = 0x1234;
    private static final int PAX_PRODUCT_ID = 0x101;
    private static final int READ_BUFFER_SIZE = 4096;
    /**
     * Default for timeoutMs, which bounds connectAndWait's device wait and permission wait
     * together.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Static, but every constructor assigns it, so all instances use the manager of the last one
     * built.
     */
    private static UsbManager usbManager = null;
    private static volatile UsbCommManager instance = null;
    private static final int RETRY_DELAY_MS = 100;
    private PendingIntent permissionIntent;
    private UsbBulkTransport transport = null;
    private Context appContext;
    private boolean connected = false;
    private int timeoutMs;
    private int pollIntervalMs;
    /**
     * Written by the receiver when a permission answer arrives and polled by connectAndWait;
     * volatile makes the write visible to the polling thread.
     */
    private volatile boolean permissionAnswered = false;

    public UsbCommManager(Context context) {
    	appContext = context.getApplicationContext();
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        transport = new UsbBulkTransport(usbManager);
        timeoutMs = CONNECT_TIMEOUT_MS;
        pollIntervalMs = RETRY_DELAY_MS;
    }

    /**
     * Builds the instance on the first call; later calls return it and ignore their context
     * argument.
     */
    public static synchronized UsbCommManager getInstance(Context appContext) {
        if (null == instance) {
            instance = new UsbCommManager(appContext);
        }
        return instance;
    }

    protected BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                case ACTION_USB_PERMISSION:
                    synchronized (this) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            TortebexMisProxyNative.logInfo("Permission granted");
                            // connectDevice opens the granted device, replaces any running read
                            // thread, and treats a null device as a failure.
                            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            connectDevice(device);
                        } else {
                            connected = false;
                            TortebexMisProxyNative.logWarn("Permission denied");
                        }
                        // Set after a grant or a denial, so the permission wait in connectAndWait
                        // ends early either way.
                        permissionAnswered = true;
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    TortebexMisProxyNative.logWarn("Device attached");
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device == null) {
                        TortebexMisProxyNative.logWarn("Attached device is null");
                        connected = false;
                        break;
                    }

                    if ((usbManager == null) || (transport == null)) {
                        break;
                    }

                    if (usbManager.hasPermission(device)) {
                        TortebexMisProxyNative.logWarn("Permission has granted");
                        // This path opens the transport directly and starts a read thread only
                        // when none exists yet.
                        int ret = transport.connect(device);
                        if (ret == 0) {
                            connected = true;
                            if (null == readThread) {
                                readThread = new UsbReadThread();
                                readThread.start();
                            }
                            TortebexMisProxyNative.logInfo("Connected successfully, device:" + device.getDeviceName());
                        } else {
                            connected = false;
                            TortebexMisProxyNative.logWarn("connected failed, ret = " + ret);
                        }
                    } else {
                        TortebexMisProxyNative.logInfo("Request permission");
                        // The answer comes back later to this receiver as ACTION_USB_PERMISSION,
                        // which then connects.
                        usbManager.requestPermission(device, permissionIntent);
                    }
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    TortebexMisProxyNative.logInfo("Device detached");
                    if ((usbManager != null) && (transport != null)) {
                        // The read thread is left running; it sees isOpen() false and keeps
                        // sleeping until it is interrupted.
                        transport.disconnect();
                    }
                    connected = false;
                    break;
            }
        }
    };

    /**
     * Registers the receiver for permission, attach and detach actions, then walks the device
     * list. The first device that already has permission is connected and ends the walk, and each
     * device before it gets a permission request.
     */
    public void requestPermission() {
        TortebexMisProxyNative.logDebug("requestPermission");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerUsbReceiver(filter);
        permissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

        UsbManager usbManager = (UsbManager) appContext.getSystemService(Context.USB_SERVICE);
        if (!usbManager.getDeviceList().isEmpty()) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
            	if (usbManager.hasPermission(device)) {
            		connectDevice(device);
            		break;
            	}
                TortebexMisProxyNative.logDebug("requestPermission device name = " + device.getDeviceName());
                usbManager.requestPermission(device, permissionIntent);
            }
        }
    }

    private void registerUsbReceiver(IntentFilter filter) {
        // API level 33 and above take an explicit export flag here; older levels use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(usbReceiver, filter);
        }
    }

    /**
     * First tears down an existing read thread: interrupt ends its sleep and close disconnects the
     * transport. The new connect therefore starts from a closed transport, and at most one read
     * thread runs. A null device or a nonzero connect code leaves connected false.
     */
    private void connectDevice(UsbDevice device) {
        int ret = -1;

        if (device != null) {
            if (null != readThread) {
                readThread.interrupt();
                readThread.close();
                readThread = null;
            }

            ret = transport.connect(device);
            if (ret == 0) {
                connected = true;
                TortebexMisProxyNative.logInfo("Connected successfully, device:" + device.getDeviceName());
                readThread = new UsbReadThread();
                readThread.start();
                return;
            } else {
                TortebexMisProxyNative.logWarn("connected failed, ret = " + ret);
            }
        } else {
            TortebexMisProxyNative.logWarn("Get device failed");
        }

        connected = false;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getPollInterval() {
        return pollIntervalMs;
    }

    public void setPollInterval(int pollIntervalMs) {
        this.pollIntervalMs = pollIntervalMs;
    }

    /**
     * Returns -101 without a transport and -102 with no USB device present. It returns 0 when
     * already open, but also after only requesting permission or after a failed connect, so
     * isConnected gives the real outcome.
     */
    public int ensureConnected() {
        if (null == transport) {
            return -101;
        }

        if (transport.isOpen()) {
            return 0;
        }

        if (usbManager.getDeviceList().isEmpty()) {
            connected = false;
            return -102;
        }

        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (usbManager.hasPermission(device)) {
                connectDevice(device);
                break;
            } else {
                usbManager.requestPermission(device, permissionIntent);
            }
        }

        return 0;
    }

    /**
     * Waits in total at most timeoutMs. It first polls each second until the device list is not
     * empty. It then scans once, setting ret to 1 when a matching device with permission was
     * handed to connectDevice, 2 when permission was requested, and 0 on timeout or when no device
     * matches. With ret 2 it waits in 500 ms steps for the answer. Example: with 10000 ms and a
     * device listed at 3 s without permission, it waits about 7 s more.
     */
    public boolean connectAndWait(CommLink link) {
        if (transport == null) {
            return false;
        }
        if (transport.isOpen()) {
            return true;
        }

        // Detach is left out until the wait is over and is added when the receiver is registered
        // again below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerUsbReceiver(filter);
        permissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_USB_PERMISSION), 0);

        long beginTime = System.currentTimeMillis();
        int ret = -1;
        permissionAnswered = false;

        // 1. wait device insert
        while (true) {

            if (System.currentTimeMillis() - beginTime >= this.timeoutMs) {
                ret = 0;
                break;
            }
            if (usbManager.getDeviceList().isEmpty()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            } else {
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    TortebexMisProxyNative.logDebug("TEST ----- " + device.getDeviceName());
                    if ((device.getVendorId() == PAX_VENDOR_ID) && (device.getProductId() == PAX_PRODUCT_ID)) {
                        TortebexMisProxyNative.logDebug(device.getDeviceName() + " is pax usb");
                    }
                }

                // A matching device with permission is connected and ends the scan; each matching
                // device before it gets a request. The break below ends the outer loop after the
                // first non-empty list, even when nothing matched.
                ret = 0;
                for (UsbDevice device : usbManager.getDeviceList().values()) {
                    if ((device.getVendorId() == PAX_VENDOR_ID) && (device.getProductId() == PAX_PRODUCT_ID)) {
                        TortebexMisProxyNative.logInfo("pax usb find the pax usb");
                        if (usbManager.hasPermission(device)) {
                            connectDevice(device);
                            ret = 1;
                            break;
                        } else {
                            usbManager.requestPermission(device, permissionIntent);
                            ret = 2;
                        }
                    }
                }
                break;
            }
        }
        // The receiver registered above is removed before false is returned.
        if (ret == 0) {
            TortebexMisProxyNative.logError("no device list");
            connected = false;
            appContext.unregisterReceiver(usbReceiver);
            return connected;
        }

        if (ret != 1) {
            TortebexMisProxyNative.logWarn("requestPermission wait...");
            while ((System.currentTimeMillis() - beginTime) < this.timeoutMs) {
                if (permissionAnswered) {
                    permissionAnswered = false;
                    break;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            TortebexMisProxyNative.logInfo("device connect...");
        }

        // The receiver is registered again with detach added, so a later unplug closes the
        // transport.
        appContext.unregisterReceiver(usbReceiver);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerUsbReceiver(filter);
        return connected;
    }

    public void unregisterReceiver() {
        appContext.unregisterReceiver(usbReceiver);
    }

    /**
     * Reports transport state, not the connected flag, so it turns false as soon as the transport
     * disconnects, for example on detach.
     */
    public boolean isConnected() {
        return (transport != null) && transport.isOpen();
    }

    /**
     * Closes the transport, stops the read thread and unregisters the receiver, all skipped when
     * appContext is null.
     */
    public void disconnect() {
        if ((transport != null) && (appContext != null)) {
            connected = false;
            transport.disconnect();
            if (null != readThread) {
                readThread.interrupt();
                readThread.close();
                readThread = null;
            }
            appContext.unregisterReceiver(usbReceiver);
        }
    }

    /**
     * Returns 0 without sending when the transport is closed, otherwise the count or negative code
     * from UsbBulkTransport.write.
     */
    public int send(byte[] data, int len) {
        TortebexMisProxyNative.logDebug("send");
        int ret = 0;
        if ((transport != null) && transport.isOpen()) {
            ret = transport.write(data, len);
            TortebexMisProxyNative.logDebug("send len = " + ret);
        }
        return ret;
    }

    /**
     * connectDevice replaces it, the attach event creates it only when it is null, and disconnect
     * clears it.
     */
    private UsbReadThread readThread = null;

    private class UsbReadThread extends Thread {
        public UsbReadThread() {
            if (DEBUG_ENABLED) {
                TortebexMisProxyNative.logDebug("usb service create connected thread");
            }

        }

        @Override
        public void run() {
            if (DEBUG_ENABLED) {
                TortebexMisProxyNative.logDebug("usb service connected thread start");
            }

            byte[] buffer = new byte[READ_BUFFER_SIZE];
            // Fixed poll period. An interrupt, even one that arrives during a read, ends the loop
            // at the next sleep, which is how connectDevice and disconnect stop the thread.
            int sleepTime = 200;
            while (true) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                if (transport == null) {
                    Log.w(TAG, "read buffer usb is null");
                    break;
                }
                if (transport.isOpen()) {
                    try {
                        int num = transport.read(buffer, buffer.length);

                        // 0 also covers a status reply from the device; negative codes are simply
                        // retried next round.
                        if (num <= 0) {
                            continue;
                        }
                        if (DEBUG_ENABLED) {
                            TortebexMisProxyNative.logInfo(String.format("usb service recv len=%d", num));
                            if (DEBUG_ENABLED) {
                                TortebexMisProxyNative.logDebug(String.format("usb service recv data:%s",
                                        TortebexMisProxyNative.toHex(buffer, num)));
                            }
                        }

                        // Copies exactly num bytes, so the callback gets a right-sized array apart
                        // from the reused buffer.
                        byte[] ret = new byte[num];
                        System.arraycopy(buffer, 0, ret, 0, num);

                        CommNative.pxyUsbReadCallback(ret, ret.length);
                    }  catch (Exception e) {
                        // read errors are ignored; polling continues
                    }
                }
            }
        }

        public int sendData(byte[] data, int size) {
            if (transport == null) {
                return -1;
            }
            return transport.write(data, size);
        }

        /**
         * Disconnects the shared transport itself, not just this thread; connectDevice relies on
         * this before reconnecting.
         */
        public void close() {
            if (transport != null) {
                transport.disconnect();
            }
        }
    }
}
