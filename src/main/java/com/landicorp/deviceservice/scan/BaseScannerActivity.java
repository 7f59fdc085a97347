/*
 * Runs full-screen scanner screens that close after a timeout or on a stop broadcast, and reports
 * each outcome as a broadcast to this app. onCreate reads the timeout in seconds from the
 * launching intent, starts a one-shot Handler timer and registers the stop receiver, which
 * onDestroy unregisters. When the timer fires, the subclass decides the outcome in onTimeout.
 * setTimeout, restartTimeout and clearTimeout reschedule or cancel that same Runnable.
 * finishWithResult and finishWithError are the exit paths: they cancel the timer, broadcast the
 * result intent to this package and finish.
 */
package com.landicorp.deviceservice.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * 扫码Activity基类
 */
public abstract class BaseScannerActivity extends Activity {
    /**
     * Delay in milliseconds; zero or below means no timer is posted.
     */
    private int timeout = 10 * 1000;
    private Handler timeoutHandler;

    /**
     * A stop broadcast ends the screen the same way as the back key, so subclasses handle both in
     * onBackPressed.
     */
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("BaseScannerActivity", "action = " + action);
            if (action.equalsIgnoreCase("com.zacloud.action.scan.STOP")) {
                onBackPressed();
            }
        }
    };

    /**
     * One shared Runnable instance, so removeCallbacks can cancel whatever delay is pending.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature must be requested before setContentView, which the subclass calls
        // after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent() != null) {
            // TIMEOUT is given in seconds: an extra of 30 gives 30000 ms, a missing extra gives
            // 10000 ms, and 0 turns the timer off.
            timeout = getIntent().getIntExtra("TIMEOUT", 10) * 1000;
        }
        initTimeoutHandler();
        postDelayedTimeoutRunnable(timeout);
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }


    /**
     * 当超时时执行
     */
    protected abstract void onTimeout();

    private void initTimeoutHandler() {
        timeoutHandler = new Handler();
    }

    /**
     * 设置超时时间
     */
    protected void setTimeout(int timeout) {
        // Takes milliseconds, unlike the TIMEOUT extra. Zero cancels the pending run. Any other
        // value drops the pending run and starts a full new delay. A negative value only cancels,
        // because postDelayedTimeoutRunnable skips it.
        this.timeout = timeout;
        if (timeout == 0) {
            clearTimeout();
        } else {
            if (timeoutHandler != null && timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            } else if (timeoutHandler == null) {
                initTimeoutHandler();
            }
            postDelayedTimeoutRunnable(timeout);
        }
    }

    /**
     * 重新开始计时
     */
    protected void restartTimeout() {
        // Only a positive timeout is restarted, so a timer that was turned off stays off.
        if (timeoutHandler != null && timeout > 0) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            postDelayedTimeoutRunnable(timeout);
        }
    }

    /**
     * 清除计时
     */
    protected void clearTimeout() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    private void postDelayedTimeoutRunnable(int timeout) {
        if (timeout > 0) {
            timeoutHandler.postDelayed(timeoutRunnable, timeout);
        }
    }

    /**
     * 失败并退出当前页面
     *
     * @param error
     * @param message
     */
    protected void finishWithError(int error, String message) {
        Intent intent = new Intent("com.zacloud.action.scan.ERROR");
        intent.putExtra("ERROR", error);
        intent.putExtra("MESSAGE", message);
        finishWithResult(intent);
    }

    /**
     * 携带result退出当前页面
     *
     * @param result
     */
    protected void finishWithResult(Intent result) {
        // Cancelling first keeps onTimeout from sending a second result after this one.
        clearTimeout();
        // Only this app's scanner service hears the result.
        result.setPackage(getPackageName());
        sendBroadcast(result);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed by returning true; every other key gets the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zacloud.action.scan.STOP");
        // From Android 13 a receiver needs an export flag; not exported keeps other apps from
        // delivering STOP to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (null != stopReceiver) {
            unregisterReceiver(stopReceiver);
        }
    }

}
