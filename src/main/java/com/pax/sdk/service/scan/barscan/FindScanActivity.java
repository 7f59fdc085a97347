/*
 * Opens a camera preview on a SurfaceView and hands every frame to zxing until one decodes. A
 * plain scan returns the text at once; a cart scan first asks the goods server over HTTP and
 * merges its reply into the cart JSON. Every way out, whether decode, back key, return button,
 * timeout, camera error or network error, goes through finishWith, which sets done, stops the
 * timer, releases the camera and returns the result.
 */
package com.pax.sdk.service.scan.barscan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.pax.invoicing.R;
import com.pax.sdk.entry.EntryKeys.ServiceKeys.CartKeys;
import com.pax.sdk.exception.ServiceException;
import com.pax.sdk.service.ServiceConstants.Messages.ScanResultKeys;
import com.pax.sdk.service.ServiceConstants.Messages.ScanRetCodes;
import com.pax.sdk.service.comm.HttpCallback;
import com.pax.sdk.service.comm.HttpService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a barcode with the camera; zxing decodes the preview frames. Extras: scanType "1" (a
 * barcode) or "2" (a goods barcode for the cart: the goods are looked up on the goods server at
 * ip:port and added to the cart passed in cartInfo), timeout in ms (0: none), cameraType (2: front
 * camera, else back). It answers scanRetCode 00 with scanData (and cartInfo), 01 cancelled,
 * 02 timed out, 04 other error.
 */
public class FindScanActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "FindScanActivity";
    /**
     * Appended after "host:port/" to form the goods query URL.
     */
    static final String GOODS_QUERY = "open.GoodsOpenServer.queryGoodsDetailByCode";

    Camera camera;
    /**
     * Created with the activity on the main thread, so the timeout runs there too, like the click
     * handlers.
     */
    private final Handler handler = new Handler();
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Set on the first decode and by finishWith; onPreviewFrame checks it, so frames that keep
     * arriving while the goods lookup is pending are dropped.
     */
    private boolean done;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            finishWith(ScanRetCodes.CODE_02, null, null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_scan);
        ((SurfaceView) findViewById(R.id.sv_scan)).getHolder().addCallback(this);
        findViewById(R.id.return_scan_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(ScanRetCodes.CODE_01, null, null);
            }
        });
        // A missing, zero or negative timeout starts no timer.
        int timeout = getIntent().getIntExtra(CartKeys.timeout, 0);
        if (timeout > 0) {
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(ScanRetCodes.CODE_01, null, null);
    }

    @Override
    protected void onDestroy() {
        // Removed here as well, so a pending timeout cannot call finishWith once the activity is
        // being destroyed for any other reason.
        handler.removeCallbacks(timeoutTask);
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A missing cameraType defaults to 1, which picks the back camera.
        int facing = getIntent().getIntExtra("cameraType", 1) == 2
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera faces the wanted way, id stays 0 and the first camera is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        try {
            camera = Camera.open(id);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera not opened", e);
            // Any failure to open or start the camera, such as a camera in use or a missing
            // permission, ends the scan with code 04.
            finishWith(ScanRetCodes.CODE_04, null, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released whenever the surface goes away; surfaceCreated opens it again if
        // the surface comes back.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (done) {
            return;
        }
        // The frame is taken in the default NV21 preview layout, whose first width*height bytes
        // are the luminance plane that PlanarYUVLuminanceSource reads, cropped here to the whole
        // frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws NotFoundException when no barcode is found in the frame; the first
            // text it does return wins.
            String barcode = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            done = true;
            onDecoded(barcode);
        } catch (NotFoundException e) {
            // Clears the reader's state so the next frame is decoded afresh.
            reader.reset();
        }
    }

    private void onDecoded(final String barcode) {
        // Any scanType other than "2", including a missing one, is a plain scan.
        if (!"2".equals(getIntent().getStringExtra(CartKeys.scanType))) {
            finishWith(ScanRetCodes.CODE_00, barcode, null);
            return;
        }
        // Built by plain concatenation, so a missing ip or port extra becomes the text "null"
        // inside the URL.
        String url = "http://" + getIntent().getStringExtra(CartKeys.ip) + ":"
                + getIntent().getStringExtra(CartKeys.port) + "/" + GOODS_QUERY;
        try {
            JSONObject params = new JSONObject();
            params.put("barcode", barcode);
            // The activity now waits for one of the two callbacks; done already stops further
            // decoding in the meantime.
            HttpService.getInstance(getApplicationContext()).get(url, params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        // The whole reply object is taken as the goods entry that addToCart
                        // merges.
                        finishWith(ScanRetCodes.CODE_00, barcode, addToCart(new JSONObject(response)));
                    } catch (JSONException e) {
                        Log.e(TAG, "goods reply not read", e);
                        finishWith(ScanRetCodes.CODE_04, barcode, null);
                    }
                }

                @Override
                public void onError(String method) {
                    finishWith(ScanRetCodes.CODE_04, barcode, null);
                }
            }, null);
        } catch (JSONException | ServiceException e) {
            // JSONException comes from building params, ServiceException from HttpService; like
            // the callback errors, both end with 04 but still return the barcode.
            finishWith(ScanRetCodes.CODE_04, barcode, null);
        }
    }

    /**
     * One more of the goods in the cart: its count and subtotal grow, or it is added with a count of
     * one.
     */
    private String addToCart(JSONObject goods) throws JSONException {
        // A missing cartInfo starts an empty cart; a cartInfo that is not a JSON array throws, and
        // onSuccess turns that into code 04.
        String cartInfo = getIntent().getStringExtra(CartKeys.cartInfo);
        JSONArray cart = cartInfo == null ? new JSONArray() : new JSONArray(cartInfo);
        JSONObject item = null;
        // The loop has no break, so if the same goodsId appears twice, the last match is the one
        // updated.
        for (int i = 0; i < cart.length(); i++) {
            // A cart entry without goodsId compares as "", while goods without goodsId make
            // getString throw.
            if (cart.getJSONObject(i).optString(CartKeys.goodsId).equals(goods.getString(CartKeys.goodsId))) {
                item = cart.getJSONObject(i);
            }
        }
        if (item == null) {
            item = goods;
            // New goods start at 0, so the shared step below brings them to 1.
            item.put(CartKeys.goodsCount, 0);
            cart.put(item);
        }
        int count = item.optInt(CartKeys.goodsCount) + 1;
        item.put(CartKeys.goodsCount, count);
        // For example price 2.5 and a new count of 2 give subtotal 5.0; an entry without price
        // makes getDouble throw.
        item.put(CartKeys.subtotal, item.getDouble(CartKeys.price) * count);
        return cart.toString();
    }

    /**
     * done is set before the camera is released, so no late frame can start a second decode;
     * barcode and cartInfo travel as null where they are not given.
     */
    private void finishWith(String retCode, String barcode, String cartInfo) {
        done = true;
        handler.removeCallbacks(timeoutTask);
        releaseCamera();
        Intent result = new Intent();
        result.putExtra(ScanResultKeys.SCAN_RET_CODE, retCode);
        result.putExtra(ScanResultKeys.SCAN_DATA, barcode);
        result.putExtra(CartKeys.cartInfo, cartInfo);
        // RESULT_OK is used for cancel, timeout and error too; the caller tells them apart by
        // scanRetCode.
        setResult(RESULT_OK, result);
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared first so no frame reaches a released camera, and
            // camera is nulled so the calls from finishWith, surfaceDestroyed and onDestroy after
            // the first do nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
