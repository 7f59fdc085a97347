package com.zacloud.deviceservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.zacloud.deviceservice.aidl.IBeeper;
import com.zacloud.deviceservice.aidl.IDeviceService;
import com.zacloud.deviceservice.aidl.IPrinter;
import com.zacloud.deviceservice.aidl.IScanner;
import com.zacloud.deviceservice.aidl.PrinterListener;
import com.zacloud.deviceservice.aidl.ScannerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for zacloud's device service (the app com.zacloud.deviceservice, bound with the action
 * com.zacloud.device_service; not served). onBind hands out its IDeviceService. The printer
 * appends each job to printer.txt in the files folder (text lines as they are, a QR code as
 * "[qrcode content]", a feed as empty lines) and reports onFinish, or onError(1) when the file
 * can't be written. The beeper records the beeps it is asked for. The scanner delivers the text of
 * scanner.txt in the files folder, or onError(1) when there is none.
 */
public class DeviceService extends Service {
    public static final String PRINTER_FILE = "printer.txt";
    public static final String SCANNER_FILE = "scanner.txt";

    /** Duration of the last beep, -1 before any; number of beeps. */
    public static volatile int lastBeepDuration = -1;
    public static volatile int beepCount;

    private final IBinder printer = new IPrinter.Stub() {
        private final StringBuilder page = new StringBuilder();

        @Override
        public void setGray(int gray) {
        }

        @Override
        public synchronized void feedLine(int lines) {
            for (int i = 0; i < lines; i++) {
                page.append('\n');
            }
        }

        @Override
        public synchronized void addText(Bundle format, String text) {
            page.append(text).append('\n');
        }

        @Override
        public synchronized void addQrCode(Bundle format, String qrCode) {
            page.append("[qrcode ").append(qrCode).append("]\n");
        }

        @Override
        public void startPrint(PrinterListener listener) throws RemoteException {
            String job;
            synchronized (this) {
                job = page.toString();
                page.setLength(0);
            }
            try (OutputStream out = new FileOutputStream(new File(getFilesDir(), PRINTER_FILE), true)) {
                out.write(job.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                listener.onError(1);
                return;
            }
            listener.onFinish();
        }
    };

    private final IBinder beeper = new IBeeper.Stub() {
        @Override
        public void startBeep(int duration) {
            lastBeepDuration = duration;
            beepCount++;
        }
    };

    private final IBinder scanner = new IScanner.Stub() {
        @Override
        public void startScan(Bundle params, ScannerListener listener) throws RemoteException {
            String code;
            try {
                code = new String(Files.readAllBytes(new File(getFilesDir(), SCANNER_FILE).toPath()),
                        StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                code = null;
            }
            if (code == null || code.isEmpty()) {
                listener.onError(1, "no code");
            } else {
                listener.onSuccess(code);
            }
        }
    };

    private final IBinder service = new IDeviceService.Stub() {
        @Override
        public IBinder getScanner(int type) {
            return scanner;
        }

        @Override
        public IBinder getBeeper() {
            return beeper;
        }

        @Override
        public IBinder getPrinter() {
            return printer;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return service;
    }
}
