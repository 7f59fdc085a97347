/*
 * A Cordova activity that hosts the SDK web view. onCreate sets the layout, lets Cordova build its
 * web view from that layout, asks for missing permissions and loads the start page, then starts
 * the SDK engine and binds the pay services. onDestroy undoes those last two steps in reverse
 * order. SDK callbacks report through messages on a Handler, which logs the bind results, or shows
 * an error and closes the activity five seconds later. Callers hand in a callback and print
 * parameters before a print or scan flow, and onActivityResult answers that callback once and then
 * passes the result on to the web view.
 */
package com.pax.invoicing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import com.pax.invoicing.listener.KeyEventListener;
import com.pax.invoicing.message.MessageUtils;
import com.pax.sdk.exception.ActionException;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.jsbridge.JsCallbackContext;
import com.pax.sdk.service.ServiceFactory;
import com.pax.sdk.service.StatusCode;
import com.pax.sdk.service.engine.ServiceInitializer;
import com.pax.sdk.service.engine.ServiceListener;
import com.pax.sdk.service.print.PubPrintServiceImpl;
import com.pax.sdk.service.pay.EventListener;
import com.pax.sdk.service.pay.ServiceLauncher;
import com.pax.sdk.webview.SdkWebView;
import com.pax.sdk.webview.SdkWebViewEngine;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {
    private static final String TAG = "MainActivity";
    /**
     * Optional observer given every key event in dispatchKeyEvent; null means no observer.
     */
    private KeyEventListener keyListener;
    /**
     * Callback waiting for the next onActivityResult, which clears it before answering.
     */
    private JsCallbackContext callback;
    /**
     * Receipt data printed when request 1001 returns; it is not cleared after use, so the last
     * value set stays.
     */
    private JSONObject pendingParams;
    /**
     * Shared by all instances and filled lazily by loadConfigBundle; it is null until that runs.
     */
    public static ResourceBundle configBundle;
    /**
     * setter.
     *
     * @param callback jsCallbackContext
     */
    public void setCallback(JsCallbackContext callback) {
        this.callback = callback;
    }
    /**
     * setter.
     *
     * @param object JSONObject
     */
    public void setPendingParams(JSONObject object) {
        this.pendingParams = object;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainAppliction) getApplication()).addActivity(this);
        Log.i(TAG, "begin onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before super.init, because init calls makeWebView, which looks up
        // R.id.sdkWebView in this layout.
        setContentView(R.layout.main);
        super.init();
        this.requestAppPermissions();
        // launchUrl is a field of the Cordova base class, filled from its configuration during
        // super.onCreate.
        loadUrl(launchUrl);
        // Engine start and pay binding begin after the page starts loading; their outcomes arrive
        // later through callbacks that post to the handler.
        startSdkEngineService();
        bindPayService();
}
    /**
     * override create view.
     */
    @Override
    protected CordovaWebView makeWebView() {
        Log.i(TAG, "makeWebView begin");
        // Reuses the SdkWebView declared in the layout instead of creating one, and wraps it in an
        // SdkWebViewEngine so Cordova's bridge runs on it.
        SdkWebView sdkWebView = (SdkWebView) findViewById(R.id.sdkWebView);
        return new CordovaWebViewImpl(new SdkWebViewEngine(sdkWebView));
    }
    /**
     * override create view.
     */
    @Override
    protected void createViews() {
        // Replaces the base class's view setup, so the layout set in onCreate stays as the content
        // view; the web view only takes focus so that input goes to it.
        appView.getView().requestFocusFromTouch();
    }
    /**
     * override onDestroy().
     */
    @Override
    public void onDestroy() {
        Log.i(TAG, "begin onDestroy");
        // Pay services are unbound before the engine is released, the reverse of the order
        // onCreate started them in.
        unbindPayService();
        stopSdkEngineService();
        ((MainAppliction) getApplication()).removeActivity(this);
        super.onDestroy();
    }
    /**
     * override onResume().
     */
    @Override
    protected void onResume() {
        Log.i(TAG, "begin onResume");
        super.onResume();
    }
    /**
     * override onStop().
     */
    @Override
    protected void onStop() {
        Log.i(TAG, "begin onStop");
        super.onStop();
    }
    /**
     * override onStart().
     */
    @Override
    protected void onStart() {
        Log.i(TAG, "begin onStart");
        super.onStart();
    }
    /**
     * override onPause().
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "begin onPause");
        super.onPause();
    }
    /**
     * request the permission.
     */
    private void requestAppPermissions() {
        String[] permissions = { Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // Collects only the permissions not yet granted; if all are granted, no request is made.
        // Any request goes out under request code 123.
        ArrayList<String> permissionList = new ArrayList<String>();
        for(String permission : permissions){
            if(ContextCompat.checkSelfPermission(this, permission)!= PackageManager.PERMISSION_GRANTED){
                permissionList.add(permission);
                Log.d("cwb"," 没有获取到 权限 "+permission);
            }else{
                Log.d("cwb"," 获取到 权限 "+permission);
            }
        }
        // Sized to the list, so toArray fills this array in place.
        String[] reNeedPermissions = new String[permissionList.size()];
        if(!permissionList.isEmpty()){
            ActivityCompat.requestPermissions(this, permissionList.toArray(reNeedPermissions),123);
        }
    }
    /**
     * pay service bind operation.
     */
    private void bindPayService() {
        Log.i(TAG, "bindPayService");
        // If the factory returns no launcher, binding is skipped and no message is sent.
        ServiceLauncher serviceLauncher = ServiceFactory.create().createServiceLauncher();
        if (serviceLauncher != null) {
            serviceLauncher.launch(MainActivity.this, new EventListener() {
                @Override
                public void onEvent(StatusCode.BindCode.PayTypeBindResult payTypeBindCode) {
                    // Maps each bind result to a handler code: 2 and 3 for bank card success and
                    // failure, 4 and 5 for Alipay, 6 and 7 for WeChat. Any other result leaves
                    // what at 0, which matches no case in the handler.
                    Message msg = new Message();
                    switch (payTypeBindCode) {
                        case BANKCARD_SUCCESS:
                            msg.what = 2;
                            break;
                        case BANKCARD_FAIL:
                            msg.what = 3;
                            break;
                        case ALIPAY_SUCCESS:
                            msg.what = 4;
                            break;
                        case ALIPAY_FAIL:
                            msg.what = 5;
                            break;
                        case WECHAT_SUCCESS:
                            msg.what = 6;
                            break;
                        case WECHAT_FAIL:
                            msg.what = 7;
                            break;
                        default:
                            break;
                    }
                    // Posting through the handler moves the result onto the thread the handler is
                    // bound to.
                    handler.sendMessage(msg);
                }
            });
        }
    }
    /**
     * pay service unbind operation.
     */
    private void unbindPayService() {
        Log.i(TAG, "unbindPayService");
        // Asks the factory for a launcher again and stops it; if the factory returns null, there
        // is nothing to stop.
        ServiceLauncher serviceLauncher = ServiceFactory.create().createServiceLauncher();
        if (serviceLauncher != null) {
            serviceLauncher.stop();
        }
    }

    public static void loadConfigBundle() {
        // The first call loads the "cfg" bundle and later calls reuse it. getBundle throws
        // MissingResourceException if no such bundle exists.
        if (configBundle == null) {
            configBundle = ResourceBundle.getBundle("cfg");
        }
    }
    /**
     * the result for activity.
     *
     * @param requestCode request code
     * @param resultCode  result code if successful
     * @param intent      the returning content
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("MainActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // The callback belongs to the activity this activity started itself (scan or bonding) and
        // is answered once: a later result with the same code (a vendor's) is not taken for it.
        JsCallbackContext callback = this.callback;
        this.callback = null;
        // Request 1001 is the print flow: the receipt is printed from pendingParams, and the print
        // service gets the callback to report its outcome.
        if (requestCode == 1001) {
            if (callback != null) {
                try {
                    com.pax.sdk.service.print.PrintService printService = new PubPrintServiceImpl(callback);
                    printService.printTradeReceipt(pendingParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On failure the caller still gets a reply, an empty error object, so it is
                    // not left waiting.
                    sendPrintError(callback);
                } catch (ActionException e) {
                    e.printStackTrace();
                    sendPrintError(callback);
                }
            }
        } else if (requestCode == 1005) {// handle the barcode scan result
            if (callback != null) {
                JSONArray jsonArray = new JSONArray();
                JSONObject err = null;
                JSONObject response = null;
                try {
                    // No intent, or no scanRetCode, is answered as a cancel. The return also skips
                    // passing the result on to the web view below.
                    if (intent == null || !intent.hasExtra("scanRetCode")) {
                        JSONObject json = new JSONObject();
                        json.put("code", "1002");
                        json.put("message", "用户取消");
                        jsonArray.put(json);
                        jsonArray.put(null);
                        callback.sendCallback(jsonArray);
                        return;
                    }
                    String scanRetCode = intent.getStringExtra("scanRetCode");
                    // "00" gives a barcode response and a null error. "01" and "02" each give a
                    // code 1002 error with its own message. "04" and any other code share one code
                    // 1002 message. For example, "00" with scanData "6901234" sends [null,
                    // {"barcode":"6901234"}].
                    if (scanRetCode.equals("00")) {
                        response = new JSONObject();
                        response.put("barcode", intent.getStringExtra("scanData"));
                    } else if (scanRetCode.equals("01")) {
                        err = new JSONObject();
                        err.put("code", "1002");
                        err.put("message", "用户取消");
                    } else if (scanRetCode.equals("02")) {
                        err = new JSONObject();
                        err.put("code", "1002");
                        err.put("message", "扫码超时");
                    } else if (scanRetCode.equals("04")) {
                        err = new JSONObject();
                        err.put("code", "1002");
                        err.put("message", "未知错误");
                    } else {
                        err = new JSONObject();
                        err.put("code", "1002");
                        err.put("message", "未知错误");
                    }
                } catch (JSONException e) {
                    // If building the JSON fails, the error slot becomes an empty object, so the
                    // caller still sees a non-null error.
                    err = new JSONObject();
                    e.printStackTrace();
                }
                // The reply always has two slots, error first and result second, the same shape
                // that sendPrintError uses.
                jsonArray.put(err);
                jsonArray.put(response);
                callback.sendCallback(jsonArray);
            }
        }
        SdkWebView sdkWebView = (SdkWebView) findViewById(R.id.sdkWebView);
        // Every result that reaches this line, including other request codes, is passed on so that
        // web plugins waiting on it are served.
        sdkWebView.forwardActivityResult(requestCode, resultCode, intent);
    }
    /**
     * Answers the callback with an empty error object so JS still gets a reply.
     */
    private static void sendPrintError(JsCallbackContext callback) {
        // Same two-slot shape as the scan reply: an empty error object first and a null result
        // second.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(new JSONObject());
        jsonArray.put(null);
        callback.sendCallback(jsonArray);
    }
    /**
     * start the service for sdk to deal with the bussiness.
     */
    private void startSdkEngineService() {
        Log.i(TAG, "startSdkEngineSevice");
        ServiceInitializer serviceInitializer = ServiceFactory.create().createServiceInitializer();
        // With no initializer, message 0 is sent; it matches no case in the handler.
        if (serviceInitializer == null) {
            handler.sendEmptyMessage(0);
        } else {
            try {
                // Only SUCCESS keeps the activity open. FAIL, any other result, or an exception
                // thrown by init each lead to showErrorAndExit.
                serviceInitializer.init(MainActivity.this, new ServiceListener() {
                    @Override
                    public void onEngineResult(StatusCode.EngineResult engineResult) {
                        switch (engineResult) {
                            case SUCCESS:
                                Log.i(TAG, "start success");
                                break;
                            case FAIL:
                                Log.i(TAG, "start fail");
                                showErrorAndExit();
                                break;
                            default:
                                Log.i(TAG, "start other fail");
                                showErrorAndExit();
                                break;
                        }
                    }
                });
            } catch (ActionException e) {
                e.printStackTrace();
                showErrorAndExit();
            } catch (ServiceException e) {
                e.printStackTrace();
                showErrorAndExit();
            } catch (Exception e) {
                e.printStackTrace();
                showErrorAndExit();
            }
        }
    }
    /**
     * report error info and exit.
     */
    private void showErrorAndExit() {
        // Shows the driver binding error (message 1) at once, then finishes the activity 5000 ms
        // later so the text stays visible for five seconds.
        handler.sendEmptyMessage(1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 5000);
    }
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper. SDK
     * callbacks post here, and handleMessage runs on the main thread, where messages can be shown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MessageUtils.showMessage(MainActivity.this, "POS相关驱动服务未绑定成功，请先检查...");
                    break;
                case 2:
                    Log.i(TAG, "bankcard pay service bind success");
                    break;
                case 3:
                    Log.i(TAG, "bankcard pay service bind fail");
                    break;
                case 4:
                    Log.i(TAG, "alipay pay service bind success");
                    break;
                case 5:
                    Log.i(TAG, "alipay pay service bind fail");
                    break;
                case 6:
                    Log.i(TAG, "wechat pay service bind success");
                    break;
                case 7:
                    Log.i(TAG, "wechat pay service bind fail");
                    break;
                case 8:
                    // Code 8 expects its text under the "msg" key of the message data.
                    String msgContent = msg.getData().getString("msg");
                    MessageUtils.showMessage(MainActivity.this, msgContent);
                    break;
            }
        }
    };

    /*****************
     * stop the service
     */
    private void stopSdkEngineService() {
        Log.i(TAG, "stopSdkEngineService");
        ServiceInitializer serviceInitializer = ServiceFactory.create().createServiceInitializer();
        // Failures on release are only logged, so teardown still reaches super.onDestroy.
        if (serviceInitializer != null) {
            try {
                serviceInitializer.release();
            } catch (ActionException e) {
                e.printStackTrace();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dispatch the key event.
     *
     * @param event key event
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The listener only observes: the event always goes on to the normal dispatch, and that
        // dispatch's result is returned.
        if (this.keyListener != null) {
            keyListener.onKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    public KeyEventListener getKeyListener() {
        return keyListener;
    }

    public void setKeyListener(KeyEventListener keyListener) {
        this.keyListener = keyListener;
    }
}
