/*
 * Decodes camera preview frames on the thread of this handler's looper and reports each outcome to
 * the activity's own handler. A decode message carries the frame bytes in obj and the width and
 * height in arg1 and arg2. The frame is rotated 90 degrees clockwise, cropped by the camera
 * manager, passed to DecodeEngine, and answered with either decode_succeeded plus the text or
 * decode_failed. A quit message clears the running flag and stops this thread's looper.
 */
package com.landicorp.deviceservice.scan.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.scan.decode.DecodeEngine;
import com.landicorp.android.scan.util.LogUtils;
import com.landicorp.android.scan.util.Util;
import com.landicorp.deviceservice.scan.CaptureActivity;
import com.pax.invoicing.R;

/**
 * 解码处理
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    /**
     * Once quit clears this flag, every later message is ignored, including decode messages still
     * in the queue.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode: {
                byte[] decodeData = (byte[]) message.obj;
                int width = message.arg1;
                int height = message.arg2;
                decode(decodeData, width, height);
                break;
            }
            case R.id.quit: {
                running = false;
                // myLooper is the looper of the thread now running handleMessage, which is the
                // looper this handler delivers on.
                Looper.myLooper().quit();
                break;
            }
        }
    }

    /**
     * 开始解码
     */
    private void decode(byte[] decodeData, int width, int height) {
        Log.e("DecodeTrace", "====decode");
        decodeByLandi(decodeData, width, height);
    }

    /**
     * 使用蓝迪内部的解码
     */
    private void decodeByLandi(byte[] data, int width, int height) {
        Handler handler = activity.getHandler();
        // 将预览帧顺时针旋转90度
        byte[] Temp = new byte[data.length];
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                // Row i, column j moves to row j, column height-1-i of a frame that is height
                // wide; with width 4 and height 2, data[4] (i=1, j=0) lands in Temp[0]. Only the
                // first width*height bytes are written, so any further bytes of Temp stay zero.
                Temp[j * height + height - i - 1] = data[i * width + j];
            }
        }
        Rect rect = activity.getCameraManager().getFramingRectInPreview();
        // Width and height are swapped here because the rotated frame is height pixels wide and
        // width pixels tall.
        byte[] bb = activity.getCameraManager().corpImage(Temp, height, width);
        System.out.println("开始解码：" + System.currentTimeMillis()
                + ", 大小：" + bb.length + ",width=" + rect.width() + ",height="
                + rect.height());
        String resultString = DecodeEngine.getInstance().decode(bb,
                rect.width(), rect.height());
        // A null or empty result counts as a failure, and no message is sent at all when the
        // activity has no handler.
        if (TextUtils.isEmpty(resultString) || resultString == null) {
            LogUtils.w(TAG, Util.getMethodLine() + ",decode failed!!!!!");
            if (handler != null) {
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
            }
        } else {
            LogUtils.w(TAG, Util.getMethodLine() + ",decode successful");
            if (handler != null) {
                Message.obtain(handler, R.id.decode_succeeded, resultString).sendToTarget();
            }
        }
    }

}
