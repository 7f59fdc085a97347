/*
 * Runs a camera barcode scanner screen that broadcasts the decoded text, together with the chosen
 * payment type, as its result. onCreate fixes portrait mode with the screen kept on, builds the
 * view, disables the home key by broadcast and initialises the decode engine. If the engine fails,
 * it finishes with the engine's error code. onResume wires up the viewfinder and framing
 * rectangle. It then opens the camera at once when a surface already exists, or waits for
 * surfaceCreated; CaptureActivityHandler then drives the preview. Decode, cancel, back, stop and
 * timeout all end through finishWithResult. onPause and onDestroy release the camera, re-enable
 * the home key and shut the decode engine down.
 */
package com.landicorp.deviceservice.scan;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landicorp.android.scan.decode.DecodeEngine;
import com.landicorp.deviceservice.scan.camera.BeepManager;
import com.landicorp.deviceservice.scan.camera.CameraManager;
import com.landicorp.deviceservice.scan.decode.CaptureActivityHandler;
import com.landicorp.deviceservice.scan.decode.InactivityTimer;
import com.landicorp.deviceservice.scan.view.ViewfinderView;
import com.pax.invoicing.R;

import java.io.IOException;

public class CaptureActivity extends BaseScannerActivity implements SurfaceHolder.Callback {
    private static final String TAG = CaptureActivity.class.getSimpleName();


    /**
     * Codes passed to finishWithError; 1 to 3 carry the same meanings as the matching cases in
     * getInitError, and 4 is used only when the camera fails to open.
     */
    private static final int ERROR_NONE = 0;        //没有错误
    private static final int ERROR_INIT_FAIL = 1;   //初始化底层解码库失败
    private static final int ERROR_ALREADY_INIT = 2; //已经创建过
    private static final int ERROR_AUTH_LICENSE = 3; //License 认证失败
    private static final int ERROR_OPEN_CAMERA = 4; // 打开摄像头失败


    private CameraManager cameraManager;
    private CaptureActivityHandler mHandler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to open the camera
     * directly instead of waiting for the callback.
     */
    private boolean hasSurface;
    private TextView statusView;
    private SurfaceHolder surfaceHolder;

    private static final String DEFAULT_TITLE = "扫一扫";
    private static final String CCB_UNIONPAY_TITLE = "银联扫一扫";
    private static final String ALIPAY_WECHAT_TITLE = "支付宝/微信扫一扫";
    private TextView viewTitle;
    private TextView viewCCBUnionpayText;
    private TextView viewAliWechatText;


    /**
     * Values of the PAYTYPE extra, also sent back in the SUCCESS broadcast.
     */
    static final int PAYTYPE_COMMON = 0;    //通用
    static final int PAYTYPE_CCB_UNIONPAY = 1;  //中国建设银行/银联
    static final int PAYTYPE_ALIPAY_WECHAT = 2; //支付宝/微信


    /**
     * Index into the two choice buttons: 0 for the uniPay button, 1 for the payTreasure button.
     */
    private int selectId = 0;
    private int payType = PAYTYPE_COMMON;//当前选择的支付类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSetting();
        setContentView(R.layout.landi_capture);
        initComponent();
        initView();
        // Paired with HOME_KEY_ENABLE in onDestroy, so the home key stays blocked for the whole
        // life of this screen.
        sendBroadcast(new Intent("android.intent.action.HOME_KEY_DISABLE"));
        // Runs after the view is built; finishing during onCreate skips onResume, so on failure
        // the camera is never opened.
        initDecoder();
    }

    private void initDecoder() {
        int error = DecodeEngine.getInstance().init();
        // Any nonzero code counts as failure; for example, 3 finishes with code 3 and the license
        // message from getInitError.
        if (error != 0) {
            finishWithError(error, getInitError(error));
        }
    }

    /**
     * 初始化配置
     */
    private void initSetting() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 初始化组成类
     */
    private void initComponent() {
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        cameraManager = new CameraManager(getApplication());
    }

    private void initView() {
        viewTitle = (TextView) findViewById(R.id.zxing_scannerActivity_textView_title);
        viewCCBUnionpayText = (TextView) findViewById(R.id.zxing_scannerActivity_textView_uniPay);
        viewAliWechatText = (TextView) findViewById(R.id.zxing_scannerActivity_textView_payTreasure);

        surfaceView = (SurfaceView) findViewById(R.id.zxing_surfaceView);
        statusView = (TextView) findViewById(R.id.zxing_status_view);
        LinearLayout mLinearLayout = (LinearLayout) findViewById(R.id.zxing_scannerActivity_chooseLayout);

        Button cancel = (Button) findViewById(R.id.back);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(new Intent("com.zacloud.action.scan.CANCEL"));
            }
        });


        // A missing PAYTYPE means common mode, where the choice row is hidden and no choice
        // buttons are wired.
        payType = getIntent().getIntExtra("PAYTYPE", PAYTYPE_COMMON);
        mLinearLayout.setVisibility(payType == PAYTYPE_COMMON ? View.INVISIBLE : View.VISIBLE);
        if (payType != PAYTYPE_COMMON) {
            initChooseControl();
        }
        String temptitle = getIntent().getStringExtra("TITLE");
        // A TITLE extra replaces the title and leaves the label colours as laid out; otherwise the
        // title and the highlighted label follow payType.
        if (TextUtils.isEmpty(temptitle)) {
            if (payType == PAYTYPE_CCB_UNIONPAY) {
                viewTitle.setText(CCB_UNIONPAY_TITLE);
                viewCCBUnionpayText.setTextColor(getResources().getColor(R.color.landi_highlight));
                viewAliWechatText.setTextColor(getResources().getColor(R.color.landi_white));
            } else if (payType == PAYTYPE_ALIPAY_WECHAT) {
                viewTitle.setText(ALIPAY_WECHAT_TITLE);
                viewCCBUnionpayText.setTextColor(getResources().getColor(R.color.landi_white));
                viewAliWechatText.setTextColor(getResources().getColor(R.color.landi_highlight));
            } else {
                viewTitle.setText(DEFAULT_TITLE);
            }
        } else {
            viewTitle.setText(temptitle);
        }
    }

    private void initChooseControl() {
        // Order matters: index 0 is the uniPay button and index 1 the payTreasure button, matching
        // selectId.
        final Button[] button = {(Button) findViewById(R.id.zxing_scannerActivity_button_uniPay),
                (Button) findViewById(R.id.zxing_scannerActivity_button_payTreasure)
        };
        for (int i = 0; i < button.length; i++) {
            button[i].setSelected(false);
            button[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any click that is not on payTreasure is treated as the uniPay button.
                    switch (v.getId()) {
                        case R.id.zxing_scannerActivity_button_payTreasure:
                            selectId = 1;
                            payType = PAYTYPE_ALIPAY_WECHAT;
                            viewTitle.setText(ALIPAY_WECHAT_TITLE);
                            viewCCBUnionpayText.setTextColor(getResources().getColor(R.color.landi_white));
                            viewAliWechatText.setTextColor(getResources().getColor(R.color.landi_highlight));
                            break;
                        default:
                            selectId = 0;
                            payType = PAYTYPE_CCB_UNIONPAY;
                            viewTitle.setText(CCB_UNIONPAY_TITLE);
                            viewCCBUnionpayText.setTextColor(getResources().getColor(R.color.landi_highlight));
                            viewAliWechatText.setTextColor(getResources().getColor(R.color.landi_white));
                            break;
                    }
                    // Clearing all buttons before selecting one leaves exactly one button shown as
                    // selected.
                    for (int i = 0; i < button.length; i++) {
                        button[i].setSelected(false);
                    }
                    button[selectId].setSelected(true);
                }
            });
        }
        // Maps payType to a button index: 1 gives 0 and 2 gives 1. This runs only when payType is
        // not common.
        selectId = payType - 1;
        button[selectId].setSelected(true);
    }


    /**
     * Shows the viewfinder and sets the framing rectangle; it must run after viewfinderView is
     * looked up in onResume.
     */
    private void setScanType() {
        viewfinderView.setVisibility(View.VISIBLE);
        statusView.setText(R.string.landi_scan_status);
        initFrameRect();
    }

    @Override
    protected void onResume() {
        super.onResume();

        inactivityTimer.onActivity();

        // Looked up here rather than in initView, so setScanType and resetStatusView, which use
        // it, must come after this line.
        viewfinderView = (ViewfinderView) findViewById(R.id.zxing_viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        surfaceHolder = surfaceView.getHolder();
        setScanType();
        resetStatusView();

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }
        beepManager.updatePrefs();
        inactivityTimer.onResume();
    }

    private void resetStatusView() {
        statusView.setVisibility(View.GONE);
        viewfinderView.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    /**
     * Initializes the camera and starts the handler to begin decoding.
     *
     * @param surfaceHolder The surface object which the camera will draw preview frames into.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A surface callback that arrives after onResume has already opened the camera ends up
        // here and is ignored.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            if (mHandler == null) {
                // mHandler is nulled in onPause, so each resume builds a fresh handler for the
                // reopened camera.
                mHandler = new CaptureActivityHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // Both failure paths finish with ERROR_OPEN_CAMERA and the camera-failure string.
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        finishWithError(ERROR_OPEN_CAMERA, getString(R.string.landi_open_camera_fail));

    }

    @Override
    protected void onPause() {
        // The handler is stopped and dropped before the driver closes; the next onResume creates a
        // new one.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        inactivityTimer.onPause();
        cameraManager.closeDriver();
        // Without a surface, the callback installed in onResume is still registered; removing it
        // keeps a later surfaceCreated from opening the camera while paused.
        if (!hasSurface) {
            SurfaceView surfaceView = (SurfaceView) findViewById(R.id.zxing_surfaceView);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        sendBroadcast(new Intent("android.intent.action.HOME_KEY_ENABLE"));
        // Releases the engine that initDecoder set up, whether or not its init succeeded.
        DecodeEngine.getInstance().exit();
        super.onDestroy();
    }

    private void initFrameRect() {
        // Side length of the square framing rectangle: 400, or 600 on models whose name starts
        // with APOS or W280P.
        int frameLength = 400;
        viewfinderView.refreshDrawableState();
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) && (model.startsWith("APOS") || model.startsWith("W280P"))) {
            frameLength = 600;
        }
        cameraManager.setManualFramingRect(frameLength, frameLength);
        viewfinderView.refreshDrawableState();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException for it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Only the first callback for a surface opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, the next onResume waits for surfaceCreated instead of opening the camera
        // directly.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public void restartPreviewAfterDelay(long delayMS) {
        if (mHandler != null) {
            // Asks the handler to restart the preview after delayMS milliseconds; with no handler,
            // only the status view is reset.
            mHandler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        resetStatusView();
    }

    @Override
    public void onBackPressed() {
        // Back and the base-class STOP broadcast both end with a CANCEL result.
        finishWithResult(new Intent("com.zacloud.action.scan.CANCEL"));
    }

    @Override
    protected void onTimeout() {
        // Called when the base-class timer fires.
        finishWithResult(new Intent("com.zacloud.action.scan.TIMEOUT"));
    }

    /**
     * A valid barcode has been found, so broadcast the result and finish.
     *
     * @param rawResult The contents of the barcode.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    public void handleDecode(String rawResult, float scaleFactor) {
        inactivityTimer.onActivity();

        // PAYTYPE carries the type selected at decode time, which can differ from the launching
        // extra after a button click.
        Intent intent = new Intent("com.zacloud.action.scan.SUCCESS");
        intent.putExtra("PAYTYPE", payType);
        intent.putExtra("RESULT", rawResult);
        finishWithResult(intent);
    }


    /**
     * Text for decode engine init codes: 0 is success, 1 to 3 have their own messages, and any
     * other code gets a generic one.
     */
    private String getInitError(int error) {
        String strError = "";
        switch (error) {
            case 0:
                strError = "成功";
                break;
            case 1:
                strError = "初始化底层解码库失败";
                break;
            case 2:
                strError = "已经创建过";
                break;
            case 3:
                strError = "License认证失败";
                break;

            default:
                strError = "其他错误";
                break;
        }
        return strError;

    }
}
