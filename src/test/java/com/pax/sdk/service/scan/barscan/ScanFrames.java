/*
 * Drives FindScanActivity's camera preview by hand: every surface callback receives
 * surfaceCreated, then one NV21 frame holding a CODE_128 barcode is passed to the camera's preview
 * callback. The activity must already be set up so that its surface view and camera field exist.
 */
package com.pax.sdk.service.scan.barscan;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pax.invoicing.R;

import org.robolectric.shadows.ShadowSurfaceView;

/** Plays the camera's part for FindScanActivity: the surface comes up, and a preview frame shows a barcode. */
public class ScanFrames {
    public static void show(FindScanActivity scan, String code) throws Exception {
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scan.findViewById(R.id.sv_scan)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = scan.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The bars are half the preview height and are drawn from a quarter of the way down, so
        // they fill the middle rows of the frame.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
        // NV21: the luminance plane (black bars on white, centred), then the chroma plane
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the loop below overwrites the first width×height bytes with luma.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int row = y - size.height / 4;
                boolean black = row >= 0 && row < bars.getHeight() && bars.get(x, row);
                frame[y * size.width + x] = (byte) (black ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
