/*
 * Each onBind call builds an AidlDeviceService whose getters return its own scanner, printer and
 * empty device-info binders, all driving the IDAL fetched in onCreate, which fails the service if
 * that fetch throws. startScan opens the front scanner for scanType 1 and the rear one otherwise,
 * keeping it for stopScan to close; onRead overwrites the held code, so the last code read is the
 * one reported. printScript prints the script text only.
 */
package com.selrelia.npos.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;
import com.pax.dal.IScanner;
import com.pax.dal.entity.EScannerType;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.selrelia.aidl.deviceInfo.AidlDeviceInfo;
import com.selrelia.aidl.deviceService.AidlDeviceService;
import com.selrelia.aidl.printer.AidlPrinter;
import com.selrelia.aidl.printer.AidlPrinterListener;
import com.selrelia.aidl.scanner.AidlScanner;
import com.selrelia.aidl.scanner.AidlScannerListener;

import java.util.Map;

/**
 * Stand-in for the selrelia npos device service, another app on the A920 (bound with action
 * com.selrelia.DeviceService, package com.selrelia.npos.service). It serves AidlDeviceService over
 * the terminal's own devices, here the NeptuneLite stand-in: the scanner reads the code in front of
 * it from scanner.txt in the app's files folder and times out when there is none; the printer
 * appends each script's text to printer.txt there. A page that cannot be written is reported as
 * error -1, a fault the client has no name for.
 */
public class NposDeviceService extends Service {
    private static final String TAG = "NposDeviceService";

    private IDAL dal;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            dal = NeptuneLiteUser.getInstance().getDal(this);
        } catch (Exception e) {
            throw new IllegalStateException("no device layer", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new AidlDeviceService.Stub() {
            private final IBinder deviceInfo = new AidlDeviceInfo.Stub() {
            };
            private final IBinder scanner = new Scanner();
            private final IBinder printer = new Printer();

            @Override
            public IBinder getDeviceInfo() {
                return deviceInfo;
            }

            @Override
            public IBinder getScanner() {
                return scanner;
            }

            @Override
            public IBinder getPrinter() {
                return printer;
            }
        };
    }

    private class Scanner extends AidlScanner.Stub {
        private IScanner current;

        @Override
        public synchronized void startScan(Bundle params, final AidlScannerListener listener) {
            current = dal.getScanner(params.getInt("scanType") == 1 ? EScannerType.FRONT : EScannerType.REAR);
            current.open();
            current.start(new IScanner.IScanListener() {
                private String code;

                @Override
                public void onRead(String data) {
                    code = data;
                }

                @Override
                public void onFinish() {
                    try {
                        if (code == null) {
                            listener.onTimeout();
                        } else {
                            Bundle result = new Bundle();
                            result.putString("barcode", code);
                            listener.onSuccess(result);
                        }
                    } catch (RemoteException e) {
                        Log.w(TAG, "scan client gone", e);
                    }
                }

                @Override
                public void onCancel() {
                    try {
                        listener.onCancel();
                    } catch (RemoteException e) {
                        Log.w(TAG, "scan client gone", e);
                    }
                }
            });
        }

        @Override
        public synchronized void stopScan() {
            if (current != null) {
                current.close();
            }
        }
    }

    private class Printer extends AidlPrinter.Stub {
        @Override
        public synchronized void printScript(String script, Map images, AidlPrinterListener listener)
                throws RemoteException {
            IPrinter printer = dal.getPrinter();
            printer.init();
            printer.printStr(script, null);
            if (printer.start() == 0) {
                listener.onFinish();
            } else {
                listener.onError(-1, "page not printed");
            }
        }
    }
}
