/*
 * After init, this handler serves the whole process: each uncaught exception is logged, appended
 * with a timestamp and thread name to crash.log, then passed on to the handler that was in place
 * before init.
 */
package com.pax.invoicing.crash;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes an uncaught exception to crash.log in the app's files folder, then hands it on to the
 * handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private Application application;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public void init(Application application) {
        this.application = application;
        // The previous handler must be read before the next line replaces it, or it would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // Opened in append mode, so crashes pile up in one file; if init was never called,
        // application is null and this fails into the catch.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(application.getFilesDir(), "crash.log"), true))) {
            writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Log.e(TAG, "crash log not written", e);
        }
        // The previous handler, when there is one, still runs afterwards, keeping the platform's
        // usual crash handling.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
