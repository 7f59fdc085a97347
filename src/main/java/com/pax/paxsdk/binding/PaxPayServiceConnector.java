/*
 * Binds two pay services over Android bound-service IPC, the scan-code service and the bank card
 * service, and reports each outcome to one EventListener while mirroring it into PaxPayService's
 * ready flags. bindAll starts both binds. A bindService call that fails is reported at once with
 * FAIL events. Success comes later from the matching ServiceConnection, which stores the
 * IPayHelper proxy in a public static field and emits SUCCESS events. unbindAll unbinds both,
 * clears the flags and drops the singleton.
 */
package com.pax.paxsdk.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pax.payhelper.aidl.IPayHelper;
import com.pax.paxsdk.constants.PayServiceConstants;
import com.pax.paxsdk.constants.PaymentServiceConstants;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.pay.EventListener;

public class PaxPayServiceConnector {
    private static final String TAG = "BindPaxPayService";

    /**
     * The context and callback come from the first getInstance call after unbindAll, and arguments
     * to later calls are ignored.
     */
    private static PaxPayServiceConnector instance;

    private EventListener payCallback;

    private Context context;

    /**
     * Written only by scanConnection: set on connect, nulled on disconnect.
     */
    public static IPayHelper scanPayService;

    /**
     * Written only by bankCardConnection, on the same connect and disconnect pattern as
     * scanPayService.
     */
    public static IPayHelper bankCardPayService;

    private ServiceConnection bankCardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bankCardPayService = IPayHelper.Stub.asInterface(service);
            Log.i(TAG, "bankcard pay service is bind");

            PaxPayService.getInstance().setBankCardReady(true);

            // report pay type support once the service is bound
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.BANKCARD_SUCCESS);
            Log.i(TAG, "set paytype bankcard is supported");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The service is gone: clear the interface field and the ready flag until it connects again.
            bankCardPayService = null;
            PaxPayService.getInstance().setBankCardReady(false);
            Log.i(TAG, "bankcard pay service is unbind");
        }
    };

    private ServiceConnection scanConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            scanPayService = IPayHelper.Stub.asInterface(service);
            Log.i(TAG, "scan pay service is bind");

            // Only the scan connection sets the SDK-wide ready flag, so a bank card connection
            // alone leaves it false.
            PaxPayService.getInstance().setSdkReady(true);
            PaxPayService.getInstance().setScanReady(true);

            // report pay type support once the service is bound
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.ALIPAY_SUCCESS);
            // One scan service carries both Alipay and WeChat, so a single connect emits two
            // SUCCESS events.
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.WECHAT_SUCCESS);
            Log.i(TAG, "set paytype alipay and wechat is supported");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect sends no event to payCallback. Android keeps a BIND_AUTO_CREATE binding
            // and calls onServiceConnected again if the service restarts, which re-sends the
            // SUCCESS events.
            scanPayService = null;
            PaxPayService.getInstance().setSdkReady(false);
            PaxPayService.getInstance().setScanReady(false);
            Log.i(TAG, "scan pay service is unbind");
        }
    };

    private PaxPayServiceConnector(Context context, EventListener callback) {
        // Keeping the application context stops the static singleton from holding an Activity.
        this.context = context.getApplicationContext();
        this.payCallback = callback;
    }

    public static PaxPayServiceConnector getInstance(Context context, EventListener callback) {
        if (instance == null) {
            instance = new PaxPayServiceConnector(context, callback);
        }
        return instance;
    }

    private void bindScanService() {
        //bind scan service
        Intent bindScanIntent = new Intent(PaymentServiceConstants.scanCodeServiceAction);
        // From API 21 a service is bound only through an explicit intent: the payment app's package.
        bindScanIntent.setPackage(PaymentServiceConstants.paymentPackage);
        // A true result only means the bind started; the proxy and SUCCESS events arrive later on
        // the main thread through scanConnection.
        boolean bindScanResult = context.getApplicationContext().bindService(bindScanIntent, scanConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindScan result:" + bindScanResult);

        // On failure the FAIL events fire at once, inside the bindAll call.
        if (!bindScanResult) {
            //scan service could not be bound, so clear the sdk/scan ready flags
            PaxPayService.getInstance().setSdkReady(false);
            PaxPayService.getInstance().setScanReady(false);

            Log.i(TAG, "set paytype alipay and wechat is not supported");
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.ALIPAY_FAIL);
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.WECHAT_FAIL);
        }
    }

    private void bindBankCardService(){
        //bind bank card service
        Intent bindBankIntent  = new Intent();
        bindBankIntent.setAction(PayServiceConstants.payServiceAction);
        bindBankIntent.setPackage(PayServiceConstants.payServicePackage);

        // Same pattern as the scan bind: false reports BANKCARD_FAIL now, while true defers
        // BANKCARD_SUCCESS to bankCardConnection.
        boolean bindBankResult = context.getApplicationContext().bindService(bindBankIntent, bankCardConnection, Context.BIND_AUTO_CREATE);
        Log.i(TAG,"bindBankCard result:" + bindBankResult);
        if (!bindBankResult) {
            PaxPayService.getInstance().setBankCardReady(false);
            Log.i(TAG, "set paytype bankcard is not supported");
            payCallback.onEvent(StatusCode.BindCode.PayTypeBindResult.BANKCARD_FAIL);
        }
    }

    public void bindAll() {
        // The two binds are independent: a failed scan bind still lets the bank card bind run, and
        // the connect callbacks may come in either order.
        bindScanService();
        bindBankCardService();
    }

    public void unbindAll() {
        // unbindService does not call onServiceDisconnected, so the ready flags must be cleared
        // here by hand.
        context.getApplicationContext().unbindService(scanConnection);
        PaxPayService.getInstance().setSdkReady(false);
        PaxPayService.getInstance().setScanReady(false);

        context.getApplicationContext().unbindService(bankCardConnection);
        PaxPayService.getInstance().setBankCardReady(false);

        Log.i(TAG, "all paytype were unbinded");
        // Dropping the singleton lets the next getInstance take a new context and callback.
        instance = null;
    }

}
