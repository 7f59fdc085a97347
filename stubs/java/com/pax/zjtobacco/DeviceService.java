package com.pax.zjtobacco;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.pax.ccbsdk.aidl.AidlScanner2;
import com.pax.ccbsdk.aidl.AidlScannerListener2;
import com.pax.ccbsdk.aidl.DeviceService2;
import com.pax.ccbsdk.aidl.PrinterListener2;
import com.pax.ccbsdk.aidl.PrinterService;
import com.pax.device.aidl.service.ScannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the E800's device service (the app com.pax.zjtobacco, bound with the action
 * com.pax.zjtobacco.DeviceService; not served). onBind hands out its DeviceService2: the primary
 * binder is the scanner, the secondary one the printer.
 * The printer appends each line to printer.txt in the files folder as it comes (a QR code as
 * "[qrcode content]"); a listener registered after the lines hears onFinish, or onError(3) when a
 * line couldn't be written. The scanner delivers the text of scanner.txt in the files folder; with
 * none it waits for the scan's timeout (seconds, 60 when not given) and reports it, or for stopScan,
 * which cancels it.
 */
public class DeviceService extends Service {
    public static final String PRINTER_FILE = "printer.txt";
    public static final String SCANNER_FILE = "scanner.txt";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final IBinder printer = new PrinterService.Stub() {
        private String failure;

        private synchronized void print(String line) {
            try (OutputStream out = new FileOutputStream(new File(getFilesDir(), PRINTER_FILE), true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                failure = e.getMessage();
            }
        }

        @Override
        public void printText(Bundle format, String text) {
            print(text);
        }

        @Override
        public void printWithLayout(Bundle format, String text) {
            print("[qrcode " + text + "]");
        }

        @Override
        public void registerListener(PrinterListener2 listener) throws RemoteException {
            String failed;
            synchronized (this) {
                failed = failure;
                failure = null;
            }
            if (failed != null) {
                listener.onError(3, failed);
            } else {
                listener.onFinish();
            }
        }
    };

    private final IBinder scanner = new AidlScanner2.AidlScannerStub() {
        private AidlScannerListener2 waiting;

        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                AidlScannerListener2 listener = take();
                try {
                    if (listener instanceof ScannerListener) {
                        ((ScannerListener) listener).onTimeout();
                    } else if (listener != null) {
                        listener.onError(1, "timeout");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };

        private synchronized AidlScannerListener2 take() {
            AidlScannerListener2 listener = waiting;
            waiting = null;
            handler.removeCallbacks(timeout);
            return listener;
        }

        @Override
        public void startScan(Bundle params, AidlScannerListener2 listener) throws RemoteException {
            String code;
            try {
                code = new String(Files.readAllBytes(new File(getFilesDir(), SCANNER_FILE).toPath()),
                        StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                code = "";
            }
            take();
            listener.onStart();
            if (!code.isEmpty()) {
                listener.onResult(code);
                return;
            }
            int seconds = params == null ? 0 : params.getInt("timeout");
            synchronized (this) {
                waiting = listener;
                handler.postDelayed(timeout, (seconds > 0 ? seconds : 60) * 1000L);
            }
        }

        @Override
        public void stopScan() throws RemoteException {
            AidlScannerListener2 listener = take();
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    private final IBinder service = new DeviceService2.Stub() {
        @Override
        public IBinder getPrimaryBinder() {
            return scanner;
        }

        @Override
        public IBinder getSecondaryBinder() {
            return printer;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return service;
    }
}
