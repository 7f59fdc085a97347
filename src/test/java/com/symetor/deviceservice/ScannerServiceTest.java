package com.symetor.deviceservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.landicorp.deviceservice.scan.FrontScanActivity;
import com.pax.invoicing.R;
import com.symetor.deviceservice.aidl.scanner.IScanner;
import com.symetor.deviceservice.aidl.scanner.OnScanListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The scanner of the device service as the CCB client calls it (camera 0): the scan screen is
 * started, decodes the camera frame it gets and the code reaches the client's OnScanListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScannerServiceTest extends DeviceServiceTestBase {

	@Test
	public void scanDecodesTheCameraFrame() throws Exception {
		IScanner scanner = IScanner.Stub.asInterface(service.getScanner(0));
		final AtomicReference<Bundle> scanned = new AtomicReference<>();
		Bundle params = new Bundle();
		params.putInt("payType", 1);
		params.putLong("timeout", 30);
		scanner.startScan(params, new OnScanListener.Stub() {
			public void onSuccess(Bundle values) {
				scanned.set(values);
			}

			public void onError(int error, String message) {
			}

			public void onTimeout() {
			}

			public void onCancel() {
			}
		});
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(FrontScanActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(30, started.getIntExtra("TIMEOUT", 0));

		ActivityController<FrontScanActivity> screen = Robolectric.buildActivity(FrontScanActivity.class, started).setup();
		showQrCode(screen.get(), "6220123456789");
		await(() -> scanned.get() != null);
		screen.pause().stop().destroy();
		assertEquals("6220123456789", scanned.get().getString("barcode"));
		assertEquals(1, scanned.get().getInt("payType"));
		// the code goes to this app alone
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if (sent.getAction().startsWith("com.zacloud.action.scan.")) {
				assertEquals(app.getPackageName(), sent.getPackage());
			}
		}
	}

	/** The scan screen's camera shows text as a QR code in one preview frame (its grey Y plane). */
	public static void showQrCode(FrontScanActivity activity, String text) throws Exception {
		SurfaceView surface = activity.findViewById(R.id.zxing_surfaceView);
		activity.surfaceCreated(surface.getHolder());
		Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// A grey preview frame (the Y plane the camera gives) showing a QR code in its middle.
		byte[] frame = new byte[size.width * size.height];
		java.util.Arrays.fill(frame, (byte) 0xFF);
		int side = Math.min(size.width, size.height) / 2;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		int left = (size.width - side) / 2;
		int top = (size.height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (code.get(x, y)) {
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
	}
}
