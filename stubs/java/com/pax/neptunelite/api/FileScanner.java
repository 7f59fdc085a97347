package com.pax.neptunelite.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pax.dal.IScanner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for one of the terminal's barcode scanners. The code in front of it is the text of
 * scanner.txt in the app's files folder, read when scanning starts. On the main thread the listener
 * then gets onRead(text) and onFinish(); with no code (file absent or blank) the scan times out after
 * TIMEOUT_MS with onFinish() alone, as IScanner takes no timeout of its own. close() during a scan
 * cancels it with onCancel().
 */
public class FileScanner implements IScanner {
    public static final String FILE_NAME = "scanner.txt";
    public static final long TIMEOUT_MS = 60000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IScanListener listener;
    private Runnable pending;

    FileScanner(Context context) {
        this.context = context;
    }

    @Override
    public boolean open() {
        return true;
    }

    @Override
    public synchronized void start(final IScanListener listener) {
        cancelPending();
        this.listener = listener;
        final String code = readCode();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (FileScanner.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (code != null) {
                    listener.onRead(code);
                }
                listener.onFinish();
            }
        };
        handler.postDelayed(pending, code != null ? 0 : TIMEOUT_MS);
    }

    @Override
    public void close() {
        IScanListener cancelled = null;
        synchronized (this) {
            if (pending != null) {
                cancelPending();
                cancelled = listener;
            }
        }
        if (cancelled != null) {
            cancelled.onCancel();
        }
    }

    private void cancelPending() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private String readCode() {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] data = new byte[(int) file.length()];
            in.readFully(data);
            String text = new String(data, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? null : text;
        } catch (IOException e) {
            return null;
        }
    }
}
