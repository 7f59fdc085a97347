/*
 * Binds to a bank-card payment service in another app and publishes its remote interface in a
 * static field. It reports readiness to PayJsBridge and to the EventListener given when the
 * singleton is first created. bind() starts the connection. If bindService returns false, the
 * failure is reported at once; otherwise the ServiceConnection later stores the interface and
 * sends BANKCARD_SUCCESS. unbind() releases the connection and clears readiness. The static field
 * is cleared only when a disconnect is reported.
 */
package com.pax.zjycsdk.b.bankcard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pax.payhelper.aidl.IPayHelper;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.pay.EventListener;

public class BankcardPayBinder {
    private static final String TAG = "BindZjycPayService";
    private Context context;
    private EventListener callback;
    private static BankcardPayBinder instance;

    /**
     * Set when the service connects and set back to null on disconnect, so callers must check it
     * for null before use.
     */
    public static IPayHelper bankCardPayService;
    public static  IPayHelper  scanPayService;

    /**
     * The first call fixes the context and callback; arguments to later calls are ignored.
     */
    public static BankcardPayBinder getInstance(Context context, EventListener callback) {
        if (instance == null) instance = new BankcardPayBinder(context, callback);
        return instance;
    }

    private BankcardPayBinder(Context context, EventListener callback) {
        // The application context is kept so the long-lived singleton holds no reference to a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    private void bindBankCardService() {

        Intent intent = new Intent();
        intent.setAction("com.pax.pay.SERVICE");
        intent.setPackage("com.pax.up.std");

        boolean bound = context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindBankCard result:" + bound);
        // On failure no connection callback will follow, so readiness is cleared and BANKCARD_FAIL
        // is sent here.
        if (!bound) {
            PayJsBridge.getInstance().setBankCardReady(false);
            Log.i(TAG, "set paytype bankcard is not supported");
            callback.onEvent(StatusCode.BindCode.PayTypeBindResult.BANKCARD_FAIL);
        }
    }

    public void bind() {
        bindBankCardService();
    }

    public void unbind() {
        context.getApplicationContext().unbindService(connection);
        PayJsBridge.getInstance().setBankCardReady(false);
        Log.i(TAG, "all paytype were unbinded");
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in the IPayHelper interface so its methods can be
            // called directly.
            bankCardPayService = IPayHelper.Stub.asInterface(service);
            Log.i(TAG, "bankcard pay service is bind");
            PayJsBridge.getInstance().setBankCardReady(true);
            callback.onEvent(StatusCode.BindCode.PayTypeBindResult.BANKCARD_SUCCESS);
            Log.i(TAG, "set paytype bankcard is supported");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The interface is dropped so no call reaches a dead service.
            bankCardPayService = null;
            PayJsBridge.getInstance().setBankCardReady(false);
            Log.i(TAG, "bankcard pay service is unbind");
        }
    };


}
